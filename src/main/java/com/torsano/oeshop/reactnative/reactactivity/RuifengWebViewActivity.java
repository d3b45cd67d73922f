/*
 * A payment screen that turns four intent extras into an HTML form which submits itself on load,
 * posting TransId, Plain and Signature to the gateway URL inside a WebView. onCreate reads the
 * extras, rejects a gateway that is not a network URL, and formats the escaped values into
 * htmlTemplate. initWebView configures the view and loads that HTML. A JavaScript interface is
 * exposed to pages under the name payCallback.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.torsano.oeshop.R;
import com.torsano.oeshop.base.CommunityActivity;
import com.torsano.oeshop.common.ToastUtil;

/**
 * Description   : 支付
 */

public class RuifengWebViewActivity extends CommunityActivity {
    @BindView(R.id.web_container)
    WebView mWebView;
    private String signature;
    private String plain;
    private String transId;
    private String gateway;
    /**
     * Four %s slots, in order: form action, TransId, Plain, Signature. Each value sits inside a
     * single-quoted attribute, so it must be HTML-escaped first. The onload script clicks the
     * hidden submit button so the form posts at once.
     */
    private String htmlTemplate = "<!DOCTYPE html> <html lang=\"en\"> <head> <meta charset=\"UTF-8\"> <title>Title</title>" +
            "</head> <body> <form action='%s' method=post id=\"form11\"><input type=hidden   name='TransId' value='%s'/><input type=hidden " +
            "name=Plain value='%s'/><input type=hidden name=Signature value='%s'/><input id='submit' type=submit " +
            "name=submit value=\"\" style=\"background-color: transparent; border-color: transparent;\"></form> </body> <script type=\"text/javascript\"> window" +
            ".onload = function () { var submit = document.getElementById('submit'); submit.click() }</script> </html>";
    private String formHtml = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ruifeng_payment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            signature = bundle.getString("signature");
            plain = bundle.getString("plain");
            transId = bundle.getString("transId");
            gateway = bundle.getString("gateway");
        } else {
            ToastUtil.showToast(this, "intent == null");
            finish();
        }

        // Only http and https URLs pass this check.
        if (!URLUtil.isNetworkUrl(gateway)) {
            ToastUtil.showToast(this, "gateway invalid");
            finish();
            return;
        }

        formHtml = String.format(htmlTemplate, htmlAttr(gateway), htmlAttr(transId), htmlAttr(plain),
                htmlAttr(signature));
        initWebView();
    }

    /**
     * Escapes a value for use in an attribute, turning quotes and angle brackets into entities;
     * for example a'b becomes a&#39;b. A null value becomes the literal text "null".
     */
    private static String htmlAttr(String value) {
        return value == null ? "null" : TextUtils.htmlEncode(value);
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportZoom(true);//支持缩放(适配到当前屏幕)
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);        //支持内容重新布局,一共有四种方式
        webSettings.setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Script in the loaded pages can call PayJsBridge methods as window.payCallback.
        mWebView.addJavascriptInterface(new PayJsBridge(this), "payCallback");

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书错误时取消加载
            }

        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Blocks plain-HTTP resources on HTTPS pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        //加载需要显示的网页
        mWebView.loadDataWithBaseURL(null, formHtml, "text/html", "utf-8", null);
    }

}
