/*
 * Fills a FeedBackActivity's two XEditText fields from its view tree when constructed and nulls
 * them on unbind, which may be called only once.
 */
package com.telrero.patient.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.xw.repo.XEditText;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set.
   */
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, and the quoted field name goes into that
    // error message.
    target.xEditTextTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'xEditTextTitle'", XEditText.class);
    target.xEditTextMes = Utils.findRequiredViewAsType(source, R.id.edit_mes, "field 'xEditTextMes'", XEditText.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xEditTextTitle = null;
    target.xEditTextMes = null;
  }
}
