/*
 * Binds the views of a HealthNumberActivity layout into the activity's fields and sends clicks
 * from nine of those views to its single gotoRegister method. The constructor finds each view
 * under a root view, checks its type, stores it on the activity and keeps every view given a
 * listener in a private field. unbind reverses this by clearing the activity's fields and removing
 * those listeners. Create one binding per activity instance and call unbind at most once, because
 * a second call throws.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.telrero.patient.R;
import com.telrero.patient.widget.MSeekBar;

/**
 * Holds the bound activity until unbind, plus each view that received a click listener so unbind
 * can detach it later.
 */
public class HealthNumberActivity_ViewBinding implements Unbinder {
  private HealthNumberActivity target;

  /**
   * Each of the nine view fields below holds a view that got a click listener, and stays non-null
   * until unbind clears it.
   */
  private View view7f0800c8;

  private View view7f0800c7;

  private View view7f0800c9;

  private View view7f0800cb;

  private View view7f0800ca;

  private View view7f0800cc;

  private View view7f0800c5;

  private View view7f0800d0;

  private View view7f0800ce;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole window and the
   * content view must already be set when this runs.
   */
  public HealthNumberActivity_ViewBinding(HealthNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every required lookup throws if its id is missing under source, so a layout lacking any of
   * these ids fails here rather than later on a null field.
   */
  public HealthNumberActivity_ViewBinding(final HealthNumberActivity target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the exception message when the id is absent, naming
    // the field and method that needed it.
    view = Utils.findRequiredView(source, R.id.he_text_one_content, "field 'linearLayoutOne' and method 'gotoRegister'");
    // castView also checks that the found view is a RoundLinearLayout and throws if it is some
    // other type.
    target.linearLayoutOne = Utils.castView(view, R.id.he_text_one_content, "field 'linearLayoutOne'", RoundLinearLayout.class);
    view7f0800c8 = view;
    // A debouncing listener ignores a click that arrives before the previous debounced click has
    // been re-enabled, which guards gotoRegister against rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nine listeners call the same gotoRegister with the clicked view, so the activity has
        // to tell the sources apart by that view, for example by its id.
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.he_text_two_content, "field 'linearLayoutTwo' and method 'gotoRegister'");
    target.linearLayoutTwo = Utils.castView(view, R.id.he_text_two_content, "field 'linearLayoutTwo'", RoundLinearLayout.class);
    view7f0800c7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.he_text_three_content, "field 'linearLayoutThree' and method 'gotoRegister'");
    target.linearLayoutThree = Utils.castView(view, R.id.he_text_three_content, "field 'linearLayoutThree'", RoundLinearLayout.class);
    view7f0800c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.he_text_four_content, "field 'linearLayoutFour' and method 'gotoRegister'");
    target.linearLayoutFour = Utils.castView(view, R.id.he_text_four_content, "field 'linearLayoutFour'", RoundLinearLayout.class);
    view7f0800cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.he_text_five_content, "field 'linearLayoutFive' and method 'gotoRegister'");
    target.linearLayoutFive = Utils.castView(view, R.id.he_text_five_content, "field 'linearLayoutFive'", RoundLinearLayout.class);
    view7f0800ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.he_text_six_content, "field 'linearLayoutSix' and method 'gotoRegister'");
    target.linearLayoutSix = Utils.castView(view, R.id.he_text_six_content, "field 'linearLayoutSix'", RoundLinearLayout.class);
    view7f0800cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    // These text views, the seek bar and the two background views are bound as fields only, with
    // no listener, so unbind only has to null them.
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.he_text_one_title, "field 'txtOne'", TextView.class);
    target.txtTwo = Utils.findRequiredViewAsType(source, R.id.he_text_two_title, "field 'txtTwo'", TextView.class);
    target.txtThree = Utils.findRequiredViewAsType(source, R.id.he_text_three_title, "field 'txtThree'", TextView.class);
    target.txtFour = Utils.findRequiredViewAsType(source, R.id.he_text_four_title, "field 'txtFour'", TextView.class);
    target.txtFive = Utils.findRequiredViewAsType(source, R.id.he_text_five_title, "field 'txtFive'", TextView.class);
    target.txtSix = Utils.findRequiredViewAsType(source, R.id.he_text_six_title, "field 'txtSix'", TextView.class);
    target.txtOneMes = Utils.findRequiredViewAsType(source, R.id.he_text_one_mes, "field 'txtOneMes'", TextView.class);
    target.txtTwoMes = Utils.findRequiredViewAsType(source, R.id.he_text_two_mes, "field 'txtTwoMes'", TextView.class);
    target.txtThreeMes = Utils.findRequiredViewAsType(source, R.id.he_text_three_mes, "field 'txtThreeMes'", TextView.class);
    target.txtFourMes = Utils.findRequiredViewAsType(source, R.id.he_text_four_mes, "field 'txtFourMes'", TextView.class);
    target.txtFiveMes = Utils.findRequiredViewAsType(source, R.id.he_text_five_mes, "field 'txtFiveMes'", TextView.class);
    target.txtSixMes = Utils.findRequiredViewAsType(source, R.id.he_text_six_mes, "field 'txtSixMes'", TextView.class);
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", MSeekBar.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.bg_new, "field 'relativeLayout'", RelativeLayout.class);
    target.relativeLayoutText = Utils.findRequiredViewAsType(source, R.id.bg_new_text, "field 'relativeLayoutText'", TextView.class);
    // The back, cancel and save views are not stored on the activity; only the local field is kept
    // so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.register_back, "method 'gotoRegister'");
    view7f0800c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_cancel_new, "method 'gotoRegister'");
    view7f0800d0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    view7f0800ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  /**
   * Clears every field set on the activity and every listener set in the constructor.
   */
  @Override
  public void unbind() {
    HealthNumberActivity target = this.target;
    // The target is cleared before any other work, so a second call fails here instead of
    // dereferencing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so any activity code that touches them
    // after unbind fails with a NullPointerException.
    target.linearLayoutOne = null;
    target.linearLayoutTwo = null;
    target.linearLayoutThree = null;
    target.linearLayoutFour = null;
    target.linearLayoutFive = null;
    target.linearLayoutSix = null;
    target.txtOne = null;
    target.txtTwo = null;
    target.txtThree = null;
    target.txtFour = null;
    target.txtFive = null;
    target.txtSix = null;
    target.txtOneMes = null;
    target.txtTwoMes = null;
    target.txtThreeMes = null;
    target.txtFourMes = null;
    target.txtFiveMes = null;
    target.txtSixMes = null;
    target.mSeekBar = null;
    target.relativeLayout = null;
    target.relativeLayoutText = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity.
    view7f0800c8.setOnClickListener(null);
    view7f0800c8 = null;
    view7f0800c7.setOnClickListener(null);
    view7f0800c7 = null;
    view7f0800c9.setOnClickListener(null);
    view7f0800c9 = null;
    view7f0800cb.setOnClickListener(null);
    view7f0800cb = null;
    view7f0800ca.setOnClickListener(null);
    view7f0800ca = null;
    view7f0800cc.setOnClickListener(null);
    view7f0800cc = null;
    view7f0800c5.setOnClickListener(null);
    view7f0800c5 = null;
    view7f0800d0.setOnClickListener(null);
    view7f0800d0 = null;
    view7f0800ce.setOnClickListener(null);
    view7f0800ce = null;
  }
}
