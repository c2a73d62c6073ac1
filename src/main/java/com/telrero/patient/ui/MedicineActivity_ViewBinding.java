/*
 * Looks up MedicineActivity's four RoundLinearLayout panels by id in source, which defaults to the
 * window's decor view. findRequiredViewAsType fails when an id is missing or the view has another
 * type. No listeners are attached here, because MedicineActivity sets its own clicks in initView.
 * unbind nulls the four fields and throws IllegalStateException if called again.
 */
package com.telrero.patient.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.telrero.patient.R;

public class MedicineActivity_ViewBinding implements Unbinder {
  private MedicineActivity target;

  public MedicineActivity_ViewBinding(MedicineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicineActivity_ViewBinding(MedicineActivity target, View source) {
    this.target = target;

    target.linearLayoutOne = Utils.findRequiredViewAsType(source, R.id.sczd_content, "field 'linearLayoutOne'", RoundLinearLayout.class);
    target.linearLayoutTwo = Utils.findRequiredViewAsType(source, R.id.yyjl_content, "field 'linearLayoutTwo'", RoundLinearLayout.class);
    target.linearLayoutThree = Utils.findRequiredViewAsType(source, R.id.fzjc_content, "field 'linearLayoutThree'", RoundLinearLayout.class);
    target.linearLayoutFour = Utils.findRequiredViewAsType(source, R.id.yywt_content, "field 'linearLayoutFour'", RoundLinearLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing target before the fields makes a repeated unbind fail at the check.
    MedicineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutOne = null;
    target.linearLayoutTwo = null;
    target.linearLayoutThree = null;
    target.linearLayoutFour = null;
  }
}
