/*
 * Connects EducationHealthyFragment's annotated view fields to the views in its layout, and sends
 * clicks on ll_expend_1 to onMyClick. unbind clears those fields and the click listener, and it
 * may run only once.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class EducationHealthyFragment_ViewBinding implements Unbinder {
  private EducationHealthyFragment target;

  private View llExpend1View;

  public EducationHealthyFragment_ViewBinding(final EducationHealthyFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from the layout or the view is of the
    // wrong type.
    target.rv_list_1 = Utils.findRequiredViewAsType(source, R.id.rv_list_1, "field 'rv_list_1'", RecyclerView.class);
    target.rv_list_2 = Utils.findRequiredViewAsType(source, R.id.rv_list_2, "field 'rv_list_2'", RecyclerView.class);
    target.rll_layout1 = Utils.findRequiredView(source, R.id.rll_layout1, "field 'rll_layout1'");
    target.iv_expend_1 = Utils.findRequiredViewAsType(source, R.id.iv_expend_1, "field 'iv_expend_1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_expend_1, "field 'll_expend_1' and method 'onMyClick'");
    target.ll_expend_1 = view;
    llExpend1View = view;
    // The debouncing listener ignores further clicks that arrive in quick succession, so a double
    // tap toggles the list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EducationHealthyFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list_1 = null;
    target.rv_list_2 = null;
    target.rll_layout1 = null;
    target.iv_expend_1 = null;
    target.ll_expend_1 = null;

    // Detaches the listener so the view stops referencing the fragment through the anonymous click
    // class.
    llExpend1View.setOnClickListener(null);
    llExpend1View = null;
  }
}
