/*
 * Binds MonitoringActivity's date and weekday labels, its RecyclerView and its empty layout, then
 * attaches one listener to each of the seven ids in the activity's @OnClick list. Every listener
 * forwards to gotoRegister, whose switch on the view id chooses the action, so the wiring order
 * here has no effect. unbind clears the four fields and all seven listeners and throws if called
 * again.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class MonitoringActivity_ViewBinding implements Unbinder {
  private MonitoringActivity target;

  /**
   * One field per clickable view, kept only so unbind can detach the matching listener.
   */
  private View view7f09037b;

  private View view7f090377;

  private View view7f09037c;

  private View view7f090378;

  private View view7f09037d;

  private View view7f09023e;

  private View view7f09030c;

  public MonitoringActivity_ViewBinding(MonitoringActivity target) {
    // Looks up views under the decor view, so the activity's layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MonitoringActivity_ViewBinding(final MonitoringActivity target, View source) {
    this.target = target;

    // Required lookups throw if an id is absent or its widget is not the given class, so a layout
    // change surfaces here at bind time.
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.mo_time, "field 'txtTime'", TextView.class);
    target.txtWeek = Utils.findRequiredViewAsType(source, R.id.week, "field 'txtWeek'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_main, "field 'recyclerView'", RecyclerView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
    // Debounced, so a rapid double tap opens a single detail screen instead of two.
    view7f09037b = Utils.findRequiredView(source, R.id.to_xy, "method 'gotoRegister'");
    view7f09037b.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
    view7f090377 = Utils.findRequiredView(source, R.id.to_xt, "method 'gotoRegister'");
    view7f090377.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
    view7f09037c = Utils.findRequiredView(source, R.id.to_tw, "method 'gotoRegister'");
    view7f09037c.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
    view7f090378 = Utils.findRequiredView(source, R.id.to_pef, "method 'gotoRegister'");
    view7f090378.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
    view7f09037d = Utils.findRequiredView(source, R.id.to_xybhd, "method 'gotoRegister'");
    view7f09037d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
    view7f09023e = Utils.findRequiredView(source, R.id.jkpg, "method 'gotoRegister'");
    view7f09023e.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
    view7f09030c = Utils.findRequiredView(source, R.id.medicine_consulting_back, "method 'gotoRegister'");
    view7f09030c.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegister(view);
      }
    });
  }

  @Override
  public void unbind() {
    MonitoringActivity target = this.target;
    // Clearing target first turns a second unbind into an exception rather than a repeat of the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTime = null;
    target.txtWeek = null;
    target.recyclerView = null;
    target.linearLayoutEmpty = null;

    // Dropping the listeners releases their captured reference to the activity along with the view
    // fields.
    view7f09037b.setOnClickListener(null);
    view7f09037b = null;
    view7f090377.setOnClickListener(null);
    view7f090377 = null;
    view7f09037c.setOnClickListener(null);
    view7f09037c = null;
    view7f090378.setOnClickListener(null);
    view7f090378 = null;
    view7f09037d.setOnClickListener(null);
    view7f09037d = null;
    view7f09023e.setOnClickListener(null);
    view7f09023e = null;
    view7f09030c.setOnClickListener(null);
    view7f09030c = null;
  }
}
