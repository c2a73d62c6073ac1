/*
 * Connects MedicineSuggestedActivity to its layout. The constructor looks up the list, empty-state
 * and refresh views by id, stores them in the activity's fields, and routes back-button taps to
 * gotoRegister. unbind clears those fields and the listener, and throws if it is called a second
 * time.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MedicineSuggestedActivity_ViewBinding implements Unbinder {
  private MedicineSuggestedActivity target;

  /**
   * Kept so unbind can detach the back button's click listener.
   */
  private View view7f0802f4;

  public MedicineSuggestedActivity_ViewBinding(MedicineSuggestedActivity target) {
    // Uses the window's decor view as the root for all id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public MedicineSuggestedActivity_ViewBinding(final MedicineSuggestedActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_suggested_drud, "field 'recyclerView'", RecyclerView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.medicine_suggested_back, "method 'gotoRegister'");
    view7f0802f4 = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach gotoRegister.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MedicineSuggestedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linearLayoutEmpty = null;
    target.smartRefreshLayout = null;

    view7f0802f4.setOnClickListener(null);
    view7f0802f4 = null;
  }
}
