package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;

import br.com.normerio.revinfonoandroid3.foliomodel.ImagePanOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

/**
 * Shows the image fitted in the overlay's bounds; panning comes later.
 */
public class ImagePanOverlayView extends BaseOverlayView<ImagePanOverlay> {

    public ImagePanOverlayView(Context context, Article article, ImagePanOverlay overlay, Orientation orientation,
                               SignalFactory signalFactory) {
        super(context, article, overlay, signalFactory);
        showAsset(forOrientation(orientation, overlay.portraitAsset, overlay.landscapeAsset));
    }
}
