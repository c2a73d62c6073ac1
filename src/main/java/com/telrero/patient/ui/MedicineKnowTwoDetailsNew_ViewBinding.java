/*
 * Connects a MedicineKnowTwoDetailsNew activity to its layout through ButterKnife. It fills the
 * list and both title fields, and sends clicks on the back view to gotoRegister. unbind clears the
 * fields and the listener, and a second call throws.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MedicineKnowTwoDetailsNew_ViewBinding implements Unbinder {
  private MedicineKnowTwoDetailsNew target;

  /**
   * Kept so that unbind can remove the back view's click listener.
   */
  private View view7f0802ef;

  public MedicineKnowTwoDetailsNew_ViewBinding(MedicineKnowTwoDetailsNew target) {
    // Without a source view, lookups search the window's decor view, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MedicineKnowTwoDetailsNew_ViewBinding(final MedicineKnowTwoDetailsNew target, View source) {
    this.target = target;

    View view;
    // The list comes from rv_list, which exists in medicine_know_two_details_new. A missing id or
    // a wrong view type throws with the quoted field name.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'txtTitle'", TextView.class);
    target.tv_content_title = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tv_content_title'", TextView.class);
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
    MedicineKnowTwoDetailsNew target = this.target;
    // target is cleared before the fields, so any later unbind call throws at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtTitle = null;
    target.tv_content_title = null;

    view7f0802ef.setOnClickListener(null);
    view7f0802ef = null;
  }
}
