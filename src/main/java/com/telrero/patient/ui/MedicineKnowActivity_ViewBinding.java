/*
 * Binds the views of MedicineKnowActivity by id and forwards clicks on its back button, drug
 * search entry and add-photo button to gotoRegister. unbind releases those references so they can
 * be collected.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.telrero.patient.widget.MaxHeightRecyclerView;

public class MedicineKnowActivity_ViewBinding implements Unbinder {
  private MedicineKnowActivity target;

  private View view7f0802ec;

  private View view7f0804e3;

  private View view7f0801b8;

  /**
   * Uses the window's decor view as the root for the id lookups.
   */
  public MedicineKnowActivity_ViewBinding(MedicineKnowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicineKnowActivity_ViewBinding(final MedicineKnowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so layout
    // and fields must agree.
    target.recyclerViewOne = Utils.findRequiredViewAsType(source, R.id.know_list_one, "field 'recyclerViewOne'", MaxHeightRecyclerView.class);
    target.recyclerViewTwo = Utils.findRequiredViewAsType(source, R.id.know_list_two, "field 'recyclerViewTwo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.medicine_know_back, "method 'gotoRegister'");
    view7f0802ec = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap starts one
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_select_drug_content, "method 'gotoRegister'");
    view7f0804e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_add_drug, "method 'gotoRegister'");
    view7f0801b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MedicineKnowActivity target = this.target;
    // A second unbind fails fast instead of silently touching already-cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewOne = null;
    target.recyclerViewTwo = null;

    // Listeners are detached so the views no longer hold the activity through the click callbacks.
    view7f0802ec.setOnClickListener(null);
    view7f0802ec = null;
    view7f0804e3.setOnClickListener(null);
    view7f0804e3 = null;
    view7f0801b8.setOnClickListener(null);
    view7f0801b8 = null;
  }
}
