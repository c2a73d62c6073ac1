/*
 * Binds IncomeDetailedActivity's refresh layout, list and no-data text into its fields and sends
 * clicks on the back view to onClicks. Each lookup fails at once if the view is missing or has the
 * wrong type. unbind may run only once; it nulls the three fields and removes the listener, so the
 * back view no longer holds the activity.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IncomeDetailedActivity_ViewBinding implements Unbinder {
  private IncomeDetailedActivity target;

  /**
   * The back view has no field on the activity, so this reference is what lets unbind remove its
   * listener.
   */
  private View view2;

  @UiThread
  public IncomeDetailedActivity_ViewBinding(IncomeDetailedActivity target) {
    // The decor view is the search root, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeDetailedActivity_ViewBinding(final IncomeDetailedActivity target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.rv_list = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rv_list'", RecyclerView.class);
    target.mTvNoData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mTvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClicks'");
    view2 = view;
    // The debounced listener ignores taps that arrive before it re-enables itself, so a rapid
    // repeat tap does not call onClicks again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw.
    this.target = null;

    target.smartRefreshLayout = null;
    target.rv_list = null;
    target.mTvNoData = null;

    view2.setOnClickListener(null);
    view2 = null;
  }
}
