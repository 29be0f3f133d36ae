/*
 * Declares InstantDownloadUtils, an empty class with no fields or methods.
 */
package br.com.normerio.revinfonoandroid3.instantviewing;

public class InstantDownloadUtils {
}
