/*
 * Shows a web overlay: a WebView that fills the overlay loads the overlay's url as given when the
 * url has a scheme, and otherwise loads the file at that relative path under the article's root.
 * The lifecycle delegate is set to LOADING before the load and to READY in the client's
 * page-finished callback. While the view is attached, a handler on the activity lifecycle
 * service's resumed signal pauses and resumes the WebView along with the activity.
 */
package br.com.normerio.revinfonoandroid3.content.overlays.web;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revinfonoandroid3.content.overlays.BaseOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.IOverlayDataStore;
import br.com.normerio.revinfonoandroid3.foliomodel.WebviewOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.signal.Signal;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;

import java.io.File;

/**
 * A web view loading the overlay's url (a file of the article, or an absolute URL); READY once the
 * page has loaded. It pauses and resumes with the activity.
 */
public class WebOverlayView extends BaseOverlayView<WebviewOverlay> {

    /**
     * Kept so the attach and detach callbacks can add and remove the resumed handler.
     */
    private final ActivityLifecycleService _activityLifecycleService;
    private final WebView _webView;

    private final Signal.Handler<Boolean> _resumedHandler = new Signal.Handler<Boolean>() {
        @Override
        public void onDispatch(Boolean resumed) {
            // A true dispatch resumes the WebView and a false dispatch pauses it.
            if (resumed) {
                _webView.onResume();
            } else {
                _webView.onPause();
            }
        }
    };

    public WebOverlayView(Context context, Article article, WebviewOverlay overlay, IOverlayDataStore dataStore,
                          ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context, article, overlay, signalFactory);
        _activityLifecycleService = activityLifecycleService;
        _webView = new WebView(context);
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page load marks the overlay READY.
                _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
            }
        });
        addView(_webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Set before loadUrl, so LOADING is in place before onPageFinished can set READY.
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
        boolean absolute = Uri.parse(overlay.url).getScheme() != null;
        _webView.loadUrl(absolute ? overlay.url : Uri.fromFile(new File(article.getRoot(), overlay.url)).toString());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached WebView is neither paused nor resumed.
        _activityLifecycleService.getResumedSignal().add(_resumedHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        _activityLifecycleService.getResumedSignal().remove(_resumedHandler);
    }
}
