/*
 * An AssetView that also serves as an image overlay's IOverlayView: it returns itself as the view
 * and the image overlay as its data. CrossfadeOverlayView takes several of these as its thumbnail,
 * main and viewport views.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.view.View;

import br.com.normerio.revinfonoandroid3.content.AssetView;
import br.com.normerio.revinfonoandroid3.content.LoadPriority;
import br.com.normerio.revinfonoandroid3.content.RendererFactory;
import br.com.normerio.revinfonoandroid3.foliomodel.Asset;
import br.com.normerio.revinfonoandroid3.foliomodel.ImageOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

/**
 * One rendering of an image overlay's asset: stretched to the overlay's bounds when
 * imageAspectRatioFill is set, else fitted inside them.
 */
public class ImageOverlayView extends AssetView implements IOverlayView {

    private final ImageOverlay _overlay;

    public ImageOverlayView(Context context, Article article, ImageOverlay overlay, Asset asset, Orientation orientation,
                            RendererFactory.Renderer renderer, LoadPriority.ContentType contentType,
                            SignalFactory signalFactory, boolean imageAspectRatioFill) {
        super(context, asset, renderer, contentType, signalFactory);
        _overlay = overlay;
        // Fill mode turns off adjustViewBounds, which would otherwise let the view resize to the
        // image's aspect ratio. FIT_XY then scales each axis on its own. Without the flag,
        // AssetView's scale settings stay as they are.
        if (imageAspectRatioFill) {
            setAdjustViewBounds(false);
            setScaleType(ScaleType.FIT_XY);
        }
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
