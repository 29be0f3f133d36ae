package br.com.normerio.revinfonoandroid3.foliomodel;

public class VideoOverlay extends Overlay {
    /** A path relative to the article folder, or an absolute URL. */
    public String url;
    /** Optional image shown in place of the video. */
    public Asset posterAsset;
    /** Plays by itself once the reader shows its article. */
    public boolean autoplay;
}
