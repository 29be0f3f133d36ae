package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.content.AssetView;
import br.com.normerio.revinfonoandroid3.foliomodel.Asset;
import br.com.normerio.revinfonoandroid3.foliomodel.ImageSequenceOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;
import br.com.normerio.revinfonoandroid3.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the sequence's images one at a time: a swipe steps to the next or previous one, and when the
 * overlay plays by itself it steps on every frame delay. Past either end it wraps around when the
 * overlay loops, else it stops there.
 */
public class ImageSequenceOverlayView extends BaseOverlayView<ImageSequenceOverlay> {

    private final List<AssetView> _frames = new ArrayList<AssetView>();
    private final GestureDetector _gestureDetector;
    private int _frameIndex;

    private final Runnable _playTask = new Runnable() {
        @Override
        public void run() {
            if (step(1)) {
                postDelayed(this, _overlay.frameDelayMs);
            }
        }
    };

    public ImageSequenceOverlayView(Article article, ImageSequenceOverlay overlay, Context context, Orientation orientation,
                                    BitmapUtils bitmapUtils, ActivityLifecycleService activityLifecycleService) {
        super(context, article, overlay, MainApplication.getApplication().getApplicationGraph().get(SignalFactory.class));
        for (Asset image : overlay.images) {
            AssetView frame = createAssetView(image);
            frame.setVisibility(_frames.isEmpty() ? VISIBLE : INVISIBLE);
            addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            _frames.add(frame);
        }
        readyWhen(_lifecycle, _frames);
        _gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                step(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    /**
     * Shows the image that many places on; false when the sequence stops at its end instead.
     */
    private boolean step(int places) {
        int size = _frames.size();
        int next = _frameIndex + places;
        if (next < 0 || next >= size) {
            if (!_overlay.loop || size == 0) {
                return false;
            }
            next = (next + size) % size;
        }
        _frames.get(_frameIndex).setVisibility(INVISIBLE);
        _frames.get(next).setVisibility(VISIBLE);
        _frameIndex = next;
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Swipes here step the sequence rather than scroll the article or turn the page.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        _gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_overlay.autoplay) {
            postDelayed(_playTask, _overlay.frameDelayMs);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(_playTask);
    }
}
