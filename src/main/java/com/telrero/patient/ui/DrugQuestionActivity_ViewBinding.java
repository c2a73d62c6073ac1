/*
 * Connects DrugQuestionActivity's view fields and click handler to its layout. The constructor
 * finds the image list and editor by id and sends clicks on the back and save buttons to
 * gotoRegister through debouncing listeners; unbind undoes all of it. The one-argument constructor
 * looks up views from the activity's decor view.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.xw.repo.XEditText;

public class DrugQuestionActivity_ViewBinding implements Unbinder {
  private DrugQuestionActivity target;

  /**
   * Both button views are kept so unbind can detach their listeners.
   */
  private View view;

  private View view2;

  public DrugQuestionActivity_ViewBinding(DrugQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DrugQuestionActivity_ViewBinding(final DrugQuestionActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail at bind time when an id is absent from the layout, naming the
    // field or method in the message.
    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recyclerView_img_one, "field 'recyclerViewImg'", RecyclerView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.question_edit, "field 'editText'", XEditText.class);
    view = Utils.findRequiredView(source, R.id.drug_question_back, "method 'gotoRegister'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    this.view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DrugQuestionActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewImg = null;
    target.editText = null;

    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
