/*
 * Binds the WebView with id web_container into RuifengWebViewActivity.mWebView, failing if the
 * view is missing or has another type; unbind clears the field. A second unbind throws
 * IllegalStateException because the first one nulls the activity reference.
 */
package com.torsano.oeshop.reactnative.reactactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torsano.oeshop.R;

public class RuifengWebViewActivity_ViewBinding implements Unbinder {
  private RuifengWebViewActivity activity;

  @UiThread
  public RuifengWebViewActivity_ViewBinding(RuifengWebViewActivity activity, View view) {
    this.activity = activity;

    activity.mWebView = Utils.findRequiredViewAsType(view, R.id.web_container, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RuifengWebViewActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mWebView = null;
  }
}
