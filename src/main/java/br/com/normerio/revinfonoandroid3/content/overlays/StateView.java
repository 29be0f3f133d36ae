/*
 * Builds one state of a multi-state overlay. For each child overlay it asks the overlay factory
 * for a view and places it, through OverlayLayout, at that overlay's bounds for the current
 * orientation. A child is kept only when it has both bounds and a view. The state's own lifecycle
 * delegate is then tied to exactly the views it added, so the state becomes ready through them.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.graphics.Rect;

import br.com.normerio.revinfonoandroid3.analytics.overlays.OverlayTracker;
import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.content.delegates.ContentLifecycleDelegateFactory;
import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revinfonoandroid3.folioview.controller.FolioViewUtils;
import br.com.normerio.revinfonoandroid3.foliomodel.MultiStateOverlay;
import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The overlays of one state of a multi-state overlay, each at its bounds (relative to the
 * multi-state overlay); READY when all of them are.
 */
public class StateView extends OverlayLayout implements IContent {

    private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

    public StateView(Context context, Article article, MultiStateOverlay.State state, IOverlayDataStore dataStore,
                     Orientation orientation, OverlayFactory overlayFactory, FolioViewUtils folioViewUtils,
                     ThreadUtils threadUtils, OverlayTracker tracker, SignalFactory signalFactory) {
        // A reference width of 0 keeps the scale at 1, so the child bounds are used as pixels of
        // this view.
        super(context, 0);
        _lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);
        List<IContent> parts = new ArrayList<IContent>();
        // An overlay that has no bounds for this orientation, or for which the factory returns no
        // view, is skipped and never counts toward readiness.
        for (Overlay overlay : state.overlays) {
            Rect bounds = boundsFor(overlay, orientation);
            if (bounds == null) {
                continue;
            }
            IOverlayView view = overlayFactory.contentForOverlay(context, article, overlay, dataStore, orientation);
            if (view == null) {
                continue;
            }
            // The child is added to the layout and to parts together, so the laid-out views and
            // the readiness list always match.
            addOverlay(view.getView(), bounds);
            parts.add(view);
        }
        // This runs only after the loop, so the list it receives is complete.
        BaseOverlayView.readyWhen(_lifecycle, parts);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }
}
