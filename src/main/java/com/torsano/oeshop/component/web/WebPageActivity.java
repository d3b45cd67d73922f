/*
 * Displays the "url" extra in a WebView that fills the screen, with the "title" extra as the
 * window title; ActivityRouter builds these intents.
 */
package com.torsano.oeshop.component.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsano.cbase.ui.BaseActivity;

/**
 * Shows a web page (extras "url" and "title").
 */
public class WebPageActivity extends BaseActivity {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // A null title keeps the activity's default title; a null URL below leaves the page blank.
        if (title != null) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        // A WebViewClient keeps followed links inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
