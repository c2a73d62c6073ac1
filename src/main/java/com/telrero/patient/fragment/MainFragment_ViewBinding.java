/*
 * Connects MainFragment's annotated fields and click handler to an inflated layout. The
 * constructor looks up each required id in source, writes the typed views into the fragment's
 * fields, and attaches a debouncing listener to each clickable view that forwards the click to
 * gotoRegister. Each clickable view is also kept in a field of its own so that unbind can detach
 * its listener. unbind clears the fragment's view fields and every listener, and a second call
 * throws.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundRelativeLayout;
import com.telrero.patient.R;
import com.youth.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses the null value to reject a second call.
   */
  private MainFragment target;

  /**
   * Kept only so unbind can remove the click listeners; they are not read anywhere else.
   */
  private View hosContentView;
  private View jcContentView;
  private View yzdContentView;
  private View yzxContentView;
  private View yjyContentView;
  private View yytxContentView;
  private View yscContentView;
  private View llIntoXgView;

  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type fails at once, with the quoted description naming the field
    // in the error.
    target.txtHosName = Utils.findRequiredViewAsType(source, R.id.main_hospital_name, "field 'txtHosName'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    View view;
    // hos_content is both a field and a click target, so it is looked up once and then cast for
    // the field.
    view = Utils.findRequiredView(source, R.id.hos_content, "field 'roundRelativeLayout' and method 'gotoRegister'");
    target.roundRelativeLayout = Utils.castView(view, R.id.hos_content, "field 'roundRelativeLayout'", RoundRelativeLayout.class);
    hosContentView = view;
    // The debouncing listener drops rapid repeat clicks and passes the clicked view on, so
    // gotoRegister can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    // A view that is only a field needs no listener and is not kept for unbind.
    target.tv_xg_pmd = Utils.findRequiredViewAsType(source, R.id.tv_xg_pmd, "field 'tv_xg_pmd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.jc_content, "method 'gotoRegister'");
    jcContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yzd_content, "method 'gotoRegister'");
    yzdContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yzx_content, "method 'gotoRegister'");
    yzxContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yjy_content, "method 'gotoRegister'");
    yjyContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yytx_content, "method 'gotoRegister'");
    yytxContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ysc_content, "method 'gotoRegister'");
    yscContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_into_xg, "method 'gotoRegister'");
    llIntoXgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Makes a second unbind fail loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtHosName = null;
    target.banner = null;
    target.roundRelativeLayout = null;
    target.tv_xg_pmd = null;

    // Each listener is detached before its view reference is dropped, so the views no longer hold
    // the fragment through an anonymous listener.
    hosContentView.setOnClickListener(null);
    hosContentView = null;
    jcContentView.setOnClickListener(null);
    jcContentView = null;
    yzdContentView.setOnClickListener(null);
    yzdContentView = null;
    yzxContentView.setOnClickListener(null);
    yzxContentView = null;
    yjyContentView.setOnClickListener(null);
    yjyContentView = null;
    yytxContentView.setOnClickListener(null);
    yytxContentView = null;
    yscContentView.setOnClickListener(null);
    yscContentView = null;
    llIntoXgView.setOnClickListener(null);
    llIntoXgView = null;
  }
}
