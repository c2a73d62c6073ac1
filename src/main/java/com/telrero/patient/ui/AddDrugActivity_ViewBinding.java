/*
 * Looks up the add-drug screen's views in a root view, stores them in AddDrugActivity's fields,
 * and routes clicks from fifteen controls to the activity's gotoRegister method. unbind later
 * reverses all of this. The constructor fills both the activity's fields and this object's private
 * view references. unbind needs those references to detach listeners after it has cleared the
 * activity, so construction must finish first and unbind may run only once. Every lookup is
 * required: a layout missing any of these IDs, or holding a view of a different type, fails during
 * construction rather than at first use.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Implements ButterKnife's Unbinder contract: bind everything in the constructor, then release
 * everything in a single unbind call.
 */
public class AddDrugActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as released, so a
   * second unbind throws.
   */
  private AddDrugActivity target;

  /**
   * Click-listening views are kept apart from the activity's fields. unbind clears those fields
   * before detaching listeners, and some of these views, such as addDrugNameContentView, have no
   * activity field at all.
   */
  private View tvTradeNameView;

  private View tvDrugSpecView;

  private View oneDateView;

  private View rtvMoreDoseView;

  private View llAddDrugView;

  private View remindCycleOptionView;

  private View remindContentEditView;

  private View addDrugNameContentView;

  private View dateAddView;

  private View endDateContentView;

  private View startDateContentView;

  private View pcContentView;

  private View addDrugBackView;

  private View tjContentView;

  private View saveView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set;
   * otherwise each required lookup finds nothing and throws.
   */
  public AddDrugActivity_ViewBinding(AddDrugActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The description strings are used only in ButterKnife's error message when a lookup or cast
   * fails, naming the field or method that the missing view was meant for.
   */
  public AddDrugActivity_ViewBinding(final AddDrugActivity target, View source) {
    this.target = target;

    target.txtName = Utils.findRequiredViewAsType(source, R.id.add_drug_name, "field 'txtName'", TextView.class);
    // Every clickable block below has this shape. findRequiredView throws IllegalStateException if
    // the ID is absent, castView throws if the view is not the requested type, and the listener is
    // attached only after both succeed.
    View view = Utils.findRequiredView(source, R.id.tv_trade_name, "field 'tvTradName' and method 'gotoRegister'");
    target.tvTradName = Utils.castView(view, R.id.tv_trade_name, "field 'tvTradName'", TextView.class);
    tvTradeNameView = view;
    // All fifteen listeners call the same gotoRegister with the clicked view, so the activity can
    // tell controls apart only through that view, for example its ID. DebouncingOnClickListener
    // drops a click that arrives before the previous one has been reset on the next main-thread
    // pass; its enabled flag is shared, so this also holds across different controls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter, not this.target. Nulling this.target
        // in unbind therefore does not free the activity from the listener; only removing the
        // listener does.
        target.gotoRegister(v);
      }
    });
    target.etTradeName = Utils.findRequiredViewAsType(source, R.id.et_trade_name, "field 'etTradeName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_drug_spec, "field 'tvDrugSpec' and method 'gotoRegister'");
    target.tvDrugSpec = Utils.castView(view, R.id.tv_drug_spec, "field 'tvDrugSpec'", TextView.class);
    tvDrugSpecView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    target.etDrugSpec = Utils.findRequiredViewAsType(source, R.id.et_drug_spec, "field 'etDrugSpec'", EditText.class);
    target.rvDosage = Utils.findRequiredViewAsType(source, R.id.rv_dosage, "field 'rvDosage'", RecyclerView.class);
    target.txtTj = Utils.findRequiredViewAsType(source, R.id.drug_tj_text, "field 'txtTj'", TextView.class);
    target.txtPc = Utils.findRequiredViewAsType(source, R.id.drug_pc_text, "field 'txtPc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yysj_one_date, "field 'txtOneDate' and method 'gotoRegister'");
    target.txtOneDate = Utils.castView(view, R.id.yysj_one_date, "field 'txtOneDate'", TextView.class);
    oneDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    target.etDrugTimeHour = Utils.findRequiredViewAsType(source, R.id.et_drug_time_hour, "field 'etDrugTimeHour'", EditText.class);
    target.etDrugTimeMinute = Utils.findRequiredViewAsType(source, R.id.et_drug_time_minute, "field 'etDrugTimeMinute'", EditText.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.txtStartDate = Utils.findRequiredViewAsType(source, R.id.drug_start_date, "field 'txtStartDate'", TextView.class);
    target.txtStopDate = Utils.findRequiredViewAsType(source, R.id.drug_stop_date, "field 'txtStopDate'", TextView.class);
    // Checked as a TextView, so any TextView subclass under this ID, including an EditText, passes
    // the check.
    target.etAttention = Utils.findRequiredViewAsType(source, R.id.et_attention, "field 'etAttention'", TextView.class);
    // Bound with no type check; the activity field receives the plain View.
    target.ll_attention = Utils.findRequiredView(source, R.id.ll_attention, "field 'll_attention'");
    view = Utils.findRequiredView(source, R.id.rtv_more_dose, "field 'rtvMoreDose' and method 'gotoRegister'");
    target.rtvMoreDose = Utils.castView(view, R.id.rtv_more_dose, "field 'rtvMoreDose'", RoundTextView.class);
    rtvMoreDoseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    target.rlDrug = Utils.findRequiredViewAsType(source, R.id.rl_drug, "field 'rlDrug'", RelativeLayout.class);
    target.lvAddDrug = Utils.findRequiredViewAsType(source, R.id.lv_add_drug, "field 'lvAddDrug'", ListView.class);
    target.add_drug_title = Utils.findRequiredViewAsType(source, R.id.add_drug_title, "field 'add_drug_title'", TextView.class);
    // No castView step follows, so ll_add_drug accepts any view type under this ID.
    view = Utils.findRequiredView(source, R.id.ll_add_drug, "field 'll_add_drug' and method 'gotoRegister'");
    target.ll_add_drug = view;
    llAddDrugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.medicine_know_two_details_recycle_new, "field 'recyclerViewImg'", RecyclerView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.to_select_drug_content, "field 'linearLayout'", RoundLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_drug_remind_cycle_option, "field 'tv_drug_remind_cycle_option' and method 'gotoRegister'");
    // Checked as an ImageView, so the layout must hold an ImageView or a subclass under this ID,
    // or castView throws.
    target.tv_drug_remind_cycle_option = Utils.castView(view, R.id.tv_drug_remind_cycle_option, "field 'tv_drug_remind_cycle_option'", ImageView.class);
    remindCycleOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    target.ll_drug_remind_content = Utils.findRequiredView(source, R.id.ll_drug_remind_content, "field 'll_drug_remind_content'");
    target.tv_drug_remind_content = Utils.findRequiredViewAsType(source, R.id.tv_drug_remind_content, "field 'tv_drug_remind_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_drug_remind_content_edit, "field 'tv_drug_remind_content_edit' and method 'gotoRegister'");
    target.tv_drug_remind_content_edit = Utils.castView(view, R.id.tv_drug_remind_content_edit, "field 'tv_drug_remind_content_edit'", RoundTextView.class);
    remindContentEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    // From here on the views carry only a click handler and no activity field, so the private
    // reference is the only handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.add_drug_name_content, "method 'gotoRegister'");
    addDrugNameContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yysj_date_add, "method 'gotoRegister'");
    dateAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_end_date_content, "method 'gotoRegister'");
    endDateContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_start_date_content, "method 'gotoRegister'");
    startDateContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_pc_content, "method 'gotoRegister'");
    pcContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_drug_back, "method 'gotoRegister'");
    addDrugBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.drug_tj_content, "method 'gotoRegister'");
    tjContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    // Last binding. If an earlier lookup threw, none of the later listeners were attached and no
    // binder instance exists for the caller to unbind.
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
  }

  /**
   * Releases in three steps: take and clear target, null each activity field, then detach and drop
   * each listener view.
   */
  @Override
  public void unbind() {
    AddDrugActivity target = this.target;
    // A second call finds target already null and throws, so each successful construction pairs
    // with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the view tree be collected even if the activity lives on;
    // any later read of these fields from the activity sees null.
    target.txtName = null;
    target.tvTradName = null;
    target.etTradeName = null;
    target.tvDrugSpec = null;
    target.etDrugSpec = null;
    target.rvDosage = null;
    target.txtTj = null;
    target.txtPc = null;
    target.txtOneDate = null;
    target.etDrugTimeHour = null;
    target.etDrugTimeMinute = null;
    target.mFlowLayout = null;
    target.txtStartDate = null;
    target.txtStopDate = null;
    target.etAttention = null;
    target.ll_attention = null;
    target.rtvMoreDose = null;
    target.rlDrug = null;
    target.lvAddDrug = null;
    target.add_drug_title = null;
    target.ll_add_drug = null;
    target.recyclerViewImg = null;
    target.linearLayout = null;
    target.tv_drug_remind_cycle_option = null;
    target.ll_drug_remind_content = null;
    target.tv_drug_remind_content = null;
    target.tv_drug_remind_content_edit = null;

    // Detaching is required because each listener holds the activity. These view fields are read
    // here, so nothing may clear them before this point.
    tvTradeNameView.setOnClickListener(null);
    tvTradeNameView = null;
    tvDrugSpecView.setOnClickListener(null);
    tvDrugSpecView = null;
    oneDateView.setOnClickListener(null);
    oneDateView = null;
    rtvMoreDoseView.setOnClickListener(null);
    rtvMoreDoseView = null;
    llAddDrugView.setOnClickListener(null);
    llAddDrugView = null;
    remindCycleOptionView.setOnClickListener(null);
    remindCycleOptionView = null;
    remindContentEditView.setOnClickListener(null);
    remindContentEditView = null;
    addDrugNameContentView.setOnClickListener(null);
    addDrugNameContentView = null;
    dateAddView.setOnClickListener(null);
    dateAddView = null;
    endDateContentView.setOnClickListener(null);
    endDateContentView = null;
    startDateContentView.setOnClickListener(null);
    startDateContentView = null;
    pcContentView.setOnClickListener(null);
    pcContentView = null;
    addDrugBackView.setOnClickListener(null);
    addDrugBackView = null;
    tjContentView.setOnClickListener(null);
    tjContentView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
