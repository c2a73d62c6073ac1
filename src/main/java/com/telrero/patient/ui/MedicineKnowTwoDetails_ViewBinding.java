/*
 * Connects a MedicineKnowTwoDetails activity to its layout through ButterKnife: it fills the list
 * and title fields and sends clicks on the back view to gotoRegister. unbind reverses this and
 * works only once.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MedicineKnowTwoDetails_ViewBinding implements Unbinder {
  private MedicineKnowTwoDetails target;

  /**
   * Kept so that unbind can detach the back view's click listener.
   */
  private View view7f0802ef;

  public MedicineKnowTwoDetails_ViewBinding(MedicineKnowTwoDetails target) {
    // Without a source view, lookups search the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MedicineKnowTwoDetails_ViewBinding(final MedicineKnowTwoDetails target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a RecyclerView, and the quoted field name
    // appears in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.medicine_know_two_details_recycle, "field 'recyclerView'", RecyclerView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.medicine_know_two_details_back, "method 'gotoRegister'");
    view7f0802ef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MedicineKnowTwoDetails target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtTitle = null;

    view7f0802ef.setOnClickListener(null);
    view7f0802ef = null;
  }
}
