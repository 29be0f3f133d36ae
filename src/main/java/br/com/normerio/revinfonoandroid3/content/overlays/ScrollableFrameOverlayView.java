/*
 * Builds a scrollable-frame overlay. It picks the content asset for the orientation, wraps the
 * asset's view in a vertical or horizontal scroll container that fills the overlay, and ties the
 * overlay's readiness to that content. When no asset view can be made, readiness is tied to an
 * empty list and no scroll container is added.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import br.com.normerio.revinfonoandroid3.content.AssetView;
import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.foliomodel.ScrollableFrameOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import java.util.Collections;

/**
 * The frame's content image at the frame's width, scrolling up and down inside the frame; or, for a
 * horizontal frame, at its height, scrolling left and right.
 */
public class ScrollableFrameOverlayView extends BaseOverlayView<ScrollableFrameOverlay> {

    public ScrollableFrameOverlayView(Context context, Article article, ScrollableFrameOverlay overlay,
                                      Orientation orientation, SignalFactory signalFactory) {
        super(context, article, overlay, signalFactory);
        AssetView content = createAssetView(forOrientation(orientation, overlay.portraitAsset, overlay.landscapeAsset));
        // The constructor returns early here, so an overlay without content has no children at
        // all.
        if (content == null) {
            readyWhen(_lifecycle, Collections.<IContent>emptyList());
            return;
        }
        // Both scroll classes extend FrameLayout, so one variable can hold either of them.
        FrameLayout scrollView = overlay.horizontal ? new HorizontalScrollView(context) : new ScrollView(context);
        // The content fills the axis that does not scroll and wraps on the axis that does, so a
        // vertical frame gets the image at the frame's width and a horizontal frame gets it at the
        // frame's height.
        scrollView.addView(content, overlay.horizontal
                ? new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        readyWhen(_lifecycle, Collections.<IContent>singletonList(content));
    }
}
