/*
 * Binds the activity's RecyclerView field and routes taps on the back, cancel and save views to
 * gotoRegister through debouncing click listeners; unbind undoes this and clears every held
 * reference.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class EvaluationTestTwoActivity_ViewBinding implements Unbinder {
  private EvaluationTestTwoActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View view7f0803e4;

  private View view7f080327;

  private View view7f08032a;

  public EvaluationTestTwoActivity_ViewBinding(EvaluationTestTwoActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public EvaluationTestTwoActivity_ViewBinding(final EvaluationTestTwoActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when an id is absent from the layout, naming the field or method
    // in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mine_signing_list, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.register_back, "method 'gotoRegister'");
    view7f0803e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_cancel_new, "method 'gotoRegister'");
    view7f080327 = view;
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
  }

  @Override
  public void unbind() {
    EvaluationTestTwoActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view7f0803e4.setOnClickListener(null);
    view7f0803e4 = null;
    view7f080327.setOnClickListener(null);
    view7f080327 = null;
    view7f08032a.setOnClickListener(null);
    view7f08032a = null;
  }
}
