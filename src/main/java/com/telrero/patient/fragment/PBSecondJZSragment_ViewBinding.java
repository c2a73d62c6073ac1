/*
 * Binds the fragment's two TagFlowLayout fields and sends btn_save clicks to onMyClick through a
 * debouncing listener; unbind clears these references again.
 */
package com.telrero.patient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PBSecondJZSragment_ViewBinding implements Unbinder {
  private PBSecondJZSragment target;

  /**
   * Kept so unbind can detach the click listener from the save button.
   */
  private View view2131230865;

  public PBSecondJZSragment_ViewBinding(final PBSecondJZSragment target, View source) {
    this.target = target;

    View view;
    target.tf_jtgx_list = Utils.findRequiredViewAsType(source, R.id.tf_jtgx_list, "field 'tf_jtgx_list'", TagFlowLayout.class);
    target.tf_jzs_list = Utils.findRequiredViewAsType(source, R.id.tf_jzs_list, "field 'tf_jzs_list'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onMyClick'");
    view2131230865 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PBSecondJZSragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tf_jtgx_list = null;
    target.tf_jzs_list = null;

    view2131230865.setOnClickListener(null);
    view2131230865 = null;
  }
}
