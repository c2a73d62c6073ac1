/*
 * Binds views from a fragment's layout into fields of MesFragment and routes clicks on three of
 * them to its onClicks method, using Butter Knife helpers. The constructor looks up each view in
 * the source view and fills the target's fields. It also attaches debounced click listeners and
 * keeps those views so unbind can later detach them. Calling unbind clears the fields and
 * listeners, and it may run only once.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MesFragment_ViewBinding implements Unbinder {
  private MesFragment target;

  /**
   * Held only so unbind can remove the click listener from this view; the same applies to the next
   * two fields.
   */
  private View tvEditClickView;

  private View allSelectClickView;

  private View deleteClickView;

  public MesFragment_ViewBinding(final MesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of the wrong type; the quoted text
    // names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_main, "field 'recyclerView'", RecyclerView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'onClicks'");
    target.tv_edit = Utils.castView(view, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    tvEditClickView = view;
    // All three listeners call the same onClicks, so that method must tell the clicked views
    // apart, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.rl_bottom = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    target.iv_allselect_icon = Utils.findRequiredViewAsType(source, R.id.iv_allselect_icon, "field 'iv_allselect_icon'", ImageView.class);
    // This view and the delete view get a click listener but no field on the target.
    view = Utils.findRequiredView(source, R.id.ll_bottom_allselect, "method 'onClicks'");
    allSelectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onClicks'");
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MesFragment target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.linearLayoutEmpty = null;
    target.tv_edit = null;
    target.rl_bottom = null;
    target.iv_allselect_icon = null;

    // Removing the listeners stops these views from keeping the fragment reachable through them.
    tvEditClickView.setOnClickListener(null);
    tvEditClickView = null;
    allSelectClickView.setOnClickListener(null);
    allSelectClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
