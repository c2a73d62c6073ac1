/*
 * Attaches a debouncing click listener to tv_back that forwards to
 * PatientBaseInfoActivity.onClicks, and removes it in unbind. The lookup throws
 * IllegalStateException if the layout lacks tv_back.
 */
package com.telrero.patient.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class PatientBaseInfoActivity_ViewBinding implements Unbinder {
  private PatientBaseInfoActivity target;

  /**
   * Kept only so that unbind can detach its listener.
   */
  private View tvBackView;

  public PatientBaseInfoActivity_ViewBinding(PatientBaseInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PatientBaseInfoActivity_ViewBinding(final PatientBaseInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClicks'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The first call nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
