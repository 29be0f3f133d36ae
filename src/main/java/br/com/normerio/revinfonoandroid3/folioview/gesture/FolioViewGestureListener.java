/*
 * Sends the reader's taps where they belong. A single tap on a clickable view under the root is
 * left to that view. Other single taps and all double taps go to the listener set by
 * setUnhandledOnDoubleTapListener. Scale callbacks accept every scale gesture and do nothing with
 * it.
 */
package br.com.normerio.revinfonoandroid3.folioview.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The reader's gestures: taps that no content consumed go to the unhandled listener; scaling is
 * only tracked, so the detector can suppress other gestures while it runs.
 */
@Singleton
public class FolioViewGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * This is the tree searched for clickable views. While it is null, every single tap is
     * forwarded.
     */
    private View _root;
    /**
     * Despite its type name, this listener gets single taps as well as double taps.
     */
    private GestureDetector.OnDoubleTapListener _unhandledOnDoubleTapListener;

    @Inject
    public FolioViewGestureListener() {
    }

    public void setRoot(View root) {
        _root = root;
    }

    public void setUnhandledOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        _unhandledOnDoubleTapListener = listener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes GestureDetector.onTouchEvent report the down as consumed.
        return true;
    }

    /**
     * A tap on a clickable view is the content's; any other reaches the unhandled listener.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // Raw coordinates are screen coordinates, the same space as getLocationOnScreen in
        // hasClickableViewAt.
        if (_root != null && hasClickableViewAt(_root, (int) e.getRawX(), (int) e.getRawY())) {
            return false;
        }
        // With no listener set, the tap is reported as not handled.
        return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onSingleTapConfirmed(e);
    }

    /**
     * The search is depth-first. A hidden view, or one whose on-screen box misses the point, is
     * pruned together with its children.
     */
    private static boolean hasClickableViewAt(View view, int x, int y) {
        if (!view.isShown()) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The bounds are half-open. A view at x 10 with width 100 covers x 10 to 109, so x 110
        // misses it.
        if (x < location[0] || y < location[1] || x >= location[0] + view.getWidth()
                || y >= location[1] + view.getHeight()) {
            return false;
        }
        // A clickable parent counts even when the point lies over one of its non-clickable
        // children.
        if (view.isClickable()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasClickableViewAt(group.getChildAt(i), x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return _unhandledOnDoubleTapListener != null && _unhandledOnDoubleTapListener.onDoubleTap(e);
    }

    /**
     * Called on every up.
     */
    public boolean onUp(MotionEvent e) {
        // This method has no @Override, so the detector never calls it; it runs only when a caller
        // invokes it. It leaves the up unconsumed.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the ScaleGestureDetector go on tracking this scale gesture.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Returning true marks the event as handled, so the detector starts measuring the scale
        // factor afresh from this point.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
