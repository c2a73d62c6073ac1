/*
 * Binds three views of JPushVerifyActivity by resource id into its fields, checking each view's
 * type, and unbind sets those fields back to null.
 */
package com.telrero.patient.jp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;

public class JPushVerifyActivity_ViewBinding implements Unbinder {
  private JPushVerifyActivity target;

  public JPushVerifyActivity_ViewBinding(JPushVerifyActivity target) {
    // Uses the activity window's decor view as the root that the ids are searched under.
    this(target, target.getWindow().getDecorView());
  }

  public JPushVerifyActivity_ViewBinding(JPushVerifyActivity target, View source) {
    this.target = target;

    target.roundTextView = Utils.findRequiredViewAsType(source, R.id.jp_phone_login, "field 'roundTextView'", RoundTextView.class);
    target.roundTextViewNew = Utils.findRequiredViewAsType(source, R.id.jp_to_login, "field 'roundTextViewNew'", RoundTextView.class);
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'tvLog'", TextView.class);
  }

  @Override
  public void unbind() {
    JPushVerifyActivity target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundTextView = null;
    target.roundTextViewNew = null;
    target.tvLog = null;
  }
}
