/*
 * Wires WebembedActivity's views and back-button click. The constructor finds each view by id in
 * the given source view, which is the window's decor view by default, and stores it in the
 * activity's fields; unbind clears them again. Every lookup is required, so a missing id fails
 * construction instead of leaving a null field.
 */
package com.renridex.wealth.ui.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renridex.wealth.R;
import com.renridex.wealth.widgets.AppTitlebar;
import com.renridex.wealth.widgets.LoadingView;

public class WebembedActivity_ViewBinding implements Unbinder {
  private WebembedActivity target;

  /**
   * Holds the back button so that unbind can remove its click listener.
   */
  private View view7f09024c;

  public WebembedActivity_ViewBinding(WebembedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebembedActivity_ViewBinding(final WebembedActivity target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wb_embed_details, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mProgressBar'", ProgressBar.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'mLoadingLayout'", LoadingView.class);
    target.appTitlebar = Utils.findRequiredViewAsType(source, R.id.webview_titlebar, "field 'appTitlebar'", AppTitlebar.class);
    view = Utils.findRequiredView(source, R.id.layout_titlebar_white_back, "method 'onClick'");
    view7f09024c = view;
    // The debounced listener forwards a click to onClick, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebembedActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.mLoadingLayout = null;
    target.appTitlebar = null;

    view7f09024c.setOnClickListener(null);
    view7f09024c = null;
  }
}
