/*
 * Declares FolioOpenController, an empty class with no fields or methods.
 */
package br.com.normerio.revinfonoandroid3.library;

public class FolioOpenController {
}
