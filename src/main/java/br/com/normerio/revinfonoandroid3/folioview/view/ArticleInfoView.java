/*
 * Declares ArticleInfoView, an empty class with no fields or methods.
 */
package br.com.normerio.revinfonoandroid3.folioview.view;

public class ArticleInfoView {
}
