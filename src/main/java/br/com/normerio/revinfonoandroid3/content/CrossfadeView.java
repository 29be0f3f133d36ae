package br.com.normerio.revinfonoandroid3.content;

import android.content.Context;
import android.widget.FrameLayout;

import br.com.normerio.revinfonoandroid3.content.delegates.ContentLifecycleDelegateFactory;
import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

/**
 * Shows the thumbnail until the full view is ready, then fades the full view in over it, and then
 * the viewport view (the content drawn at a larger scale, sharp when magnified) once it is drawn.
 * It is ready when the full view is.
 */
public class CrossfadeView extends FrameLayout implements IContent {

    private static final int DEFAULT_DURATION_MS = 300;

    private final AssetView _originalView;
    private final int _durationMs;
    private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

    private final Signal.Handler<IContent> _readyHandler = new Signal.Handler<IContent>() {
        @Override
        public void onDispatch(IContent content) {
            IContentLifecycle.ReadyState state = content.getLifecycleDelegate().getReadyState();
            if (state == IContentLifecycle.ReadyState.READY) {
                ((AssetView) content).animate().alpha(1f).setDuration(_durationMs).start();
            }
            if (content == _originalView) {
                _lifecycle.setReadyState(state);
            }
        }
    };

    /**
     * @param viewportView the magnified view of the content, or null.
     * @param durationMs the fade's length; negative for the default.
     */
    public CrossfadeView(Context context, LoadPriority.ContentType contentType, AssetView thumbnailView,
                         AssetView originalView, AssetView viewportView, SignalFactory signalFactory, int durationMs) {
        super(context);
        _originalView = originalView;
        _durationMs = durationMs < 0 ? DEFAULT_DURATION_MS : durationMs;
        _lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);
        if (thumbnailView != null) {
            addView(thumbnailView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        originalView.setAlpha(0f);
        addView(originalView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        originalView.getLifecycleDelegate().addReadyToDisplayHandler(_readyHandler);
        if (viewportView != null) {
            viewportView.setAlpha(0f);
            addView(viewportView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            viewportView.getLifecycleDelegate().addReadyToDisplayHandler(_readyHandler);
        }
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }
}
