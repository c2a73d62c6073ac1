/*
 * Fills in rvSelect and tvNoData on MedicationRouteSelectActivity and sends taps on
 * medicine_clinic_back to myClick through a debouncing listener. unbind clears those fields,
 * detaches the listener and throws IllegalStateException on a second call.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MedicationRouteSelectActivity_ViewBinding implements Unbinder {
  private MedicationRouteSelectActivity target;

  /**
   * Kept so that unbind can remove the listener, since the target has no field for this view.
   */
  private View medicineClinicBackClick;

  public MedicationRouteSelectActivity_ViewBinding(MedicationRouteSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicationRouteSelectActivity_ViewBinding(final MedicationRouteSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvSelect = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rvSelect'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    view = Utils.findRequiredView(source, R.id.medicine_clinic_back, "method 'myClick'");
    medicineClinicBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MedicationRouteSelectActivity target = this.target;
    // The target was nulled on the first call, so calling unbind again ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSelect = null;
    target.tvNoData = null;

    medicineClinicBackClick.setOnClickListener(null);
    medicineClinicBackClick = null;
  }
}
