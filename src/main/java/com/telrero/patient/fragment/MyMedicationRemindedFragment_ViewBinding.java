/*
 * Binds MyMedicationRemindedFragment's list, empty-state layout and refresh layout by id;
 * Utils.findRequiredViewAsType throws if any of them is missing or has another type. unbind nulls
 * the three fields, and a second call throws IllegalStateException because target is already null.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyMedicationRemindedFragment_ViewBinding implements Unbinder {
  private MyMedicationRemindedFragment target;

  public MyMedicationRemindedFragment_ViewBinding(MyMedicationRemindedFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_main, "field 'recyclerView'", RecyclerView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyMedicationRemindedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linearLayoutEmpty = null;
    target.smartRefreshLayout = null;
  }
}
