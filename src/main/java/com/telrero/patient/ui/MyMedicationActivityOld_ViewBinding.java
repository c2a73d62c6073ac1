/*
 * Connects MyMedicationActivityOld's annotated view fields and its click handler to the inflated
 * layout, and undoes that on unbind. The constructor looks up each required view and fills the
 * four plain fields and the settings image. It routes the settings, back and details views to
 * gotoRegister through debounced listeners, keeping those three views so unbind can detach them.
 * unbind clears the activity's fields and listeners once; a second call throws
 * IllegalStateException.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MyMedicationActivityOld_ViewBinding implements Unbinder {
  private MyMedicationActivityOld target;

  /**
   * Kept only so unbind can remove its click listener; the same view also fills target.img.
   */
  private View view7f0802f7;

  private View view7f0802ed;

  private View view7f0804dc;

  public MyMedicationActivityOld_ViewBinding(MyMedicationActivityOld target) {
    // Binds against the window's decor view, so the activity's layout must already be set or each
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public MyMedicationActivityOld_ViewBinding(final MyMedicationActivityOld target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_main, "field 'recyclerView'", RecyclerView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'txtTime'", TextView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'relativeLayout'", RelativeLayout.class);
    // mem_setting is looked up once and used both as the img field and as a click source; the
    // description string only appears in the error if the view is missing.
    view = Utils.findRequiredView(source, R.id.mem_setting, "field 'img' and method 'gotoRegister'");
    target.img = Utils.castView(view, R.id.mem_setting, "field 'img'", ImageView.class);
    view7f0802f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medicine_know_one_details_back, "method 'gotoRegister'");
    view7f0802ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_details, "method 'gotoRegister'");
    view7f0804dc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyMedicationActivityOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails at the check above instead of
    // running again.
    this.target = null;

    target.recyclerView = null;
    target.txtTime = null;
    target.linearLayoutEmpty = null;
    target.relativeLayout = null;
    target.img = null;

    view7f0802f7.setOnClickListener(null);
    view7f0802f7 = null;
    view7f0802ed.setOnClickListener(null);
    view7f0802ed = null;
    view7f0804dc.setOnClickListener(null);
    view7f0804dc = null;
  }
}
