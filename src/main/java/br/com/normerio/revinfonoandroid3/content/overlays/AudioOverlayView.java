package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;

import br.com.normerio.revinfonoandroid3.content.MediaPlaybackManager;
import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revinfonoandroid3.foliomodel.AudioOverlay;
import br.com.normerio.revinfonoandroid3.image.BitmapFactory;
import br.com.normerio.revinfonoandroid3.instantviewing.InstantViewingUtils;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;
import br.com.normerio.revinfonoandroid3.utils.BitmapUtils;
import br.com.normerio.revinfonoandroid3.utils.MediaUtils;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

/**
 * Shows the audio overlay's image; playback and its notification come later.
 */
public class AudioOverlayView extends BaseOverlayView<AudioOverlay> {

    public AudioOverlayView(Context context, Article article, AudioOverlay overlay, Orientation orientation,
                            OverlayBindingActionService bindingService, BackgroundExecutor executor,
                            ActivityLifecycleService activityLifecycleService, ThreadUtils threadUtils,
                            MediaUtils mediaUtils, MediaPlaybackManager mediaPlaybackManager,
                            InstantViewingUtils instantViewingUtils, BitmapFactory bitmapFactory,
                            BitmapUtils bitmapUtils, SignalFactory signalFactory) {
        super(context, article, overlay, signalFactory);
        showAsset(overlay.imageAsset);
    }
}
