/*
 * Finds the tabs_rg RadioGroup and sy_tab RadioButton in a view tree and stores them in
 * MainActivity's fields, and unbind clears them again; the one-argument constructor searches the
 * activity's decor view.
 */
package com.telrero.patient;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.tabs_rg, "field 'radioGroup'", RadioGroup.class);
    target.radioButtonSy = Utils.findRequiredViewAsType(source, R.id.sy_tab, "field 'radioButtonSy'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroup = null;
    target.radioButtonSy = null;
  }
}
