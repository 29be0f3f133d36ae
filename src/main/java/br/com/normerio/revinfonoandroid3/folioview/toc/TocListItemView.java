/*
 * Declares TocListItemView, an empty class with no fields or methods.
 */
package br.com.normerio.revinfonoandroid3.folioview.toc;

public class TocListItemView {
}
