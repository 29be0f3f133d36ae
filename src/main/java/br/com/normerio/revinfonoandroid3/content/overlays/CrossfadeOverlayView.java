/*
 * Adapts CrossfadeView to IOverlayView for image overlays, so the thumbnail, main and viewport
 * ImageOverlayViews it crossfades act in the article as one overlay view.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.view.View;

import br.com.normerio.revinfonoandroid3.content.CrossfadeView;
import br.com.normerio.revinfonoandroid3.content.LoadPriority;
import br.com.normerio.revinfonoandroid3.foliomodel.ImageOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

/**
 * An image overlay shown as a thumbnail that the full rendering fades in over.
 */
public class CrossfadeOverlayView extends CrossfadeView implements IOverlayView {

    private final ImageOverlay _overlay;

    public CrossfadeOverlayView(Context context, LoadPriority.ContentType contentType, ImageOverlayView thumbnailView,
                                ImageOverlayView mainView, ImageOverlayView viewportView, SignalFactory signalFactory,
                                Article article, ImageOverlay overlay, int durationMs) {
        // The three views and the duration go to CrossfadeView, which does the fading; this class
        // keeps only the overlay, for getData.
        super(context, contentType, thumbnailView, mainView, viewportView, signalFactory, durationMs);
        _overlay = overlay;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public ImageOverlay getData() {
        return _overlay;
    }
}
