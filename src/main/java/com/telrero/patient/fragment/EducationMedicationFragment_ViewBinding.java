/*
 * Connects EducationMedicationFragment's view fields to its layout and sends clicks on five views
 * to that fragment's single onMyClick, which must tell them apart by view id. Three of those
 * views, the ll_expend toggles, are also stored in fields on the fragment. id_add_drug and
 * to_select_drug_content are kept only here, since they are bound only for clicks. unbind nulls
 * every fragment field and detaches all five listeners, and calling it a second time throws.
 */
package com.telrero.patient.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

/**
 * 用药知识课
 */
public class EducationMedicationFragment_ViewBinding implements Unbinder {
  private EducationMedicationFragment target;

  /**
   * Each of these five view fields keeps a click-bound view so unbind can remove its listener;
   * none is read elsewhere in this class.
   */
  private View llExpend1View;

  private View llExpend2View;

  private View llExpend3View;

  private View idAddDrugView;

  private View toSelectDrugContentView;

  public EducationMedicationFragment_ViewBinding(final EducationMedicationFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup throws if the id is absent from the layout or the view has the wrong type, so
    // the layout must contain all listed ids.
    target.rv_list_1 = Utils.findRequiredViewAsType(source, R.id.rv_list_1, "field 'rv_list_1'", RecyclerView.class);
    target.rv_list_2 = Utils.findRequiredViewAsType(source, R.id.rv_list_2, "field 'rv_list_2'", RecyclerView.class);
    target.rv_list_3 = Utils.findRequiredViewAsType(source, R.id.rv_list_3, "field 'rv_list_3'", RecyclerView.class);
    target.rll_3 = Utils.findRequiredView(source, R.id.rll_3, "field 'rll_3'");
    target.rll_2 = Utils.findRequiredView(source, R.id.rll_2, "field 'rll_2'");
    target.iv_expend_1 = Utils.findRequiredViewAsType(source, R.id.iv_expend_1, "field 'iv_expend_1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_expend_1, "field 'll_expend_1' and method 'onMyClick'");
    target.ll_expend_1 = view;
    llExpend1View = view;
    // Debounced, so rapid repeat taps on one toggle produce a single onMyClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    target.iv_expend_2 = Utils.findRequiredViewAsType(source, R.id.iv_expend_2, "field 'iv_expend_2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_expend_2, "field 'll_expend_2' and method 'onMyClick'");
    target.ll_expend_2 = view;
    llExpend2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    target.iv_expend_3 = Utils.findRequiredViewAsType(source, R.id.iv_expend_3, "field 'iv_expend_3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_expend_3, "field 'll_expend_3' and method 'onMyClick'");
    target.ll_expend_3 = view;
    llExpend3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    // No fragment field receives this view; the fragment sees it only as the argument to
    // onMyClick.
    view = Utils.findRequiredView(source, R.id.id_add_drug, "method 'onMyClick'");
    idAddDrugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
    // Bound only for clicks, like id_add_drug above, so it must still exist in the layout.
    view = Utils.findRequiredView(source, R.id.to_select_drug_content, "method 'onMyClick'");
    toSelectDrugContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    EducationMedicationFragment target = this.target;
    // this.target doubles as the bound flag; clearing it first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_list_1 = null;
    target.rv_list_2 = null;
    target.rv_list_3 = null;
    target.rll_3 = null;
    target.rll_2 = null;
    target.iv_expend_1 = null;
    target.ll_expend_1 = null;
    target.iv_expend_2 = null;
    target.ll_expend_2 = null;
    target.iv_expend_3 = null;
    target.ll_expend_3 = null;

    // Listeners are removed from the locally held views because the fragment fields were already
    // nulled above.
    llExpend1View.setOnClickListener(null);
    llExpend1View = null;
    llExpend2View.setOnClickListener(null);
    llExpend2View = null;
    llExpend3View.setOnClickListener(null);
    llExpend3View = null;
    idAddDrugView.setOnClickListener(null);
    idAddDrugView = null;
    toSelectDrugContentView.setOnClickListener(null);
    toSelectDrugContentView = null;
  }
}
