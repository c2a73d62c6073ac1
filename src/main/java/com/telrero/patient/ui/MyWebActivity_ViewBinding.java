/*
 * Connects MyWebActivity's annotated fields to the views found by id under a root view, and routes
 * clicks on add_mon_back to gotoRegister through ButterKnife's debouncing listener; unbind
 * reverses this once.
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

public class MyWebActivity_ViewBinding implements Unbinder {
  private MyWebActivity target;

  private View view2131230826;

  /**
   * Uses the window's decor view as the root, so ids are looked up across the whole activity
   * layout.
   */
  public MyWebActivity_ViewBinding(MyWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyWebActivity_ViewBinding(final MyWebActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is absent or has the
    // wrong type.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.web_m_title, "field 'txtTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    target.backView = Utils.findRequiredView(source, R.id.mm_top_t_c, "field 'backView'");
    view = Utils.findRequiredView(source, R.id.add_mon_back, "field 'add_mon_back' and method 'gotoRegister'");
    target.add_mon_back = Utils.castView(view, R.id.add_mon_back, "field 'add_mon_back'", TextView.class);
    // Kept so that unbind can detach the click listener.
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MyWebActivity target = this.target;
    // A second unbind throws; the target reference is cleared first, so the binding no longer
    // holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.webView = null;
    target.progressBar = null;
    target.backView = null;
    target.add_mon_back = null;

    view2131230826.setOnClickListener(null);
    view2131230826 = null;
  }
}
