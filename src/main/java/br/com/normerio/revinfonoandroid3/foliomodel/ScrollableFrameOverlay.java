package br.com.normerio.revinfonoandroid3.foliomodel;

/**
 * A frame whose content, larger than its bounds, scrolls inside them.
 */
public class ScrollableFrameOverlay extends Overlay {
    public Asset portraitAsset;
    public Asset landscapeAsset;
    /** Scrolls left and right rather than up and down. */
    public boolean horizontal;
}
