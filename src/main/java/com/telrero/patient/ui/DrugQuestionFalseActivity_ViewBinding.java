/*
 * Connects DrugQuestionFalseActivity's annotated fields and click handler to views in a given
 * root. The one-argument constructor uses the window's decor view. The other looks up the editor
 * and the image grid by id and routes clicks on the back and save views to gotoRegister. unbind
 * clears the fields, detaches both listeners and drops the held views; a second call throws
 * IllegalStateException because target is already null.
 */
package com.telrero.patient.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.xw.repo.XEditText;

public class DrugQuestionFalseActivity_ViewBinding implements Unbinder {
  private DrugQuestionFalseActivity target;

  /**
   * Kept only so unbind can remove the back view's listener.
   */
  private View view7f0802de;

  private View view7f08032a;

  public DrugQuestionFalseActivity_ViewBinding(DrugQuestionFalseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DrugQuestionFalseActivity_ViewBinding(final DrugQuestionFalseActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup fail with the quoted field
    // description.
    target.editText = Utils.findRequiredViewAsType(source, R.id.question_edit, "field 'editText'", XEditText.class);
    target.recyclerViewImg = Utils.findRequiredViewAsType(source, R.id.recyclerView_img_one, "field 'recyclerViewImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.medicine_clinic_back, "method 'gotoRegister'");
    view7f0802de = view;
    // DebouncingOnClickListener ignores clicks that follow too closely, before gotoRegister's own
    // AntiShake check runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    view7f08032a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DrugQuestionFalseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.recyclerViewImg = null;

    view7f0802de.setOnClickListener(null);
    view7f0802de = null;
    view7f08032a.setOnClickListener(null);
    view7f08032a = null;
  }
}
