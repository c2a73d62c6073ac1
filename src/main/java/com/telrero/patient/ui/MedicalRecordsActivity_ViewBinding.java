/*
 * Connects MedicalRecordsActivity's views to its fields and sends taps on five views to its
 * gotoRegister method. The constructor looks up each required view in source and fills in the two
 * RecyclerViews, ivPlay, tvPlay and recycle_drud_layout. It keeps every clickable view in a field
 * of its own so that unbind can later detach the listener. unbind nulls the target's fields and
 * its own references. Because it clears target first, a second call throws IllegalStateException.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MedicalRecordsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null means the bindings were already undone.
   */
  private MedicalRecordsActivity target;

  /**
   * Click views are kept here as well as in the target's fields because rrl_add_drug, save_user
   * and medicine_clinic_back have no target field, yet their listeners still need removing.
   */
  private View ivPlayClick;

  private View tvPlayClick;

  private View rrlAddDrugClick;

  private View saveUserClick;

  private View medicineClinicBackClick;

  public MedicalRecordsActivity_ViewBinding(MedicalRecordsActivity target) {
    // Binds against the decor view so that lookups cover the whole window content.
    this(target, target.getWindow().getDecorView());
  }

  public MedicalRecordsActivity_ViewBinding(final MedicalRecordsActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewDrud = Utils.findRequiredViewAsType(source, R.id.recycle_drud, "field 'recyclerViewDrud'", RecyclerView.class);
    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerViewImg'", RecyclerView.class);
    // findRequiredView throws when the id is absent, and this description string goes into that
    // error message.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'gotoRegister'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayClick = view;
    // DebouncingOnClickListener filters out rapid repeat taps, so a double tap reaches
    // gotoRegister only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_play, "field 'tvPlay' and method 'gotoRegister'");
    target.tvPlay = Utils.castView(view, R.id.tv_play, "field 'tvPlay'", TextView.class);
    tvPlayClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    target.recycle_drud_layout = Utils.findRequiredView(source, R.id.recycle_drud_layout, "field 'recycle_drud_layout'");
    // This view gets only a click binding and no field, so rrlAddDrugClick is the sole reference
    // unbind has to it.
    view = Utils.findRequiredView(source, R.id.rrl_add_drug, "method 'gotoRegister'");
    rrlAddDrugClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_user, "method 'gotoRegister'");
    saveUserClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medicine_clinic_back, "method 'gotoRegister'");
    medicineClinicBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MedicalRecordsActivity target = this.target;
    // Works on a local copy and then nulls this.target, so any later unbind call lands on this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewDrud = null;
    target.recyclerViewImg = null;
    target.ivPlay = null;
    target.tvPlay = null;
    target.recycle_drud_layout = null;

    // Removing each listener stops the views from holding the listener's reference to the
    // activity.
    ivPlayClick.setOnClickListener(null);
    ivPlayClick = null;
    tvPlayClick.setOnClickListener(null);
    tvPlayClick = null;
    rrlAddDrugClick.setOnClickListener(null);
    rrlAddDrugClick = null;
    saveUserClick.setOnClickListener(null);
    saveUserClick = null;
    medicineClinicBackClick.setOnClickListener(null);
    medicineClinicBackClick = null;
  }
}
