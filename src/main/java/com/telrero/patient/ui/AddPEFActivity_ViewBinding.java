/*
 * Looks up the PEF entry screen's views and assigns them to AddPEFActivity's fields, sends clicks
 * on five views to its gotoRegister method, and undoes all of this in unbind. Every lookup is
 * required, so the constructor must run after the activity's content view is set. Each click view
 * is kept in its own field only so that unbind can detach its listener. unbind is meant to run
 * once; a second call throws.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class AddPEFActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a null here is how a repeated unbind is detected.
   */
  private AddPEFActivity target;

  private View view2131230743;

  private View view2131230748;

  private View view2131230749;

  private View view2131231147;

  private View view2131231176;

  public AddPEFActivity_ViewBinding(AddPEFActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public AddPEFActivity_ViewBinding(final AddPEFActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field in its message, if the id is missing
    // from the layout or the view is not a TextView.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.add_check_time, "field 'txtTime'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time'", TextView.class);
    target.editPef = Utils.findRequiredViewAsType(source, R.id.edit_pef, "field 'editPef'", EditText.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // The quoted text names the bound method and appears in the error thrown when this id is
    // absent.
    view = Utils.findRequiredView(source, R.id.home_follow_back, "method 'gotoRegister'");
    view2131230743 = view;
    // All five listeners call the same gotoRegister, which has to tell the views apart by their
    // ids; the debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_check_time_content, "method 'gotoRegister'");
    view2131230748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_check_time_content_new, "method 'gotoRegister'");
    view2131230749 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    view2131231147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_cancel_new, "method 'gotoRegister'");
    view2131231176 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddPEFActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields keeps it from holding views after unbinding.
    target.txtTime = null;
    target.time = null;
    target.editPef = null;
    target.tv_unit = null;

    // Clearing each listener releases the anonymous listener and the final target it captured.
    view2131230743.setOnClickListener(null);
    view2131230743 = null;
    view2131230748.setOnClickListener(null);
    view2131230748 = null;
    view2131230749.setOnClickListener(null);
    view2131230749 = null;
    view2131231147.setOnClickListener(null);
    view2131231147 = null;
    view2131231176.setOnClickListener(null);
    view2131231176 = null;
  }
}
