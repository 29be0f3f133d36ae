package br.com.normerio.revinfonoandroid3.foliomodel;

/**
 * An image larger than its bounds that can be panned.
 */
public class ImagePanOverlay extends Overlay {
    public Asset portraitAsset;
    public Asset landscapeAsset;
}
