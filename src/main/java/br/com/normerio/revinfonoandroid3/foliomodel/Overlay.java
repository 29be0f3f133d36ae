package br.com.normerio.revinfonoandroid3.foliomodel;

import android.graphics.Rect;

/**
 * An interactive element of an article, placed at its bounds (in article pixels) for each
 * orientation; a null bounds means the overlay is not shown in that orientation. Overlays inside a
 * multi-state overlay's state have bounds relative to that overlay.
 */
public abstract class Overlay {
    public String id;
    public Rect portraitBounds;
    public Rect landscapeBounds;
    public String contentDescriptionForAutomation;
}
