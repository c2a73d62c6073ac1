/*
 * Looks up the auxiliary examination screen's three RecyclerViews, a text view and six clickable
 * views, assigns them to AuxiliaryExaminationActivity, and routes every click to its single
 * gotoRegister method. Two of the click views are also stored on the activity as fields, so they
 * are bound once and serve both roles. Each click view is also held here so unbind can remove its
 * listener. The layout must be set before construction because every lookup is required, and
 * unbind may run only once.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class AuxiliaryExaminationActivity_ViewBinding implements Unbinder {
  private AuxiliaryExaminationActivity target;

  private View view2131230886;

  private View view2131230888;

  private View view2131231268;

  private View view2131231140;

  private View view2131231148;

  private View view2131230887;

  public AuxiliaryExaminationActivity_ViewBinding(AuxiliaryExaminationActivity target) {
    // The decor view covers the whole window, so any id in the activity's layout is found from it.
    this(target, target.getWindow().getDecorView());
  }

  public AuxiliaryExaminationActivity_ViewBinding(final AuxiliaryExaminationActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is absent or the view is not a RecyclerView, naming
    // the field in the message.
    target.recyclerViewThree = Utils.findRequiredViewAsType(source, R.id.recycle_three_three, "field 'recyclerViewThree'", RecyclerView.class);
    target.recyclerViewImgOne = Utils.findRequiredViewAsType(source, R.id.recyclerView_img_one, "field 'recyclerViewImgOne'", RecyclerView.class);
    target.recyclerViewImgTwo = Utils.findRequiredViewAsType(source, R.id.recycle_img_two, "field 'recyclerViewImgTwo'", RecyclerView.class);
    target.txtBMI = Utils.findRequiredViewAsType(source, R.id.et_clean_goods_discount, "field 'txtBMI'", TextView.class);
    // The description mentions both the field and the method because this one view is used for
    // both.
    view = Utils.findRequiredView(source, R.id.ll_jy_confirm_result, "field 'll_jy_confirm_result' and method 'gotoRegister'");
    // Stored without a cast, so the activity field must accept a plain View.
    target.ll_jy_confirm_result = view;
    view2131230886 = view;
    // Six listeners all call gotoRegister, which must branch on the view id; debouncing drops
    // rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jc_confirm_result, "field 'll_jc_confirm_result' and method 'gotoRegister'");
    target.ll_jc_confirm_result = view;
    view2131230888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    // This view and the three after it are only clickable and are not assigned to activity fields.
    view = Utils.findRequiredView(source, R.id.to_add_inspection, "method 'gotoRegister'");
    view2131231268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_add_check, "method 'gotoRegister'");
    view2131231140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    view2131231148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medicine_clinic_back, "method 'gotoRegister'");
    view2131230887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuxiliaryExaminationActivity target = this.target;
    // A second unbind fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewThree = null;
    target.recyclerViewImgOne = null;
    target.recyclerViewImgTwo = null;
    target.txtBMI = null;
    // The two views bound as fields are nulled here as well as having their listeners removed
    // below.
    target.ll_jy_confirm_result = null;
    target.ll_jc_confirm_result = null;

    // Listeners are removed in the same order they were set, releasing the captured activity.
    view2131230886.setOnClickListener(null);
    view2131230886 = null;
    view2131230888.setOnClickListener(null);
    view2131230888 = null;
    view2131231268.setOnClickListener(null);
    view2131231268 = null;
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
    view2131231148.setOnClickListener(null);
    view2131231148 = null;
    view2131230887.setOnClickListener(null);
    view2131230887 = null;
  }
}
