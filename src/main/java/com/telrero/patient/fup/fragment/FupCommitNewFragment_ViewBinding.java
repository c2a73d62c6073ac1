/*
 * Butter Knife binding for FupCommitNewFragment: the constructor fills ten view fields from the
 * source hierarchy and sends clicks on the save button and the time row to the fragment's onClick.
 * unbind nulls those fields and detaches both listeners. unbind works once; a second call throws
 * because the target is already cleared.
 */
package com.telrero.patient.fup.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class FupCommitNewFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null means the bindings are gone.
   */
  private FupCommitNewFragment target;

  private View viewBtnSave;
  private View viewLlItemTime;

  public FupCommitNewFragment_ViewBinding(
      final FupCommitNewFragment target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing from the layout or, for
    // typed lookups, when the view has another class.
    target.rl_sub_list = Utils.findRequiredViewAsType(source, R.id.rl_sub_list, "field 'rl_sub_list'", RecyclerView.class);
    target.rl_prop_list = Utils.findRequiredViewAsType(source, R.id.rl_prop_list, "field 'rl_prop_list'", RecyclerView.class);
    target.ll_show_content = Utils.findRequiredView(source, R.id.ll_show_content, "field 'll_show_content'");
    target.ll_tips = Utils.findRequiredView(source, R.id.ll_tips, "field 'll_tips'");
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.fl_null = Utils.findRequiredView(source, R.id.fl_null, "field 'fl_null'");
    target.tv_date_value = Utils.findRequiredViewAsType(source, R.id.tv_date_value, "field 'tv_date_value'", TextView.class);
    target.tv_item_date_title = Utils.findRequiredViewAsType(source, R.id.tv_item_date_title, "field 'tv_item_date_title'", TextView.class);
    target.ll_item_date = Utils.findRequiredView(source, R.id.ll_item_date, "field 'll_item_date'");
    target.sv_content_layout = Utils.findRequiredView(source, R.id.sv_content_layout, "field 'sv_content_layout'");

    viewBtnSave = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    // Debounced, so rapid repeated taps reach onClick once; both views call the same onClick,
    // which branches on the view id.
    viewBtnSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewLlItemTime = Utils.findRequiredView(source, R.id.ll_item_time, "method 'onClick'");
    viewLlItemTime.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FupCommitNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_sub_list = null;
    target.rl_prop_list = null;
    target.ll_show_content = null;
    target.ll_tips = null;
    target.tv_tips = null;
    target.fl_null = null;
    target.tv_date_value = null;
    target.tv_item_date_title = null;
    target.ll_item_date = null;
    target.sv_content_layout = null;

    // Detaching the listeners frees the anonymous classes that hold the fragment.
    viewBtnSave.setOnClickListener(null);
    viewBtnSave = null;
    viewLlItemTime.setOnClickListener(null);
    viewLlItemTime = null;
  }
}
