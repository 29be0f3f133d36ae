/*
 * Places overlay child views at rectangles given in article pixels and scales them to fit this
 * view's width. addOverlay attaches each rectangle to its view as layout params. onMeasure works
 * out the scale from the width it is given, sizes every child exactly to its scaled bounds, and
 * takes its own height from the lowest scaled bottom edge. onLayout then places each child at its
 * scaled top-left corner using the scale stored by onMeasure, so measure must run before layout.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.model.Orientation;

/**
 * Lays out overlay views at their bounds, which are in article pixels: scaled by this layout's
 * width over the reference width (the article's, or the enclosing overlay's), as the tiles are.
 */
public class OverlayLayout extends ViewGroup {

    private int _referenceWidth;
    /**
     * Written by onMeasure and read by onLayout; it stays 1 until the first measure.
     */
    private float _scale = 1;

    public OverlayLayout(Context context, int referenceWidth) {
        super(context);
        _referenceWidth = referenceWidth;
    }

    /**
     * Any orientation other than PORTRAIT gets the landscape bounds, and the overlay's field is
     * returned as it stands, so callers such as StateView check it for null.
     */
    public static Rect boundsFor(Overlay overlay, Orientation orientation) {
        return orientation == Orientation.PORTRAIT ? overlay.portraitBounds : overlay.landscapeBounds;
    }

    /**
     * 0 lays the overlays out at their bounds unscaled.
     */
    public void setReferenceWidth(int referenceWidth) {
        _referenceWidth = referenceWidth;
        // The scale is only recomputed in onMeasure, so a new reference width needs a fresh layout
        // pass to take effect.
        requestLayout();
    }

    public void addOverlay(View view, Rect bounds) {
        addView(view, new BoundsParams(bounds));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // For example, a width of 1536 over a reference width of 768 gives a scale of 2, so bounds
        // 10,20 to 110,70 measure as 200 by 100 and are laid out at 20,40.
        _scale = _referenceWidth > 0 ? (float) width / _referenceWidth : 1;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect bounds = ((BoundsParams) child.getLayoutParams()).bounds;
            child.measure(MeasureSpec.makeMeasureSpec(Math.round(bounds.width() * _scale), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.round(bounds.height() * _scale), MeasureSpec.EXACTLY));
            // Children are placed absolutely, so the height is the largest scaled bottom edge and
            // not a sum of heights; with no children it stays 0.
            height = Math.max(height, Math.round(bounds.bottom * _scale));
        }
        // resolveSize keeps this content height unless the parent's height spec fixes it or caps
        // it lower.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect bounds = ((BoundsParams) child.getLayoutParams()).bounds;
            int left = Math.round(bounds.left * _scale);
            int top = Math.round(bounds.top * _scale);
            // The measured size from onMeasure is reused, so the rounding of the size matches the
            // rounding of the position.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * Carries a child's unscaled bounds; the base width and height are filled from them, but
     * measuring and layout read only the bounds.
     */
    private static class BoundsParams extends LayoutParams {
        final Rect bounds;

        BoundsParams(Rect bounds) {
            super(bounds.width(), bounds.height());
            this.bounds = bounds;
        }
    }
}
