/*
 * Binds MedicineConsultingActivity's @BindView fields to views found under a root view, and
 * attaches gotoRegister as the click handler of its seven click ids. The lookups use ButterKnife's
 * required-view helpers, which throw when an id is missing or has the wrong view type. The click
 * views are kept in fields so that unbind can detach their listeners. unbind clears the fields and
 * may run only once.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;

public class MedicineConsultingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and this null also marks the bindings as cleared.
   */
  private MedicineConsultingActivity target;

  private View viewTab1;
  private View viewTab2;
  private View viewYqyBack;
  private View viewWqyBack;
  private View viewZxzx;
  private View viewSpwz;
  private View viewQyZd;

  /**
   * Uses the window's decor view as the root, so the views are looked up in the activity's whole
   * content tree.
   */
  public MedicineConsultingActivity_ViewBinding(MedicineConsultingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MedicineConsultingActivity_ViewBinding(
          final MedicineConsultingActivity target, View source) {
    this.target = target;

    View view;
    // Fields declared as plain View skip the type check, and typed fields are checked with
    // findRequiredViewAsType.
    target.qy_content = Utils.findRequiredView(source, R.id.qy_content, "field 'qy_content'");
    target.medicine_consulting_yqy_title_layout = Utils.findRequiredView(source, R.id.medicine_consulting_yqy_title_layout, "field 'medicine_consulting_yqy_title_layout'");
    target.medicine_consulting_wqy_title_layout = Utils.findRequiredView(source, R.id.medicine_consulting_wqy_title_layout, "field 'medicine_consulting_wqy_title_layout'");
    target.fl_top = Utils.findRequiredView(source, R.id.fl_top, "field 'fl_top'");
    target.mine_qy_name = Utils.findRequiredViewAsType(source, R.id.mine_qy_name, "field 'mine_qy_name'", TextView.class);
    target.mine_qy_tag = Utils.findRequiredViewAsType(source, R.id.mine_qy_tag, "field 'mine_qy_tag'", TextView.class);
    target.mine_qy_yisheng = Utils.findRequiredViewAsType(source, R.id.mine_qy_yisheng, "field 'mine_qy_yisheng'", TextView.class);
    target.mine_qy_address = Utils.findRequiredViewAsType(source, R.id.mine_qy_address, "field 'mine_qy_address'", TextView.class);
    target.mine_qy_fx_main = Utils.findRequiredView(source, R.id.mine_qy_fx_main, "field 'mine_qy_fx_main'");
    target.mine_qy_fx = Utils.findRequiredViewAsType(source, R.id.mine_qy_fx, "field 'mine_qy_fx'", TextView.class);
    target.qy_ys_icon = Utils.findRequiredViewAsType(source, R.id.qy_ys_icon, "field 'qy_ys_icon'", ImageView.class);
    target.mine_qy_tc_main = Utils.findRequiredView(source, R.id.mine_qy_tc_main, "field 'mine_qy_tc_main'");
    target.mine_qy_tc = Utils.findRequiredViewAsType(source, R.id.mine_qy_tc, "field 'mine_qy_tc'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.medicine_consulting_back = Utils.findRequiredViewAsType(source, R.id.medicine_consulting_back, "field 'medicine_consulting_back'", ImageView.class);
    target.iv_qy_op = Utils.findRequiredViewAsType(source, R.id.iv_qy_op, "field 'iv_qy_op'", ImageView.class);
    target.tv_qy_zd = Utils.findRequiredViewAsType(source, R.id.tv_qy_zd, "field 'tv_qy_zd'", TextView.class);
    target.mine_qy_more_info = Utils.findRequiredView(source, R.id.mine_qy_more_info, "field 'mine_qy_more_info'");
    // Both tabs serve as bound fields and as click sources, so the view is looked up once, cast to
    // RoundTextView, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_page_tab_1, "field 'tv_page_tab_1' and method 'gotoRegister'");
    target.tv_page_tab_1 = Utils.castView(view, R.id.tv_page_tab_1, "field 'tv_page_tab_1'", RoundTextView.class);
    viewTab1 = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches
    // gotoRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_page_tab_2, "field 'tv_page_tab_2' and method 'gotoRegister'");
    target.tv_page_tab_2 = Utils.castView(view, R.id.tv_page_tab_2, "field 'tv_page_tab_2'", RoundTextView.class);
    viewTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    // The four back and button ids are bound only for clicks and have no matching field.
    view = Utils.findRequiredView(source, R.id.medicine_consulting_yqy_back, "method 'gotoRegister'");
    viewYqyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.medicine_consulting_wqy_back, "method 'gotoRegister'");
    viewWqyBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.medicine_consulting_btn_zxzx, "method 'gotoRegister'");
    viewZxzx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.medicine_consulting_btn_spwz, "method 'gotoRegister'");
    viewSpwz = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qy_zd, "method 'gotoRegister'");
    viewQyZd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
  }

  /**
   * Clears the target's bound fields and removes each stored click listener. A second call throws
   * because target is already null.
   */
  @Override
  public void unbind() {
    MedicineConsultingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a failure partway through still counts as
    // unbound.
    this.target = null;

    target.qy_content = null;
    target.medicine_consulting_yqy_title_layout = null;
    target.medicine_consulting_wqy_title_layout = null;
    target.fl_top = null;
    target.mine_qy_name = null;
    target.mine_qy_tag = null;
    target.mine_qy_yisheng = null;
    target.mine_qy_address = null;
    target.mine_qy_fx_main = null;
    target.mine_qy_fx = null;
    target.qy_ys_icon = null;
    target.mine_qy_tc_main = null;
    target.mine_qy_tc = null;
    target.viewpager = null;
    target.medicine_consulting_back = null;
    target.iv_qy_op = null;
    target.tv_qy_zd = null;
    target.mine_qy_more_info = null;
    target.tv_page_tab_1 = null;
    target.tv_page_tab_2 = null;

    // Each listener is removed before the stored reference is dropped, so the views no longer call
    // back into the activity.
    viewTab1.setOnClickListener(null);
    viewTab1 = null;
    viewTab2.setOnClickListener(null);
    viewTab2 = null;
    viewYqyBack.setOnClickListener(null);
    viewYqyBack = null;
    viewWqyBack.setOnClickListener(null);
    viewWqyBack = null;
    viewZxzx.setOnClickListener(null);
    viewZxzx = null;
    viewSpwz.setOnClickListener(null);
    viewSpwz = null;
    viewQyZd.setOnClickListener(null);
    viewQyZd = null;
  }
}
