/*
 * Connects AddFamilyVerificationActivity's fields and click handler to its layout. The constructor
 * looks up each view by id, assigns four fields and gives four views a debouncing click listener
 * that forwards to gotoRegister. unbind reverses all of this and may run only once.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.telrero.patient.widget.CaptchaTextView;

public class AddFamilyVerificationActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  private AddFamilyVerificationActivity target;

  /**
   * Each of these four fields keeps a view that received a click listener, so unbind can detach
   * it.
   */
  private View view7f0800cc;

  private View view7f080188;

  private View view7f08045b;

  private View view7f0804de;

  /**
   * Binds against the window's decor view, so the views are found only once the activity's layout
   * has been set.
   */
  public AddFamilyVerificationActivity_ViewBinding(AddFamilyVerificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddFamilyVerificationActivity_ViewBinding(final AddFamilyVerificationActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another type, fails at once with an exception that names the
    // field.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_login_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'editCode'", EditText.class);
    // The clear icon is both a field and a click source, so it is looked up untyped and then cast.
    view = Utils.findRequiredView(source, R.id.clear_edit, "field 'imgClear' and method 'gotoRegister'");
    target.imgClear = Utils.castView(view, R.id.clear_edit, "field 'imgClear'", ImageView.class);
    view7f0800cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code, "field 'captchaTextView' and method 'gotoRegister'");
    target.captchaTextView = Utils.castView(view, R.id.get_code, "field 'captchaTextView'", CaptchaTextView.class);
    view7f080188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    // to_login and select_address_back only forward clicks and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.to_login, "method 'gotoRegister'");
    view7f0804de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_address_back, "method 'gotoRegister'");
    view7f08045b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddFamilyVerificationActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editCode = null;
    target.imgClear = null;
    target.captchaTextView = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view7f0800cc.setOnClickListener(null);
    view7f0800cc = null;
    view7f080188.setOnClickListener(null);
    view7f080188 = null;
    view7f0804de.setOnClickListener(null);
    view7f0804de = null;
    view7f08045b.setOnClickListener(null);
    view7f08045b = null;
  }
}
