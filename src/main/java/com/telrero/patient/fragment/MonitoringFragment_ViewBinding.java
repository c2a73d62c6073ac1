/*
 * Binds MonitoringFragment to its layout. The two text fields are found and cast, and each of six
 * tiles gets a debouncing click listener that passes the clicked view to gotoRegister. The tile
 * views are held here only so that unbind can remove their listeners. unbind then nulls the
 * fragment's fields and throws IllegalStateException if it is called a second time.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MonitoringFragment_ViewBinding implements Unbinder {
  private MonitoringFragment target;

  private View toXyView;

  private View toXtView;

  private View toTwView;

  private View toPefView;

  private View toXybhdView;

  private View jkpgView;

  /**
   * A missing id in source makes the Utils lookup throw with a message naming the field or method,
   * so the layout must contain all eight ids.
   */
  public MonitoringFragment_ViewBinding(final MonitoringFragment target, View source) {
    this.target = target;

    View view;
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.mo_time, "field 'txtTime'", TextView.class);
    target.txtWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'txtWeek'", TextView.class);
    // Each tile reuses the local view variable, and its reference is copied into its own field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.to_xy, "method 'gotoRegister'");
    toXyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_xt, "method 'gotoRegister'");
    toXtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_tw, "method 'gotoRegister'");
    toTwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_pef, "method 'gotoRegister'");
    toPefView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_xybhd, "method 'gotoRegister'");
    toXybhdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.jkpg, "method 'gotoRegister'");
    jkpgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MonitoringFragment target = this.target;
    // target doubles as the bound flag; nulling it first makes a repeated unbind fail at once,
    // before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtWeek = null;

    // Detaching each listener releases the anonymous listener's reference to the fragment.
    toXyView.setOnClickListener(null);
    toXyView = null;
    toXtView.setOnClickListener(null);
    toXtView = null;
    toTwView.setOnClickListener(null);
    toTwView = null;
    toPefView.setOnClickListener(null);
    toPefView = null;
    toXybhdView.setOnClickListener(null);
    toXybhdView = null;
    jkpgView.setOnClickListener(null);
    jkpgView = null;
  }
}
