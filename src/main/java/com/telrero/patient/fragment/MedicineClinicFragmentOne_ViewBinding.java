/*
 * Connects MedicineClinicFragmentOne to its layout: the constructor looks up both required ids in
 * source and assigns them to the fragment's fields. Clicks on the text view go through a
 * debouncing listener to gotoRegister. unbind detaches that listener and clears both fields, and
 * it may run only once.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MedicineClinicFragmentOne_ViewBinding implements Unbinder {
  private MedicineClinicFragmentOne target;

  private View mmFragmentOneMesView;

  public MedicineClinicFragmentOne_ViewBinding(final MedicineClinicFragmentOne target,
      View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.mm_fragment_one_content, "field 'linearLayout'", LinearLayout.class);
    View view;
    // The text view is both a field and the click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.mm_fragment_one_mes, "field 'textView' and method 'gotoRegister'");
    target.textView = Utils.castView(view, R.id.mm_fragment_one_mes, "field 'textView'", TextView.class);
    mmFragmentOneMesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MedicineClinicFragmentOne target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.textView = null;

    // The listener is removed before the view reference is dropped, so the view no longer holds
    // the fragment.
    mmFragmentOneMesView.setOnClickListener(null);
    mmFragmentOneMesView = null;
  }
}
