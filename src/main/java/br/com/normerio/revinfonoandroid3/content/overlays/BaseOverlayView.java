/*
 * Base for overlay views that are FrameLayouts. Subclasses add child AssetViews for the overlay's
 * assets and call readyWhen, so the shared lifecycle delegate reports READY once every child does.
 * The constructor makes that delegate and sets the automation content description. createAssetView
 * picks a PDF or general renderer from the application graph, and showAsset pairs it with
 * readyWhen for the one-asset case. resolve turns an overlay URL into an absolute URL or a path
 * under the article's root.
 */
package br.com.normerio.revinfonoandroid3.content.overlays;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import br.com.normerio.revinfonoandroid3.MainApplication;
import br.com.normerio.revinfonoandroid3.content.AssetView;
import br.com.normerio.revinfonoandroid3.content.IContent;
import br.com.normerio.revinfonoandroid3.content.LoadPriority;
import br.com.normerio.revinfonoandroid3.content.RendererFactory;
import br.com.normerio.revinfonoandroid3.content.delegates.ContentLifecycleDelegateFactory;
import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle.ReadyState;
import br.com.normerio.revinfonoandroid3.foliomodel.Asset;
import br.com.normerio.revinfonoandroid3.foliomodel.Overlay;
import br.com.normerio.revinfonoandroid3.foliomodel.PdfAsset;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.model.Orientation;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * An overlay view that shows the overlay's assets in child AssetViews and is READY when all of
 * them are (at once when it has none).
 */
public abstract class BaseOverlayView<T extends Overlay> extends FrameLayout implements IOverlayView {

    protected final Article _article;
    protected final T _overlay;
    protected final SignalFactory _signalFactory;
    /**
     * Ready state of the whole overlay, which readyWhen sets from the states of its parts.
     */
    protected final ContentLifecycleDelegateFactory.Delegate _lifecycle;

    protected BaseOverlayView(Context context, Article article, T overlay, SignalFactory signalFactory) {
        super(context);
        _article = article;
        _overlay = overlay;
        _signalFactory = signalFactory;
        _lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);
        setContentDescription(overlay.contentDescriptionForAutomation);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public T getData() {
        return _overlay;
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }

    /**
     * An absolute URL as it is; else the path of the article's file.
     */
    protected String resolve(String url) {
        // Example: a URL with a scheme such as http is returned unchanged, while "img/a.png" has
        // no scheme and becomes "<article root>/img/a.png".
        return Uri.parse(url).getScheme() != null ? url : new File(_article.getRoot(), url).getPath();
    }

    protected static Asset forOrientation(Orientation orientation, Asset portrait, Asset landscape) {
        // Any orientation other than PORTRAIT picks the landscape asset.
        return orientation == Orientation.PORTRAIT ? portrait : landscape;
    }

    /**
     * An AssetView for the asset, or null for a null asset.
     */
    protected AssetView createAssetView(Asset asset) {
        if (asset == null) {
            return null;
        }
        // The renderer factory comes from the application graph, not from a constructor argument.
        RendererFactory rendererFactory = MainApplication.getApplication().getApplicationGraph().get(RendererFactory.class);
        // PDF assets get the PDF renderer, and every other asset type gets the general one.
        RendererFactory.Renderer renderer = asset instanceof PdfAsset
                ? rendererFactory.rendererForPdfAsset(_article, (PdfAsset) asset, true, false)
                : rendererFactory.rendererForAsset(_article, asset);
        return new AssetView(getContext(), asset, renderer, LoadPriority.ContentType.OVERLAY, _signalFactory);
    }

    /**
     * Adds the asset's view filling this one, if there is an asset, and becomes READY with it.
     */
    protected void showAsset(Asset asset) {
        AssetView assetView = createAssetView(asset);
        if (assetView != null) {
            addView(assetView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With no asset the list is empty, so the overlay becomes READY at once.
        readyWhen(_lifecycle, assetView == null ? Collections.<IContent>emptyList() : Collections.<IContent>singletonList(assetView));
    }

    /**
     * Keeps lifecycle READY while every part is READY, LOADING otherwise.
     */
    protected static void readyWhen(final ContentLifecycleDelegateFactory.Delegate lifecycle, final List<? extends IContent> parts) {
        // The handler ignores which part changed and checks all of them again, so a change in any
        // part recomputes the state. Example: part A READY and part B LOADING give LOADING; when B
        // turns READY, its signal runs the check again and gives READY.
        Signal.Handler<IContent> handler = new Signal.Handler<IContent>() {
            @Override
            public void onDispatch(IContent changed) {
                for (IContent part : parts) {
                    if (part.getLifecycleDelegate().getReadyState() != ReadyState.READY) {
                        lifecycle.setReadyState(ReadyState.LOADING);
                        return;
                    }
                }
                lifecycle.setReadyState(ReadyState.READY);
            }
        };
        for (IContent part : parts) {
            part.getLifecycleDelegate().addReadyToDisplayHandler(handler);
        }
        // Runs once now so the state is set before any part signals. With no parts the loop is
        // skipped and the result is READY. Passing null is fine because the handler never reads
        // its argument.
        handler.onDispatch(null);
    }
}
