/*
 * Connects the fragment's view fields to the inflated layout and later releases them. The
 * constructor looks up each of the 21 views by id in source and assigns it to the matching field
 * of target; unbind clears those same fields. Binding must happen before any fragment code that
 * touches the views, such as setBg or the network callback, and unbind must come after the last
 * such use.
 */
package com.telrero.patient.fup.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.telrero.patient.R;
import com.telrero.patient.widget.MSeekBar;

public class PatientFupLBTtFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled. It is set to null by unbind, which marks the binding as
   * cleared.
   */
  private PatientFupLBTtFragment target;

  /**
   * Utils.findRequiredViewAsType throws when an id is missing from source or the view is not of
   * the requested class, and the quoted field name goes into that error message. The order of the
   * lookups has no effect on the result.
   */
  public PatientFupLBTtFragment_ViewBinding(PatientFupLBTtFragment target, View source) {
    this.target = target;

    target.linearLayoutOne = Utils.findRequiredViewAsType(source, R.id.he_text_one_content, "field 'linearLayoutOne'", RoundLinearLayout.class);
    target.linearLayoutTwo = Utils.findRequiredViewAsType(source, R.id.he_text_two_content, "field 'linearLayoutTwo'", RoundLinearLayout.class);
    target.linearLayoutThree = Utils.findRequiredViewAsType(source, R.id.he_text_three_content, "field 'linearLayoutThree'", RoundLinearLayout.class);
    target.linearLayoutFour = Utils.findRequiredViewAsType(source, R.id.he_text_four_content, "field 'linearLayoutFour'", RoundLinearLayout.class);
    target.linearLayoutFive = Utils.findRequiredViewAsType(source, R.id.he_text_five_content, "field 'linearLayoutFive'", RoundLinearLayout.class);
    target.linearLayoutSix = Utils.findRequiredViewAsType(source, R.id.he_text_six_content, "field 'linearLayoutSix'", RoundLinearLayout.class);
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
  }

  @Override
  public void unbind() {
    PatientFupLBTtFragment target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding counts as finished while the local copy still
    // reaches the fragment to null its fields.
    this.target = null;

    // Nulling each field drops the fragment's references to the views. After this the fragment
    // must not use these fields, since each one is null.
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
  }
}
