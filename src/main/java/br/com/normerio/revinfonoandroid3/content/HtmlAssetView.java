/*
 * Loads a local HTML asset from its file path into a WebView, with the anchor added as a URL
 * fragment, and reports readiness through its lifecycle delegate. The state becomes LOADING when
 * the load is issued and READY when the client reports that the page has finished.
 */
package br.com.normerio.revinfonoandroid3.content;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.normerio.revinfonoandroid3.content.delegates.ContentLifecycleDelegateFactory;
import br.com.normerio.revinfonoandroid3.content.delegates.IContentLifecycle;
import br.com.normerio.revinfonoandroid3.foliomodel.HtmlAsset;
import br.com.normerio.revinfonoandroid3.signal.SignalFactory;
import br.com.normerio.revinfonoandroid3.utils.ActivityLifecycleService;

import java.io.File;

/**
 * An HTML page of an article, opened at the named anchor if there is one. Only trusted content
 * runs JavaScript. It is ready once the page has loaded.
 */
public class HtmlAssetView extends WebView implements IContent {

    private final ContentLifecycleDelegateFactory.Delegate _lifecycle;

    public HtmlAssetView(Context context, HtmlAsset asset, LoadPriority.ContentType contentType, String anchor,
                         boolean trusted, SignalFactory signalFactory, ActivityLifecycleService activityLifecycleService) {
        super(context);
        _lifecycle = new ContentLifecycleDelegateFactory.Delegate(this, signalFactory);
        getSettings().setJavaScriptEnabled(trusted);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                _lifecycle.setReadyState(IContentLifecycle.ReadyState.READY);
            }
        });
        // LOADING is set before the load starts, so the state never moves back from READY to
        // LOADING.
        _lifecycle.setReadyState(IContentLifecycle.ReadyState.LOADING);
        String url = Uri.fromFile(new File(asset.uri)).toString();
        loadUrl(anchor == null ? url : url + "#" + anchor);
    }

    @Override
    public IContentLifecycle getLifecycleDelegate() {
        return _lifecycle;
    }
}
