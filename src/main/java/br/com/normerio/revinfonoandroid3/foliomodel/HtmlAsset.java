/*
 * An Asset for HTML content that adds nothing beyond its uri.
 */
package br.com.normerio.revinfonoandroid3.foliomodel;

public class HtmlAsset extends Asset {
    public HtmlAsset(String uri) {
        super(uri);
    }
}
