/*
 * Binds BannerActivity's title, WebView and progress bar views and sends clicks on its back view
 * to gotoRegister. The layout must be set before construction because every lookup is required.
 * unbind nulls the fields and detaches the listener, and throws if called a second time.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class BannerActivity_ViewBinding implements Unbinder {
  private BannerActivity target;

  private View view2131230826;

  public BannerActivity_ViewBinding(BannerActivity target) {
    // Searches from the window's decor view, so any id in the activity's layout resolves.
    this(target, target.getWindow().getDecorView());
  }

  public BannerActivity_ViewBinding(final BannerActivity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'txtTitle'", TextView.class);
    // Throws, naming webView, if detail_web_view is missing or not a WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.add_mon_back, "method 'gotoRegister'");
    view2131230826 = view;
    // Debouncing drops rapid repeat taps on the back view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BannerActivity target = this.target;
    // A repeated unbind is detected by target already being null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.webView = null;
    target.progressBar = null;

    view2131230826.setOnClickListener(null);
    view2131230826 = null;
  }
}
