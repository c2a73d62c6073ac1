/*
 * Binds MedicineSuggestedDetailsActivity's title text, web view and progress bar from its layout
 * and sends clicks on one view to the activity's gotoRegister. The constructor must run after the
 * layout is in place, and unbind undoes every assignment so the views stop holding the activity.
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

public class MedicineSuggestedDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a second unbind finds it null and throws.
   */
  private MedicineSuggestedDetailsActivity target;

  private View view7f09030b;

  public MedicineSuggestedDetailsActivity_ViewBinding(
      MedicineSuggestedDetailsActivity target) {
    // Searches from the window's decor view, so the content view must already be set or each
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public MedicineSuggestedDetailsActivity_ViewBinding(
      final MedicineSuggestedDetailsActivity target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'txtTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    view7f09030b = Utils.findRequiredView(source, R.id.add_mon_back, "method 'gotoRegister'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous one
    // has been released on the main thread, so a quick double tap calls gotoRegister once.
    view7f09030b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
  }

  @Override
  public void unbind() {
    MedicineSuggestedDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.webView = null;
    target.progressBar = null;

    view7f09030b.setOnClickListener(null);
    view7f09030b = null;
  }
}
