/*
 * Connects SelectDoctorActivity's recyclerView, linearLayoutEmpty and layout_search fields to
 * their views by id, and nulls them on unbind. The one-argument constructor searches the activity
 * window's decor view.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class SelectDoctorActivity_ViewBinding implements Unbinder {
  private SelectDoctorActivity target;

  public SelectDoctorActivity_ViewBinding(SelectDoctorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectDoctorActivity_ViewBinding(SelectDoctorActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.select_doctor_list, "field 'recyclerView'", RecyclerView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
    // layout_search is bound as a plain View with findRequiredView, so no type check is made; it
    // still throws if the id is absent.
    target.layout_search = Utils.findRequiredView(source, R.id.layout_search, "field 'layout_search'");
  }

  @Override
  public void unbind() {
    // After the first unbind target is null, so any later call throws instead of clearing again.
    SelectDoctorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linearLayoutEmpty = null;
    target.layout_search = null;
  }
}
