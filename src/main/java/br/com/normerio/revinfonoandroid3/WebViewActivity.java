package br.com.normerio.revinfonoandroid3;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.normerio.revinfonoandroid3.utils.DpsActivity;

/**
 * Shows the web page of its intent's data inside the app; links followed there stay in it.
 */
public class WebViewActivity extends DpsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getDataString());
        setContentView(webView);
    }
}
