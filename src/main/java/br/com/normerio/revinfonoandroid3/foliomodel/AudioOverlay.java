package br.com.normerio.revinfonoandroid3.foliomodel;

public class AudioOverlay extends Overlay {
    /** A path relative to the article folder, or an absolute URL. */
    public String url;
    /** Optional image of the audio control. */
    public Asset imageAsset;
    /** Shown in the notification while it plays. */
    public String title;
}
