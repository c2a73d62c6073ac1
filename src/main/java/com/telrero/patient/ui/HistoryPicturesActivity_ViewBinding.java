/*
 * Binds four views of a HistoryPicturesActivity window into its fields, with no listeners. Each
 * lookup throws if its id is missing or the view has the wrong type. unbind only nulls the fields
 * and works once.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryPicturesActivity_ViewBinding implements Unbinder {
  private HistoryPicturesActivity target;

  /**
   * Searches the window's decor view, so the content view must already be set.
   */
  public HistoryPicturesActivity_ViewBinding(HistoryPicturesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryPicturesActivity_ViewBinding(HistoryPicturesActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.srlHP = Utils.findRequiredViewAsType(source, R.id.srl_history_pictures, "field 'srlHP'", SmartRefreshLayout.class);
    target.rvHP = Utils.findRequiredViewAsType(source, R.id.rv_history_pictures, "field 'rvHP'", RecyclerView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HistoryPicturesActivity target = this.target;
    // The target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.srlHP = null;
    target.rvHP = null;
    target.linearLayoutEmpty = null;
  }
}
