package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;

import br.com.normerio.revinfonoandroid3.analytics.overlays.OverlayTracker;
import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revinfonoandroid3.foliomodel.MultiStateOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import java.util.Collections;

/**
 * Shows one state of a multi-state overlay: the one saved in the data store under the overlay's
 * id (an Integer index), else the default state. Changing states and slideshows come later.
 */
public class MultiStateOverlayView extends BaseOverlayView<MultiStateOverlay> {

    /** Makes the tasks that would play a slideshow through the states; none yet. */
    public static class PlaySlideshowTaskFactory {
    }

    private final OverlayTracker _tracker = new OverlayTracker();

    public MultiStateOverlayView(Article article, MultiStateOverlay overlay, IOverlayDataStore dataStore, Context context,
                                 Orientation orientation, OverlayFactory overlayFactory,
                                 ActivityLifecycleService activityLifecycleService,
                                 PlaySlideshowTaskFactory slideshowTaskFactory, SignalFactory signalFactory,
                                 ThreadUtils threadUtils, OverlayBindingActionService bindingService) {
        super(context, article, overlay, signalFactory);
        Object saved = dataStore.getOverlayState(overlay.id);
        int index = saved instanceof Integer ? (Integer) saved : overlay.defaultStateIndex;
        if (index >= 0 && index < overlay.states.size()) {
            StateView stateView = overlayFactory.createStateView(
                    context, article, overlay.states.get(index), dataStore, orientation, _tracker);
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            readyWhen(_lifecycle, Collections.<IContent>singletonList(stateView));
        } else {
            readyWhen(_lifecycle, Collections.<IContent>emptyList());
        }
    }
}
