/*
 * Binds the fragment's view fields and click handlers to views found under the source view, and
 * clears them again. The constructor looks up each required view by id, casts it to the field
 * type, and sends clicks on the two add buttons to gotoRegister through a debouncing listener.
 * unbind nulls the fields and detaches those listeners.
 */
package com.telrero.patient.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundRelativeLayout;
import com.telrero.patient.R;

public class MedicineClinicFragmentThree_ViewBinding implements Unbinder {
  private MedicineClinicFragmentThree target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View viewToAddInspection;

  private View viewToAddCheck;

  public MedicineClinicFragmentThree_ViewBinding(final MedicineClinicFragmentThree target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife throws if a required view is absent or not of the given type, so the layout
    // must contain every id here.
    target.recyclerViewOne = Utils.findRequiredViewAsType(source, R.id.recycle_three_one, "field 'recyclerViewOne'", RecyclerView.class);
    target.recyclerViewTwo = Utils.findRequiredViewAsType(source, R.id.recycle_three_two, "field 'recyclerViewTwo'", RecyclerView.class);
    target.recyclerViewThree = Utils.findRequiredViewAsType(source, R.id.recycle_three_three, "field 'recyclerViewThree'", RecyclerView.class);
    target.recyclerViewImgOne = Utils.findRequiredViewAsType(source, R.id.recyclerView_img_one, "field 'recyclerViewImgOne'", RecyclerView.class);
    target.recyclerViewImgTwo = Utils.findRequiredViewAsType(source, R.id.recycle_img_two, "field 'recyclerViewImgTwo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.to_add_inspection, "field 'roundTextView' and method 'gotoRegister'");
    target.roundTextView = Utils.castView(view, R.id.to_add_inspection, "field 'roundTextView'", RoundRelativeLayout.class);
    viewToAddInspection = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after the previous one, so a
    // quick double tap calls gotoRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_add_check, "field 'roundTextViewCheck' and method 'gotoRegister'");
    target.roundTextViewCheck = Utils.castView(view, R.id.to_add_check, "field 'roundTextViewCheck'", RoundRelativeLayout.class);
    viewToAddCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MedicineClinicFragmentThree target = this.target;
    // A second call throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewOne = null;
    target.recyclerViewTwo = null;
    target.recyclerViewThree = null;
    target.recyclerViewImgOne = null;
    target.recyclerViewImgTwo = null;
    target.roundTextView = null;
    target.roundTextViewCheck = null;

    // Listeners are cleared before the views are dropped, so the views no longer point back to the
    // fragment.
    viewToAddInspection.setOnClickListener(null);
    viewToAddInspection = null;
    viewToAddCheck.setOnClickListener(null);
    viewToAddCheck = null;
  }
}
