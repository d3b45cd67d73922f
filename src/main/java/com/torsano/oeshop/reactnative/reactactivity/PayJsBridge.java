package com.torsano.oeshop.reactnative.reactactivity;

/**
 * The object the payment page's JS reaches as "payCallback" (the gateway's page calls back through
 * it; the app gives it nothing to call yet).
 */
public class PayJsBridge {
    private final RuifengWebViewActivity activity;

    public PayJsBridge(RuifengWebViewActivity activity) {
        this.activity = activity;
    }
}
