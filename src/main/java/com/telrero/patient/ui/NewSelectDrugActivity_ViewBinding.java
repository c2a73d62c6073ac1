/*
 * Binds the search screen's five views into NewSelectDrugActivity fields by id and clears them
 * again in unbind. No click listeners are attached, so the activity wires its own clear and back
 * buttons. A missing id makes the constructor throw IllegalStateException.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xw.repo.XEditText;

public class NewSelectDrugActivity_ViewBinding implements Unbinder {
  private NewSelectDrugActivity target;

  public NewSelectDrugActivity_ViewBinding(NewSelectDrugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewSelectDrugActivity_ViewBinding(NewSelectDrugActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.drug_list, "field 'recyclerView'", RecyclerView.class);
    target.xEditText = Utils.findRequiredViewAsType(source, R.id.edit_he, "field 'xEditText'", XEditText.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title_new, "field 'txtTitle'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // Looked up without a type check because the field is a plain View.
    target.qy_empty_new = Utils.findRequiredView(source, R.id.qy_empty_new, "field 'qy_empty_new'");
  }

  @Override
  public void unbind() {
    NewSelectDrugActivity target = this.target;
    // The first call nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.xEditText = null;
    target.txtTitle = null;
    target.smartRefreshLayout = null;
    target.qy_empty_new = null;
  }
}
