/*
 * Connects an H5Activity to its layout: the constructor finds the title text, web view and
 * progress bar, writes them into the activity, and routes clicks on the add_mon_back view to
 * gotoRegister. unbind undoes both steps and throws if called a second time.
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

public class H5Activity_ViewBinding implements Unbinder {
  private H5Activity target;

  /**
   * Kept only so unbind can detach the click listener, since the activity has no field for this
   * view.
   */
  private View addMonBackView;

  public H5Activity_ViewBinding(H5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public H5Activity_ViewBinding(final H5Activity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'txtTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.add_mon_back, "method 'gotoRegister'");
    addMonBackView = view;
    // Debouncing drops a click that arrives while an earlier one is still pending, so a quick
    // double tap runs gotoRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    H5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.webView = null;
    target.progressBar = null;

    addMonBackView.setOnClickListener(null);
    addMonBackView = null;
  }
}
