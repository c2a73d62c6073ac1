/*
 * Binds MyMedicationDetailsActivity's list and empty-view fields, and sends clicks on the back and
 * settings views to gotoRegister through debounced listeners. Both clickable views are kept so
 * unbind can remove their listeners. unbind nulls the fields and target, and a second call throws
 * IllegalStateException.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MyMedicationDetailsActivity_ViewBinding implements Unbinder {
  private MyMedicationDetailsActivity target;

  private View view7f0802ed;

  private View view7f0802f7;

  public MyMedicationDetailsActivity_ViewBinding(MyMedicationDetailsActivity target) {
    // Uses the decor view, so the content layout must be set before binding or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public MyMedicationDetailsActivity_ViewBinding(final MyMedicationDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerViewOne = Utils.findRequiredViewAsType(source, R.id.recycle_main, "field 'recyclerViewOne'", RecyclerView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.medicine_know_one_details_back, "method 'gotoRegister'");
    view7f0802ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    // mem_setting is bound only as a click source here; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.mem_setting, "method 'gotoRegister'");
    view7f0802f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyMedicationDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewOne = null;
    target.linearLayoutEmpty = null;

    view7f0802ed.setOnClickListener(null);
    view7f0802ed = null;
    view7f0802f7.setOnClickListener(null);
    view7f0802f7 = null;
  }
}
