package br.com.normerio.revinfonoandroid3.foliomodel;

public class WebviewOverlay extends Overlay {
    /** A path relative to the article folder, or an absolute URL. */
    public String url;
}
