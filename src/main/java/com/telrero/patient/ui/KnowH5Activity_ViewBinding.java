/*
 * Binds KnowH5Activity's title text, web view and progress bar into its fields and sends clicks on
 * the back view to gotoRegister through a debounced listener. Each lookup fails at once if the
 * view is missing or is not of the expected type. unbind may run only once; it nulls the three
 * fields and detaches the listener, so the view drops its reference to the activity.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class KnowH5Activity_ViewBinding implements Unbinder {
  private KnowH5Activity target;

  /**
   * Kept only so unbind can detach the back view's listener, since the activity has no field for
   * that view.
   */
  private View view2;

  @UiThread
  public KnowH5Activity_ViewBinding(KnowH5Activity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KnowH5Activity_ViewBinding(final KnowH5Activity target, View source) {
    this.target = target;

    View view;
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'txtTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.detail_web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.add_mon_back, "method 'gotoRegister'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowH5Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns any second unbind into an exception instead of a silent repeat.
    this.target = null;

    target.txtTitle = null;
    target.webView = null;
    target.progressBar = null;

    view2.setOnClickListener(null);
    view2 = null;
  }
}
