/*
 * Wires AddInspectionActivity's view fields and its gotoRegister click handler to the layout. The
 * constructor looks up eight views by id into the activity's fields. It also attaches a debouncing
 * listener that forwards to gotoRegister on six views, one of which is also stored as a field.
 * unbind clears the fields, detaches the six listeners and drops the view references, and may run
 * only once.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.xw.repo.XEditText;

public class AddInspectionActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private AddInspectionActivity target;

  /**
   * These six fields keep one view per click listener, only so that unbind can detach them.
   */
  private View view7f080069;

  private View view7f080061;

  private View view7f080060;

  private View view7f08032a;

  private View view7f080066;

  private View view7f080063;

  /**
   * Uses the decor view, so the activity's content must already be set when this runs.
   */
  public AddInspectionActivity_ViewBinding(AddInspectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddInspectionActivity_ViewBinding(final AddInspectionActivity target, View source) {
    this.target = target;

    View view;
    // Each plain lookup fails with an exception naming the field if the id is absent or the view
    // has another type.
    target.txtMes = Utils.findRequiredViewAsType(source, R.id.add_inspection_nr, "field 'txtMes'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.add_inspection_time, "field 'txtTime'", TextView.class);
    // Three fields are typed XEditText, so the layout must use that widget for these ids or the
    // lookup fails.
    target.txtXm = Utils.findRequiredViewAsType(source, R.id.add_inspection_xm, "field 'txtXm'", XEditText.class);
    target.recyclerViewOne = Utils.findRequiredViewAsType(source, R.id.recycle_inspection, "field 'recyclerViewOne'", RecyclerView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.inspection_unit, "field 'txtUnit'", XEditText.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.inspection_edit, "field 'editText'", XEditText.class);
    // This is the only view that is both a stored field and a click source.
    view = Utils.findRequiredView(source, R.id.add_inspection_xm_text_view, "field 'txtViewNr' and method 'gotoRegister'");
    target.txtViewNr = Utils.castView(view, R.id.add_inspection_xm_text_view, "field 'txtViewNr'", TextView.class);
    view7f080069 = view;
    // Every listener here forwards to the same gotoRegister, which has to tell the views apart by
    // id; the debouncing listener drops repeat clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    // inspection_unit_new is bound as a field but gets no click listener.
    target.txtViewUnit = Utils.findRequiredViewAsType(source, R.id.inspection_unit_new, "field 'txtViewUnit'", TextView.class);
    // The remaining five views only forward clicks and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.add_inspection_back, "method 'gotoRegister'");
    view7f080061 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_inspection_add, "method 'gotoRegister'");
    view7f080060 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    view7f08032a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_inspection_time_content, "method 'gotoRegister'");
    view7f080066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_inspection_mes_content, "method 'gotoRegister'");
    view7f080063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddInspectionActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtMes = null;
    target.txtTime = null;
    target.txtXm = null;
    target.recyclerViewOne = null;
    target.txtUnit = null;
    target.editText = null;
    target.txtViewNr = null;
    target.txtViewUnit = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // activity.
    view7f080069.setOnClickListener(null);
    view7f080069 = null;
    view7f080061.setOnClickListener(null);
    view7f080061 = null;
    view7f080060.setOnClickListener(null);
    view7f080060 = null;
    view7f08032a.setOnClickListener(null);
    view7f08032a = null;
    view7f080066.setOnClickListener(null);
    view7f080066 = null;
    view7f080063.setOnClickListener(null);
    view7f080063 = null;
  }
}
