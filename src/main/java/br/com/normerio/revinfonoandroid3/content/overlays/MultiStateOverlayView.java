package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import br.com.normerio.revinfonoandroid3.analytics.overlays.OverlayTracker;
import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.content.overlays.binding.OverlayBindingActionService;
import br.com.normerio.revinfonoandroid3.foliomodel.GoToStateAction;
import br.com.normerio.revinfonoandroid3.foliomodel.MultiStateOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import java.util.Collections;

/**
 * Shows one state of a multi-state overlay at a time: at first the one kept in the data store under
 * the overlay's id (an Integer index), else the default state. A go-to-state action for the
 * overlay, a swipe (to the next or previous state) or the steps of its slideshow change it, and the
 * data store keeps the change.
 */
public class MultiStateOverlayView extends BaseOverlayView<MultiStateOverlay> {

    /**
     * Makes the task that plays the overlay as a slideshow: each run steps to the next state,
     * wrapping to the first, and runs again after the overlay's delay.
     */
    public static class PlaySlideshowTaskFactory {
        public Runnable createTask(final MultiStateOverlayView view) {
            return new Runnable() {
                @Override
                public void run() {
                    view.showState((view._stateIndex + 1) % view._overlay.states.size());
                    view.postDelayed(this, view._overlay.slideshowDelayMs);
                }
            };
        }
    }

    private final OverlayTracker _tracker = new OverlayTracker();
    private final IOverlayDataStore _dataStore;
    private final Orientation _orientation;
    private final OverlayFactory _overlayFactory;
    private final OverlayBindingActionService _bindingService;
    private final Runnable _slideshowTask;
    private final GestureDetector _gestureDetector;
    private StateView _stateView;
    private int _stateIndex = -1;

    private final Signal.Handler<GoToStateAction> _goToStateHandler = new Signal.Handler<GoToStateAction>() {
        @Override
        public void onDispatch(GoToStateAction action) {
            if (action.overlayId.equals(_overlay.id)) {
                showState(action.stateIndex);
            }
        }
    };

    public MultiStateOverlayView(Article article, MultiStateOverlay overlay, IOverlayDataStore dataStore, Context context,
                                 Orientation orientation, OverlayFactory overlayFactory,
                                 ActivityLifecycleService activityLifecycleService,
                                 PlaySlideshowTaskFactory slideshowTaskFactory, SignalFactory signalFactory,
                                 ThreadUtils threadUtils, OverlayBindingActionService bindingService) {
        super(context, article, overlay, signalFactory);
        _dataStore = dataStore;
        _orientation = orientation;
        _overlayFactory = overlayFactory;
        _bindingService = bindingService;
        _slideshowTask = slideshowTaskFactory.createTask(this);
        _gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                showState(_stateIndex + (velocityX < 0 ? 1 : -1));
                return true;
            }
        });
        Object saved = dataStore.getOverlayState(overlay.id);
        showState(saved instanceof Integer ? (Integer) saved : overlay.defaultStateIndex);
        if (_stateView == null) {
            readyWhen(_lifecycle, Collections.<IContent>emptyList());
        }
    }

    /**
     * Shows the state at index, if there is one. The overlay is ready when its first state is; a
     * later state shows as soon as it is ready.
     */
    public void showState(int index) {
        if (index < 0 || index >= _overlay.states.size() || index == _stateIndex) {
            return;
        }
        StateView stateView = _overlayFactory.createStateView(
                getContext(), _article, _overlay.states.get(index), _dataStore, _orientation, _tracker);
        stateView.setReferenceWidth(OverlayLayout.boundsFor(_overlay, _orientation).width());
        if (_stateView != null) {
            removeView(_stateView);
        } else {
            readyWhen(_lifecycle, Collections.<IContent>singletonList(stateView));
        }
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        _stateView = stateView;
        _stateIndex = index;
        _dataStore.setOverlayState(_overlay.id, index);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && _overlay.states.size() > 1) {
            // Swipes here change the state rather than scroll the article or turn the page.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        _gestureDetector.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        _bindingService.getGoToStateSignal().add(_goToStateHandler);
        if (_overlay.slideshowDelayMs > 0 && !_overlay.states.isEmpty()) {
            postDelayed(_slideshowTask, _overlay.slideshowDelayMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        _bindingService.getGoToStateSignal().remove(_goToStateHandler);
        removeCallbacks(_slideshowTask);
    }
}
