package br.com.normerio.revinfonoandroid3.foliomodel;

public class ImageOverlay extends Overlay {
    public Asset portraitAsset;
    public Asset landscapeAsset;
    /** Optional low-resolution image shown while a PDF asset renders. */
    public Asset portraitPdfThumbnail;
    public Asset landscapePdfThumbnail;
}
