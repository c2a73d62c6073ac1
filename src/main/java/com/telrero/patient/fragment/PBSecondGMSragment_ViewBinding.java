/*
 * Binds the two tag layouts to the fragment's fields and routes clicks on the save button to
 * onMyClick through ButterKnife's DebouncingOnClickListener. unbind clears those fields and the
 * listener, and throws IllegalStateException if called twice.
 */
package com.telrero.patient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PBSecondGMSragment_ViewBinding implements Unbinder {
  private PBSecondGMSragment target;

  /**
   * The save button is kept so unbind can remove its click listener.
   */
  private View view7f080091;

  public PBSecondGMSragment_ViewBinding(final PBSecondGMSragment target, View source) {
    this.target = target;

    View view;
    target.tf_sw_list = Utils.findRequiredViewAsType(source, R.id.tf_sw_list, "field 'tf_sw_list'", TagFlowLayout.class);
    target.tf_yw_list = Utils.findRequiredViewAsType(source, R.id.tf_yw_list, "field 'tf_yw_list'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onMyClick'");
    view7f080091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PBSecondGMSragment target = this.target;
    // The target is cleared first, so a second call fails here instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tf_sw_list = null;
    target.tf_yw_list = null;

    view7f080091.setOnClickListener(null);
    view7f080091 = null;
  }
}
