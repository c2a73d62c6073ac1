/*
 * Binds four views of a SelectDrugActivity to its fields by resource id on construction, and nulls
 * them again in unbind. The one-argument constructor searches the activity's window decor view,
 * while the two-argument form searches any root view it is given. Each lookup is required, so a
 * layout that lacks one of these ids fails while the binding is built.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;

public class SelectDrugActivity_ViewBinding implements Unbinder {
  private SelectDrugActivity target;

  public SelectDrugActivity_ViewBinding(SelectDrugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectDrugActivity_ViewBinding(SelectDrugActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.drug_list, "field 'recyclerView'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_select_drug_new, "field 'editText'", XEditText.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // qy_empty is looked up as a plain View, so unlike the three fields above it gets no type
    // check.
    target.qy_empty = Utils.findRequiredView(source, R.id.qy_empty, "field 'qy_empty'");
  }

  @Override
  public void unbind() {
    SelectDrugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a second unbind call fails at the check above
    // instead of clearing twice.
    this.target = null;

    target.recyclerView = null;
    target.editText = null;
    target.smartRefreshLayout = null;
    target.qy_empty = null;
  }
}
