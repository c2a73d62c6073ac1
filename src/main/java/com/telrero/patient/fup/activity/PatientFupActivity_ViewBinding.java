/*
 * Attaches a click listener to tv_back that forwards to PatientFupActivity.onClicks, and removes
 * it again on unbind.
 */
package com.telrero.patient.fup.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class PatientFupActivity_ViewBinding implements Unbinder {
  private PatientFupActivity target;

  /**
   * Kept so that unbind can detach the listener from the same view.
   */
  private View tvBackView;

  @UiThread
  public PatientFupActivity_ViewBinding(PatientFupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientFupActivity_ViewBinding(final PatientFupActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClicks'");
    tvBackView = view;
    // DebouncingOnClickListener ignores repeat taps that arrive before the main thread has handled
    // the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
