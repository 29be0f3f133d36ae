package br.com.normerio.revinfonoandroid3.foliomodel;

import java.util.ArrayList;
import java.util.List;

public class ImageSequenceOverlay extends Overlay {
    public final List<Asset> images = new ArrayList<Asset>();
    /** How long each image shows while the sequence plays. */
    public int frameDelayMs;
    /** Plays by itself once the reader shows its article. */
    public boolean autoplay;
    /** Starts again from the first image after the last; else stops there. */
    public boolean loop;
}
