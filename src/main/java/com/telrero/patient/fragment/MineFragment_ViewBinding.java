/*
 * Connects MineFragment to its inflated layout. The constructor looks up each required view by id,
 * fills the fragment's three view fields, and gives eight views a debouncing click listener that
 * forwards to MineFragment.gotoRegister. Each clickable view is also kept in a field here so that
 * unbind can detach its listener. unbind nulls the fragment's fields and every stored view; a
 * second call throws IllegalStateException.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  private View mineIconView;

  private View mineQyContentView;

  private View mineFamilyContentView;

  private View mineYyContentView;

  private View llSelfInfoView;

  private View mineSettingView;

  private View tvMineWalletView;

  private View llMineClickView;

  /**
   * If an id is missing from source, Utils.findRequiredView throws, and the quoted text names the
   * field or method that needed it. The layout and the fragment's annotations must therefore stay
   * in step.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // mine_icon is both a field and a click target, so it is found once, cast for the field, kept
    // for unbind and then given a listener.
    view = Utils.findRequiredView(source, R.id.mine_icon, "field 'imageView' and method 'gotoRegister'");
    target.imageView = Utils.castView(view, R.id.mine_icon, "field 'imageView'", ImageView.class);
    mineIconView = view;
    // DebouncingOnClickListener drops further clicks until the main thread runs its re-enable
    // step, so a quick double tap triggers only one navigation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    // Views used only as fields are found and cast in a single call and need no entry in this
    // class.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.mine_name, "field 'txtName'", TextView.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.cer, "field 'view'", ImageView.class);
    // The remaining views are click targets only. The local view variable is reused for each one,
    // so its reference is copied into a field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.mine_qy_content, "method 'gotoRegister'");
    mineQyContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_family_content, "method 'gotoRegister'");
    mineFamilyContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_yy_content, "method 'gotoRegister'");
    mineYyContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_self_info, "method 'gotoRegister'");
    llSelfInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_setting, "method 'gotoRegister'");
    mineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_wallet, "method 'gotoRegister'");
    tvMineWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_click, "method 'gotoRegister'");
    llMineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // target serves as the bound flag; clearing it before any other work makes a repeated unbind
    // fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.txtName = null;
    target.view = null;

    // Removing each listener drops that anonymous class's reference to the fragment, so the view
    // no longer holds the fragment.
    mineIconView.setOnClickListener(null);
    mineIconView = null;
    mineQyContentView.setOnClickListener(null);
    mineQyContentView = null;
    mineFamilyContentView.setOnClickListener(null);
    mineFamilyContentView = null;
    mineYyContentView.setOnClickListener(null);
    mineYyContentView = null;
    llSelfInfoView.setOnClickListener(null);
    llSelfInfoView = null;
    mineSettingView.setOnClickListener(null);
    mineSettingView = null;
    tvMineWalletView.setOnClickListener(null);
    tvMineWalletView = null;
    llMineClickView.setOnClickListener(null);
    llMineClickView = null;
  }
}
