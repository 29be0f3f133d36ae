package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;

import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revinfonoandroid3.foliomodel.VideoOverlay;
import br.com.normerio.revinfonoandroid3.folioview.model.VideoOverlayViewModel;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;

/**
 * Shows the video's poster image; playback comes later.
 */
public class VideoOverlayView extends BaseOverlayView<VideoOverlay> {

    public VideoOverlayView(Context context, Article article, VideoOverlayViewModel viewModel, Orientation orientation,
                            OverlayBindingActionService bindingService,
                            ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context, article, viewModel.getOverlay(), signalFactory);
        showAsset(_overlay.posterAsset);
    }
}
