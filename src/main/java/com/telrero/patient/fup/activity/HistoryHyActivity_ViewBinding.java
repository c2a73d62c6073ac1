/*
 * Binds HistoryHyActivity's title, refresh layout, list and empty-view fields from its layout, and
 * sets them back to null on unbind.
 */
package com.telrero.patient.fup.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryHyActivity_ViewBinding implements Unbinder {
  private HistoryHyActivity target;

  @UiThread
  public HistoryHyActivity_ViewBinding(HistoryHyActivity target) {
    // With no explicit source, views are looked up in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryHyActivity_ViewBinding(HistoryHyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.srlHP = Utils.findRequiredViewAsType(source, R.id.srl_history_pictures, "field 'srlHP'", SmartRefreshLayout.class);
    target.rvHP = Utils.findRequiredViewAsType(source, R.id.rv_history_pictures, "field 'rvHP'", RecyclerView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryHyActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.srlHP = null;
    target.rvHP = null;
    target.linearLayoutEmpty = null;
  }
}
