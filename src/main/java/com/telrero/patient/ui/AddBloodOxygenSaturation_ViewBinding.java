/*
 * Connects the activity's layout to its fields and its click handler. Three views are looked up
 * and stored in the activity's fields, and four clickable views all forward to gotoRegister, which
 * branches on the view ID. unbind undoes both and may be called only once.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class AddBloodOxygenSaturation_ViewBinding implements Unbinder {
  private AddBloodOxygenSaturation target;

  private View homeFollowBackView;
  private View addCheckTimeContentView;
  private View mmBtnSaveView;
  private View mmBtnCancelNewView;

  public AddBloodOxygenSaturation_ViewBinding(AddBloodOxygenSaturation target) {
    // Uses the window's decor view as the root when searching for the bound IDs.
    this(target, target.getWindow().getDecorView());
  }

  public AddBloodOxygenSaturation_ViewBinding(AddBloodOxygenSaturation target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has another type; the quoted
    // text names the field in that error.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.add_check_time, "field 'txtTime'", TextView.class);
    target.editXybhd = Utils.findRequiredViewAsType(source, R.id.edit_xybhd, "field 'editXybhd'", EditText.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.home_follow_back, "method 'gotoRegister'");
    homeFollowBackView = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the first one is handled,
    // e.g. a double tap on save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_check_time_content, "method 'gotoRegister'");
    addCheckTimeContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    mmBtnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_cancel_new, "method 'gotoRegister'");
    mmBtnCancelNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddBloodOxygenSaturation target = this.target;
    // A second call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.editXybhd = null;
    target.tv_unit = null;

    // The listeners are removed so the views no longer hold a reference to the activity.
    homeFollowBackView.setOnClickListener(null);
    homeFollowBackView = null;
    addCheckTimeContentView.setOnClickListener(null);
    addCheckTimeContentView = null;
    mmBtnSaveView.setOnClickListener(null);
    mmBtnSaveView = null;
    mmBtnCancelNewView.setOnClickListener(null);
    mmBtnCancelNewView = null;
  }
}
