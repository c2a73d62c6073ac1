/*
 * Butter Knife binding for MedicineClinicFragmentTwo. The constructor finds the two RecyclerViews
 * and the two button layouts in source and assigns them to the fragment's fields. It gives both
 * buttons a debounced click listener that forwards to gotoRegister. unbind clears the fields and
 * listeners, and it may run only once.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MedicineClinicFragmentTwo_ViewBinding implements Unbinder {
  private MedicineClinicFragmentTwo target;

  private View tjypBtnView;
  private View sctpBtnView;

  /**
   * Each lookup throws if its id is missing from source or the view has the wrong type.
   */
  public MedicineClinicFragmentTwo_ViewBinding(final MedicineClinicFragmentTwo target,
      View source) {
    this.target = target;

    View view;
    target.recyclerViewDrud = Utils.findRequiredViewAsType(source, R.id.recycle_drud, "field 'recyclerViewDrud'", RecyclerView.class);
    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerViewImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tjyp_btn, "field 'linearLayoutOne' and method 'gotoRegister'");
    target.linearLayoutOne = Utils.castView(view, R.id.tjyp_btn, "field 'linearLayoutOne'", LinearLayout.class);
    // The view is kept so that unbind can detach its listener.
    tjypBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sctp_btn, "field 'linearLayoutTwo' and method 'gotoRegister'");
    target.linearLayoutTwo = Utils.castView(view, R.id.sctp_btn, "field 'linearLayoutTwo'", LinearLayout.class);
    sctpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MedicineClinicFragmentTwo target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewDrud = null;
    target.recyclerViewImg = null;
    target.linearLayoutOne = null;
    target.linearLayoutTwo = null;

    // Detaching the listeners stops late clicks from reaching a fragment whose fields are already
    // null.
    tjypBtnView.setOnClickListener(null);
    tjypBtnView = null;
    sctpBtnView.setOnClickListener(null);
    sctpBtnView = null;
  }
}
