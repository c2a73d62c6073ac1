/*
 * Connects AddCheckActivity to its layout through ButterKnife. It looks up five views into the
 * activity's fields. It also gives six views a DebouncingOnClickListener that calls gotoRegister
 * with the clicked view. Each click target is kept in a field so that unbind can remove its
 * listener. unbind nulls the activity's fields and the listeners, and it throws if it runs a
 * second time.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.xw.repo.XEditText;

public class AddCheckActivity_ViewBinding implements Unbinder {
  private AddCheckActivity target;

  private View view7f080050;

  private View view7f08004f;

  private View view7f08032a;

  private View view7f080059;

  private View view7f080055;

  private View view7f080052;

  /**
   * With no source given, lookups search the window's decor view, which holds the whole activity
   * content.
   */
  public AddCheckActivity_ViewBinding(AddCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCheckActivity_ViewBinding(final AddCheckActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required and typed; the quoted name identifies the field in the error raised
    // when the id is missing or the view has another type.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.add_check_time, "field 'txtTime'", TextView.class);
    target.txtMes = Utils.findRequiredViewAsType(source, R.id.add_check_jg, "field 'txtMes'", XEditText.class);
    target.txtXm = Utils.findRequiredViewAsType(source, R.id.add_check_xm, "field 'txtXm'", TextView.class);
    target.recyclerViewOne = Utils.findRequiredViewAsType(source, R.id.recycle_inspection, "field 'recyclerViewOne'", RecyclerView.class);
    target.xmNew = Utils.findRequiredViewAsType(source, R.id.add_check_xm_new, "field 'xmNew'", XEditText.class);
    // Each click view is stored in its own field so that unbind can detach exactly these
    // listeners.
    view = Utils.findRequiredView(source, R.id.add_check_back, "method 'gotoRegister'");
    view7f080050 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been dispatched, so
    // a double tap on add or save reaches gotoRegister once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_check_add, "method 'gotoRegister'");
    view7f08004f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    view7f08032a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_check_xm_content, "method 'gotoRegister'");
    view7f080059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_check_time_content, "method 'gotoRegister'");
    view7f080055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_check_jg_content, "method 'gotoRegister'");
    view7f080052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gotoRegister(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddCheckActivity target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtMes = null;
    target.txtXm = null;
    target.recyclerViewOne = null;
    target.xmNew = null;

    // Removing each listener stops the views from holding references back to the activity.
    view7f080050.setOnClickListener(null);
    view7f080050 = null;
    view7f08004f.setOnClickListener(null);
    view7f08004f = null;
    view7f08032a.setOnClickListener(null);
    view7f08032a = null;
    view7f080059.setOnClickListener(null);
    view7f080059 = null;
    view7f080055.setOnClickListener(null);
    view7f080055 = null;
    view7f080052.setOnClickListener(null);
    view7f080052 = null;
  }
}
