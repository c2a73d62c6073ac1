/*
 * Connects a MedicineKnowXZOneDetails activity to its layout through ButterKnife. It fills the
 * list and title fields, and sends clicks on the back view to gotoRegister. unbind clears all of
 * this and throws if called again.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MedicineKnowXZOneDetails_ViewBinding implements Unbinder {
  private MedicineKnowXZOneDetails target;

  /**
   * Kept so that unbind can remove the listener from the back view.
   */
  private View view7f0802ed;

  public MedicineKnowXZOneDetails_ViewBinding(MedicineKnowXZOneDetails target) {
    // With no source view, lookups search the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MedicineKnowXZOneDetails_ViewBinding(final MedicineKnowXZOneDetails target, View source) {
    this.target = target;

    View view;
    // Uses the same ids as the MedicineKnowOneDetails binding, because both screens use the
    // medicine_know_one_details layout.
    target.recyclerViewOne = Utils.findRequiredViewAsType(source, R.id.medicine_know_one_details_recycle, "field 'recyclerViewOne'", RecyclerView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'txtTitle'", TextView.class);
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
    MedicineKnowXZOneDetails target = this.target;
    // A second unbind throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewOne = null;
    target.txtTitle = null;

    view7f0802ed.setOnClickListener(null);
    view7f0802ed = null;
  }
}
