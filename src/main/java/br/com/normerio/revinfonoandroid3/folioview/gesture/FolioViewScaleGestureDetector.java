/*
 * Binds a ScaleGestureDetector to the reader's FolioViewGestureListener, so the listener receives
 * each scale callback.
 */
package br.com.normerio.revinfonoandroid3.folioview.gesture;

import android.content.Context;
import android.view.ScaleGestureDetector;

/**
 * Tracks the reader's two-finger scaling for FolioViewGestureDetector.
 */
public class FolioViewScaleGestureDetector extends ScaleGestureDetector {

    public FolioViewScaleGestureDetector(Context context, FolioViewGestureListener listener) {
        super(context, listener);
    }
}
