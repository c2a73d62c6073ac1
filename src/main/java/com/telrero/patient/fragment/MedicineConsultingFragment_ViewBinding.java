/*
 * Butter Knife binding for MedicineConsultingFragment. The constructor assigns the drop-down menu
 * and the search layout from source, and unbind nulls both fields once, throwing if it is called
 * again.
 */
package com.telrero.patient.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.telrero.patient.widget.DropDownMenu;

public class MedicineConsultingFragment_ViewBinding implements Unbinder {
  private MedicineConsultingFragment target;

  public MedicineConsultingFragment_ViewBinding(MedicineConsultingFragment target, View source) {
    this.target = target;

    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    // The search layout is bound as a plain View, with no cast.
    target.layout_search = Utils.findRequiredView(source, R.id.layout_search, "field 'layout_search'");
  }

  @Override
  public void unbind() {
    MedicineConsultingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDropDownMenu = null;
    target.layout_search = null;
  }
}
