/*
 * Wires the add-drug screen's views into a NewAddDrugActivity. The constructor looks up nine views
 * by id and stores them in the activity's fields, and it attaches a debouncing click listener to
 * twelve views. All twelve listeners forward to the activity's single gotoRegister method, which
 * receives the clicked View and must tell the views apart itself. The views that carry listeners
 * are kept in this object's own fields so that unbind can detach them later. unbind undoes the
 * constructor and may be called only once; after it, the activity's fields and this object's
 * references are all null.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class NewAddDrugActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks an instance that is already
   * unbound, and unbind uses that to reject a second call.
   */
  private NewAddDrugActivity target;

  /**
   * Each View field below holds a view that was given a click listener. It is kept only so that
   * unbind can remove the listener and drop the reference.
   */
  private View yysjOneDateView;

  private View drugUnitTextView;

  private View addDrugNameContentView;

  private View rlDrugSpecView;

  private View yysjDateAddView;

  private View drugEndDateContentView;

  private View drugStartDateContentView;

  private View drugPcContentView;

  private View addDrugBackView;

  private View drugTjContentView;

  private View mmBtnCancelView;

  private View mmBtnSaveView;

  /**
   * Uses the window's decor view as the search root, so each id is looked up across the whole
   * activity layout.
   */
  public NewAddDrugActivity_ViewBinding(NewAddDrugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils.findRequired... call throws IllegalStateException naming the quoted field or method
   * if source lacks the id. The ...AsType and castView calls also throw if the view is not of the
   * given class. A layout change that drops or retypes one of these ids therefore fails here, at
   * bind time.
   */
  public NewAddDrugActivity_ViewBinding(final NewAddDrugActivity target, View source) {
    this.target = target;

    View view;
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.drug_start_date, "field 'txtStartDate'", TextView.class);
    target.txtStopDate = Utils.findRequiredViewAsType(source, R.id.drug_stop_date, "field 'txtStopDate'", TextView.class);
    // This view is both a field and a click target. It is looked up once untyped, then cast for
    // the field and reused for the listener; drug_unit_text below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.yysj_one_date, "field 'txtOneDate' and method 'gotoRegister'");
    target.txtOneDate = Utils.castView(view, R.id.yysj_one_date, "field 'txtOneDate'", TextView.class);
    yysjOneDateView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled on the main thread, so a quick double tap reaches gotoRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    target.txtPc = Utils.findRequiredViewAsType(source, R.id.drug_pc_text, "field 'txtPc'", TextView.class);
    target.txtTj = Utils.findRequiredViewAsType(source, R.id.drug_tj_text, "field 'txtTj'", TextView.class);
    view = Utils.findRequiredView(source, R.id.drug_unit_text, "field 'txtUnit' and method 'gotoRegister'");
    target.txtUnit = Utils.castView(view, R.id.drug_unit_text, "field 'txtUnit'", TextView.class);
    drugUnitTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.add_drug_name, "field 'txtName'", TextView.class);
    target.editTextSize = Utils.findRequiredViewAsType(source, R.id.unit_size, "field 'editTextSize'", EditText.class);
    // From here on the views are click targets only and none is stored on the activity. Each one
    // calls gotoRegister, including the back, cancel and save buttons, so gotoRegister must handle
    // all of these ids.
    view = Utils.findRequiredView(source, R.id.add_drug_name_content, "method 'gotoRegister'");
    addDrugNameContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_drug_spec, "method 'gotoRegister'");
    rlDrugSpecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yysj_date_add, "method 'gotoRegister'");
    yysjDateAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_end_date_content, "method 'gotoRegister'");
    drugEndDateContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_start_date_content, "method 'gotoRegister'");
    drugStartDateContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_pc_content, "method 'gotoRegister'");
    drugPcContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_drug_back, "method 'gotoRegister'");
    addDrugBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_tj_content, "method 'gotoRegister'");
    drugTjContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_cancel, "method 'gotoRegister'");
    mmBtnCancelView = view;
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
  }

  @Override
  public void unbind() {
    NewAddDrugActivity target = this.target;
    // The first call nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so that it no longer refers to the view tree after
    // unbinding.
    target.mFlowLayout = null;
    target.txtStartDate = null;
    target.txtStopDate = null;
    target.txtOneDate = null;
    target.txtPc = null;
    target.txtTj = null;
    target.txtUnit = null;
    target.txtName = null;
    target.editTextSize = null;

    // Each listener is removed before its reference is dropped, so a later click cannot reach
    // gotoRegister on an unbound activity.
    yysjOneDateView.setOnClickListener(null);
    yysjOneDateView = null;
    drugUnitTextView.setOnClickListener(null);
    drugUnitTextView = null;
    addDrugNameContentView.setOnClickListener(null);
    addDrugNameContentView = null;
    rlDrugSpecView.setOnClickListener(null);
    rlDrugSpecView = null;
    yysjDateAddView.setOnClickListener(null);
    yysjDateAddView = null;
    drugEndDateContentView.setOnClickListener(null);
    drugEndDateContentView = null;
    drugStartDateContentView.setOnClickListener(null);
    drugStartDateContentView = null;
    drugPcContentView.setOnClickListener(null);
    drugPcContentView = null;
    addDrugBackView.setOnClickListener(null);
    addDrugBackView = null;
    drugTjContentView.setOnClickListener(null);
    drugTjContentView = null;
    mmBtnCancelView.setOnClickListener(null);
    mmBtnCancelView = null;
    mmBtnSaveView.setOnClickListener(null);
    mmBtnSaveView = null;
  }
}
