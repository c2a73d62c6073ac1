/*
 * Binds three TextViews of SettingActivity into its fields and sends clicks on the title view to
 * onClicks. unbind nulls the fields and detaches the click listener. The title view is kept in its
 * own field because it has no counterpart in the activity, and unbind needs it to remove the
 * listener from the same view.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewMmTopTc;

  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    target.txtCache = Utils.findRequiredViewAsType(source, R.id.cache_size, "field 'txtCache'", TextView.class);
    target.txtVer = Utils.findRequiredViewAsType(source, R.id.ver_code, "field 'txtVer'", TextView.class);
    target.mine_ver_check_tag = Utils.findRequiredViewAsType(source, R.id.mine_ver_check_tag, "field 'mine_ver_check_tag'", TextView.class);
    // The "method 'onClicks'" text names the binding in the error raised when the layout lacks
    // this id.
    View view = Utils.findRequiredView(source, R.id.mm_top_t_c, "method 'onClicks'");
    viewMmTopTc = view;
    // ButterKnife's debouncing listener drops clicks that follow another too quickly, so very fast
    // taps may add fewer than one each to the activity's tap count.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClicks(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtCache = null;
    target.txtVer = null;
    target.mine_ver_check_tag = null;

    // Removing the listener drops the anonymous class's reference to the activity it captured as
    // target.
    viewMmTopTc.setOnClickListener(null);
    viewMmTopTc = null;
  }
}
