/*
 * Wires MyMedicationActivity's ViewPager, its two tab TextViews and its date TextView to the
 * inflated layout, and sends clicks from five views to its gotoRegister method. The two tabs serve
 * as both fields and click sources, while the back, settings and to_details views are click-only.
 * Each clickable view is kept in a field so unbind can detach its listener. unbind also nulls the
 * four view fields and clears target, so a second call throws IllegalStateException.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MyMedicationActivity_ViewBinding implements Unbinder {
  private MyMedicationActivity target;

  /**
   * Holds the remind tab so unbind can remove its listener; the other View fields below do the
   * same for their views.
   */
  private View view7f0805d9;

  private View view7f0805da;

  private View view7f0802ed;

  private View view7f0802f7;

  private View view7f0804dc;

  public MyMedicationActivity_ViewBinding(MyMedicationActivity target) {
    // Binds against the decor view, so the activity's layout must be set first or each required
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public MyMedicationActivity_ViewBinding(final MyMedicationActivity target, View source) {
    this.target = target;

    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.vp_tab_remind, "field 'vp_tab_remind' and method 'gotoRegister'");
    target.vp_tab_remind = Utils.castView(view, R.id.vp_tab_remind, "field 'vp_tab_remind'", TextView.class);
    view7f0805d9 = view;
    // The debounced listener ignores further clicks on any bound view until the main thread runs
    // its posted re-enable, so a quick double tap calls gotoRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vp_tab_unremind, "field 'vp_tab_unremind' and method 'gotoRegister'");
    target.vp_tab_unremind = Utils.castView(view, R.id.vp_tab_unremind, "field 'vp_tab_unremind'", TextView.class);
    view7f0805da = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'txtTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.medicine_know_one_details_back, "method 'gotoRegister'");
    view7f0802ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mem_setting, "method 'gotoRegister'");
    view7f0802f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_details, "method 'gotoRegister'");
    view7f0804dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the fields below be cleared after this.target is
    // nulled.
    MyMedicationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.vp_tab_remind = null;
    target.vp_tab_unremind = null;
    target.txtTime = null;

    // Each listener is removed before its view reference is dropped, so the views no longer call
    // back into the activity.
    view7f0805d9.setOnClickListener(null);
    view7f0805d9 = null;
    view7f0805da.setOnClickListener(null);
    view7f0805da = null;
    view7f0802ed.setOnClickListener(null);
    view7f0802ed = null;
    view7f0802f7.setOnClickListener(null);
    view7f0802f7 = null;
    view7f0804dc.setOnClickListener(null);
    view7f0804dc = null;
  }
}
