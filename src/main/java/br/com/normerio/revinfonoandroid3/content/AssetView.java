/*
 * Displays one asset as the bitmap its renderer makes, with loading tied to the window: attaching
 * starts a render on the background executor, and detaching returns the bitmap to the pool and
 * resets the state. The lifecycle delegate holds the state, moving from UNLOADED to LOADING to
 * READY, and load starts only from UNLOADED, so repeated attaches never stack renders. The
 * rendered bitmap is posted to the UI thread, which sets the image and marks the view ready; a
 * failed render is logged and still ends in READY, with no image.
 */
package br.com.normerio.revinfonoandroid3.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.content.delegates.ContentLifecycleDelegateFactory;
import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLog;
import br.com.normerio.revinfonoandroid3.debug.log.DpsLogCategory;
import br.com.normerio.revinfonoandroid3.foliomodel.Asset;
import br.com.normerio.revinfonoandroid3.image.BitmapPool;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.concurrent.BackgroundExecutor;
import br.com.normerio.revinfonoandroid3.utils.concurrent.ThreadUtils;

import javax.inject.Inject;

/**
 * Shows one asset. The renderer runs on the background executor once the view is attached; the
 * view is READY when the bitmap is set, or when rendering failed and there is nothing to wait for.
 */
public class AssetView extends ImageView implements IContent {

    /**
     * Injected from the application graph in the constructor, before anything can call load.
     */
    @Inject BackgroundExecutor _executor;
    @Inject ThreadUtils _threadUtils;
    @Inject BitmapPool _bitmapPool;

    private final Asset _asset;
    private final RendererFactory.Renderer _renderer;
    private final LoadPriority.ContentType _contentType;
    private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

    public AssetView(Context context, Asset asset, RendererFactory.Renderer renderer,
                     LoadPriority.ContentType contentType, SignalFactory signalFactory) {
        super(context);
        MainApplication.getApplication().getApplicationGraph().inject(this);
        _asset = asset;
        _renderer = renderer;
        _contentType = contentType;
        // Starts in UNLOADED, the only state from which load begins a render.
        _lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        load();
    }

    /**
     * Gives the bitmap back for reuse; the view draws again if it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a READY view is reset. A detach during LOADING leaves the state alone, so the
        // render still sets its bitmap, and a later attach finds READY and does not render again.
        if (_lifecycle.getReadyState() == IContentLifecycle.ReadyState.READY) {
            if (getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
                // The drawable is cleared before the bitmap goes to the pool, so this view no
                // longer draws a bitmap that may be handed out for reuse.
                setImageDrawable(null);
                _bitmapPool.put(bitmap);
            }
            // Back to UNLOADED, so the next attach renders again.
            _lifecycle.setReadyState(IContentLifecycle.ReadyState.UNLOADED);
        }
    }

    /**
     * Starts rendering unless it has started already.
     */
    public void load() {
        if (_lifecycle.getReadyState() != IContentLifecycle.ReadyState.UNLOADED) {
            return;
        }
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
        _executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = _renderer.render();
                } catch (Exception e) {
                    // A failed render leaves the bitmap null and is only logged.
                    DpsLog.e(DpsLogCategory.FOLIO_VIEW, e, "Unable to render %s (%s)", _asset.uri, _contentType);
                }
                final Bitmap rendered = bitmap;
                _threadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (rendered != null) {
                            setImageBitmap(rendered);
                        }
                        // READY is set even without a bitmap, so handlers waiting on this view,
                        // such as a crossfade, are not held up by a failed render.
                        _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
                    }
                });
            }
        });
    }
}
