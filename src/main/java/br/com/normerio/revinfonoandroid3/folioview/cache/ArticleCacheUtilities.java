/*
 * Declares an empty public class with no fields or methods.
 */
package br.com.normerio.revinfonoandroid3.folioview.cache;

public class ArticleCacheUtilities {
}
