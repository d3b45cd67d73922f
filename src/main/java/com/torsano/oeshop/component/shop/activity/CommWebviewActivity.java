/*
 * Reads a WebviewEntity from the "comm_key" extra, puts its title in the action bar and loads its
 * URL into a WebView added in code.
 */
package com.torsano.oeshop.component.shop.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torsano.cbase.ui.ActionBarActivity;
import com.torsano.oeshop.models.WebviewEntity;

/**
 * Shows the web page of the WebviewEntity sent as "comm_key", under its title.
 */
public class CommWebviewActivity extends ActionBarActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the sender to put a WebviewEntity; any other Serializable under this
        // key throws ClassCastException.
        WebviewEntity entity = (WebviewEntity) getIntent().getSerializableExtra("comm_key");
        if (entity == null) {
            // Without an entity there is no title or URL, so the screen closes and the return
            // skips the rest.
            finish();
            return;
        }
        setActionBarTitle(entity.getTitle());
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        // -1 in both dimensions is MATCH_PARENT.
        addContentView(webView, new android.view.ViewGroup.LayoutParams(-1, -1));
        webView.loadUrl(entity.getUrl());
    }
}
