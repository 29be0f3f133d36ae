package br.com.normerio.revinfonoandroid3.content.overlays.web;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revinfonoandroid3.content.overlays.BaseOverlayView;
import br.com.normerio.revinfonoandroid3.content.overlays.IOverlayDataStore;
import br.com.normerio.revinfonoandroid3.foliomodel.WebviewOverlay;
import br.com.normerio.revinfonoandroid3.model.Article;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;

import java.io.File;

/**
 * A web view loading the overlay's url (a file of the article, or an absolute URL). It is READY at
 * once: the page loads in its own time.
 */
public class WebOverlayView extends BaseOverlayView<WebviewOverlay> {

    public WebOverlayView(Context context, Article article, WebviewOverlay overlay, IOverlayDataStore dataStore,
                          ActivityLifecycleService activityLifecycleService, SignalFactory signalFactory) {
        super(context, article, overlay, signalFactory);
        WebView webView = new WebView(context);
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        boolean absolute = Uri.parse(overlay.url).getScheme() != null;
        webView.loadUrl(absolute ? overlay.url : Uri.fromFile(new File(article.getRoot(), overlay.url)).toString());
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
    }
}
