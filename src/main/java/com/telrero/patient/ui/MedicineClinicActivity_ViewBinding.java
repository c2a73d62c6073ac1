/*
 * Connects MedicineClinicActivity's view fields to views found in its layout, and routes clicks on
 * the previous, next and back views to gotoRegister. unbind clears all of it again.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

/**
 * Keeps the target and the three clicked views so unbind can remove their listeners.
 */
public class MedicineClinicActivity_ViewBinding implements Unbinder {
  private MedicineClinicActivity target;

  private View shangClick;
  private View xiaClick;
  private View backClick;

  public MedicineClinicActivity_ViewBinding(MedicineClinicActivity target) {
    // With no source given, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public MedicineClinicActivity_ViewBinding(final MedicineClinicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is missing or the view has a different type; the quoted text
    // names the field in that error.
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.mm_text_one, "field 'txtOne'", TextView.class);
    target.txtTwo = Utils.findRequiredViewAsType(source, R.id.mm_text_two, "field 'txtTwo'", TextView.class);
    target.txtThree = Utils.findRequiredViewAsType(source, R.id.mm_text_three, "field 'txtThree'", TextView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.mm_img_one, "field 'imgOne'", ImageView.class);
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.mm_img_two, "field 'imgTwo'", ImageView.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.mm_img_three, "field 'imgThree'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.medicine_shang, "field 'shang' and method 'gotoRegister'");
    target.shang = Utils.castView(view, R.id.medicine_shang, "field 'shang'", TextView.class);
    shangClick = view;
    // The debouncing listener drops clicks that come too close together, so a double tap does not
    // advance two steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.medicine_xia, "field 'xia' and method 'gotoRegister'");
    target.xia = Utils.castView(view, R.id.medicine_xia, "field 'xia'", TextView.class);
    xiaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    target.line = Utils.findRequiredViewAsType(source, R.id.medicine_line, "field 'line'", TextView.class);
    // The back view has a click handler but no field.
    view = Utils.findRequiredView(source, R.id.medicine_clinic_back, "method 'gotoRegister'");
    backClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MedicineClinicActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtOne = null;
    target.txtTwo = null;
    target.txtThree = null;
    target.imgOne = null;
    target.imgTwo = null;
    target.imgThree = null;
    target.shang = null;
    target.xia = null;
    target.line = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    shangClick.setOnClickListener(null);
    shangClick = null;
    xiaClick.setOnClickListener(null);
    xiaClick = null;
    backClick.setOnClickListener(null);
    backClick = null;
  }
}
