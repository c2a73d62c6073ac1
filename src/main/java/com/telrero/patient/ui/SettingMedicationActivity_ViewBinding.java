/*
 * Connects SettingMedicationActivity's fields and its gotoRegister click handler to views in the
 * inflated layout, and unbind undoes both. The one-argument constructor uses the window's decor
 * view as root, so the layout must already be set when binding.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

/**
 * Binds SettingMedicationActivity's list, empty view and back button (written for this build: the tree had
 * no binding for this screen, so ButterKnife.bind left its fields empty).
 */
public class SettingMedicationActivity_ViewBinding implements Unbinder {
  private SettingMedicationActivity target;

  /**
   * Kept only so that unbind can remove the click listener this view was given.
   */
  private View view7f0802ed;

  public SettingMedicationActivity_ViewBinding(SettingMedicationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingMedicationActivity_ViewBinding(final SettingMedicationActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_main, "field 'recyclerView'", RecyclerView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
    // Throws if the layout lacks this view; the quoted text names the method in that error.
    view = Utils.findRequiredView(source, R.id.medicine_know_one_details_back, "method 'gotoRegister'");
    view7f0802ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingMedicationActivity target = this.target;
    // A second unbind fails here, because target is cleared before the fields, so each binding can
    // be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linearLayoutEmpty = null;

    view7f0802ed.setOnClickListener(null);
    view7f0802ed = null;
  }
}
