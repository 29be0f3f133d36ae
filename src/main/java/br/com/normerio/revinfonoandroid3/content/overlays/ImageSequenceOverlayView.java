package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.foliomodel.ImageSequenceOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;
import br.com.normerio.revinfonoandroid3.utils.BitmapUtils;

/**
 * Shows the first image of the sequence; playing the sequence comes later.
 */
public class ImageSequenceOverlayView extends BaseOverlayView<ImageSequenceOverlay> {

    public ImageSequenceOverlayView(Article article, ImageSequenceOverlay overlay, Context context, Orientation orientation,
                                    BitmapUtils bitmapUtils, ActivityLifecycleService activityLifecycleService) {
        super(context, article, overlay, MainApplication.getApplication().getApplicationGraph().get(SignalFactory.class));
        showAsset(overlay.images.isEmpty() ? null : overlay.images.get(0));
    }
}
