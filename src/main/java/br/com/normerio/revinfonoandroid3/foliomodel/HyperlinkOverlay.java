package br.com.normerio.revinfonoandroid3.foliomodel;

/**
 * A clickable area that opens uri: a web address, or a navto:// link inside the folio.
 */
public class HyperlinkOverlay extends Overlay {
    public String uri;
    /** Image paths (relative to the article folder) for the normal and pressed states, or null. */
    public String upStateAssetUri;
    public String downStateAssetUri;
    public boolean requestNavigationConfirmation;
    /** Open a web link inside the app rather than in the browser. */
    public boolean openInApplication;
}
