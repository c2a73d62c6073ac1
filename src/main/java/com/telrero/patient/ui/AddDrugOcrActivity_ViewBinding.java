/*
 * Binds three views of the OCR drug-entry screen into AddDrugOcrActivity and sends clicks from
 * four controls to its gotoRegister method, which receives the clicked view to tell them apart. A
 * missing ID or wrongly typed view makes construction throw. unbind clears the three fields,
 * detaches the four listeners, and may run only once.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.roundview.RoundLinearLayout;
import com.telrero.patient.R;

public class AddDrugOcrActivity_ViewBinding implements Unbinder {
  private AddDrugOcrActivity target;

  private View addOcrView;

  private View tvOcrView;

  private View saveView;

  private View addDrugBackView;

  public AddDrugOcrActivity_ViewBinding(AddDrugOcrActivity target) {
    // Uses the window's decor view, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddDrugOcrActivity_ViewBinding(final AddDrugOcrActivity target, View source) {
    this.target = target;

    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.medicine_know_two_details_recycle_new, "field 'recyclerViewImg'", RecyclerView.class);
    target.recyclerViewTwo = Utils.findRequiredViewAsType(source, R.id.ocr_view, "field 'recyclerViewTwo'", RecyclerView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.to_select_drug_content, "field 'linearLayout'", RoundLinearLayout.class);
    // These four controls have no activity field. The private references are what unbind uses to
    // remove their listeners, which would otherwise keep the activity reachable.
    View view = Utils.findRequiredView(source, R.id.add_ocr, "method 'gotoRegister'");
    addOcrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ocr, "method 'gotoRegister'");
    tvOcrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    saveView = view;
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
  }

  @Override
  public void unbind() {
    AddDrugOcrActivity target = this.target;
    // A repeated unbind throws here because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewImg = null;
    target.recyclerViewTwo = null;
    target.linearLayout = null;

    addOcrView.setOnClickListener(null);
    addOcrView = null;
    tvOcrView.setOnClickListener(null);
    tvOcrView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    addDrugBackView.setOnClickListener(null);
    addDrugBackView = null;
  }
}
