/*
 * Connects MineSigningActivity's list, content and empty containers, text labels, icon, rounded
 * labels and a search view to views in its layout, then routes four clickable views to the
 * activity's single gotoRegister handler. Every lookup is required, so a missing id or a widget of
 * the wrong class fails in the constructor rather than later at first use. unbind nulls all
 * thirteen bound fields and detaches all four listeners, and it may run only once per binding.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;

public class MineSigningActivity_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; clearing it marks the binding as released.
   */
  private MineSigningActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove exactly the listener that
   * was set on it.
   */
  private View view7f0902de;

  private View view7f09028c;

  private View view7f090131;

  private View view7f090130;

  public MineSigningActivity_ViewBinding(MineSigningActivity target) {
    // Uses the decor view as the search root, so this constructor must be called after the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public MineSigningActivity_ViewBinding(final MineSigningActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.mine_signing_list, "field 'recyclerView'", RecyclerView.class);
    // The class passed here must match the widget declared in the layout; for example a
    // FrameLayout id passed with a LinearLayout class makes findRequiredViewAsType throw.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.qy_content, "field 'linearLayout'", FrameLayout.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", FrameLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.mine_qy_name, "field 'txtName'", TextView.class);
    target.txtYisheng = Utils.findRequiredViewAsType(source, R.id.mine_qy_yisheng, "field 'txtYisheng'", RoundTextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.mine_qy_address, "field 'txtAddress'", TextView.class);
    target.ysIcon = Utils.findRequiredViewAsType(source, R.id.qy_ys_icon, "field 'ysIcon'", ImageView.class);
    target.txtFx = Utils.findRequiredViewAsType(source, R.id.mine_qy_fx, "field 'txtFx'", RoundTextView.class);
    target.mine_qy_tc = Utils.findRequiredViewAsType(source, R.id.mine_qy_tc, "field 'mine_qy_tc'", RoundTextView.class);
    target.txtFxContent = Utils.findRequiredViewAsType(source, R.id.mine_qy_fx_main, "field 'txtFxContent'", RelativeLayout.class);
    target.mine_qy_tc_main = Utils.findRequiredViewAsType(source, R.id.mine_qy_tc_main, "field 'mine_qy_tc_main'", RelativeLayout.class);
    target.linearLayoutEmptyNew = Utils.findRequiredViewAsType(source, R.id.qy_empty_new, "field 'linearLayoutEmptyNew'", LinearLayout.class);
    // Bound as a plain View with no type check, so any widget carrying this id satisfies the
    // lookup.
    target.layout_search = Utils.findRequiredView(source, R.id.layout_search, "field 'layout_search'");
    // All four listeners call the same gotoRegister, so the View passed in is the only thing that
    // tells the handler which control was tapped.
    view7f0902de = Utils.findRequiredView(source, R.id.mine_signing_back, "method 'gotoRegister'");
    view7f0902de.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
    view7f09028c = Utils.findRequiredView(source, R.id.mine_qy_jy, "method 'gotoRegister'");
    view7f09028c.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
    view7f090131 = Utils.findRequiredView(source, R.id.iv_capture_layout, "method 'gotoRegister'");
    view7f090131.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
    view7f090130 = Utils.findRequiredView(source, R.id.iv_capture_layout_empty, "method 'gotoRegister'");
    view7f090130.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
  }

  @Override
  public void unbind() {
    MineSigningActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes a repeated unbind throw instead of running
    // twice on a released activity.
    this.target = null;

    target.recyclerView = null;
    target.linearLayout = null;
    target.linearLayoutEmpty = null;
    target.txtName = null;
    target.txtYisheng = null;
    target.txtAddress = null;
    target.ysIcon = null;
    target.txtFx = null;
    target.mine_qy_tc = null;
    target.txtFxContent = null;
    target.mine_qy_tc_main = null;
    target.linearLayoutEmptyNew = null;
    target.layout_search = null;

    // Each anonymous listener captures the activity, so removing it is what stops these views from
    // keeping the activity reachable.
    view7f0902de.setOnClickListener(null);
    view7f0902de = null;
    view7f09028c.setOnClickListener(null);
    view7f09028c = null;
    view7f090131.setOnClickListener(null);
    view7f090131 = null;
    view7f090130.setOnClickListener(null);
    view7f090130 = null;
  }
}
