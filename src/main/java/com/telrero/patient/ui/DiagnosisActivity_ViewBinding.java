/*
 * Binds DiagnosisActivity's fields to views under a root view and routes clicks on three views to
 * gotoRegister, then undoes all of it in unbind. The one-argument constructor uses the window's
 * decor view as the root. Clicks pass through DebouncingOnClickListener, which ignores clicks that
 * follow too quickly. unbind nulls the fields and detaches the listeners, and a second call throws
 * IllegalStateException.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class DiagnosisActivity_ViewBinding implements Unbinder {
  private DiagnosisActivity target;

  /**
   * These keep the clickable views so unbind can remove their listeners.
   */
  private View view7f0802ab;
  private View view7f0802de;
  private View view7f080443;

  public DiagnosisActivity_ViewBinding(DiagnosisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiagnosisActivity_ViewBinding(final DiagnosisActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup requires the id to be present under source; the string names the field or method
    // in the error raised when it is not.
    target.textView = Utils.findRequiredViewAsType(source, R.id.mm_fragment_one_mes, "field 'textView'", TextView.class);
    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerViewImg'", RecyclerView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.fluid_layout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mm_fragment_one_mes_pc = Utils.findRequiredViewAsType(source, R.id.mm_fragment_one_mes_pc, "field 'mm_fragment_one_mes_pc'", TextView.class);
    target.rll_diagnose_pc = Utils.findRequiredView(source, R.id.rll_diagnose_pc, "field 'rll_diagnose_pc'");
    target.mm_fragment_one_mes_layout = Utils.findRequiredView(source, R.id.mm_fragment_one_mes_layout, "field 'mm_fragment_one_mes_layout'");
    // All three views share gotoRegister, which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.ll_select, "method 'gotoRegister'");
    view7f0802ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoRegister(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.medicine_clinic_back, "method 'gotoRegister'");
    view7f0802de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoRegister(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_user, "method 'gotoRegister'");
    view7f080443 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.gotoRegister(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DiagnosisActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.recyclerViewImg = null;
    target.mFlowLayout = null;
    target.mm_fragment_one_mes_pc = null;
    target.rll_diagnose_pc = null;
    target.mm_fragment_one_mes_layout = null;

    view7f0802ab.setOnClickListener(null);
    view7f0802ab = null;
    view7f0802de.setOnClickListener(null);
    view7f0802de = null;
    view7f080443.setOnClickListener(null);
    view7f080443 = null;
  }
}
