/*
 * Binds the views of HomeFollowActivity's layout into its fields and sends clicks on five views to
 * its single gotoRegister handler. The two-argument constructor looks up each view under the given
 * root and fails at once if a required view is absent or has the wrong type. It then installs a
 * debounced click listener on each click view. Those five views are also kept in this object's own
 * fields because unbind must later detach their listeners. unbind may run only once, and
 * afterwards the activity's bound fields are null.
 */
package com.telrero.patient.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrero.patient.R;

public class HomeFollowActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how a second unbind call is
   * detected.
   */
  private HomeFollowActivity target;

  /**
   * Kept so unbind can remove the click listener; the same view is also stored on the target as
   * the TextView field shang.
   */
  private View shangView;

  private View xiaView;

  /**
   * view2, view3 and view4 are click-only views with no field on the activity, so these references
   * are the only way unbind can reach them again.
   */
  private View view2;

  private View view3;

  private View view4;

  @UiThread
  public HomeFollowActivity_ViewBinding(HomeFollowActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeFollowActivity_ViewBinding(final HomeFollowActivity target, View source) {
    this.target = target;

    View view;
    target.txtOne = Utils.findRequiredViewAsType(source, R.id.mm_text_one, "field 'txtOne'", TextView.class);
    target.txtTwo = Utils.findRequiredViewAsType(source, R.id.mm_text_two, "field 'txtTwo'", TextView.class);
    target.txtThree = Utils.findRequiredViewAsType(source, R.id.mm_text_three, "field 'txtThree'", TextView.class);
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.mm_img_one, "field 'imgOne'", ImageView.class);
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.mm_img_two, "field 'imgTwo'", ImageView.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.mm_img_three, "field 'imgThree'", ImageView.class);
    // One lookup serves both the field cast and the listener, which is why the description names
    // both the field and the method.
    view = Utils.findRequiredView(source, R.id.medicine_shang, "field 'shang' and method 'gotoRegister'");
    target.shang = Utils.castView(view, R.id.medicine_shang, "field 'shang'", TextView.class);
    shangView = view;
    // All five click views call the same gotoRegister, so the handler has to tell them apart by
    // the view it is passed, for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.medicine_xia, "field 'xia' and method 'gotoRegister'");
    target.xia = Utils.castView(view, R.id.medicine_xia, "field 'xia'", TextView.class);
    xiaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    target.line = Utils.findRequiredViewAsType(source, R.id.medicine_line, "field 'line'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mm_btn_cancel_new, "method 'gotoRegister'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_follow_back, "method 'gotoRegister'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mm_btn_save, "method 'gotoRegister'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegister(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFollowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind throw rather than null the
    // fields a second time.
    this.target = null;

    target.txtOne = null;
    target.txtTwo = null;
    target.txtThree = null;
    target.imgOne = null;
    target.imgTwo = null;
    target.imgThree = null;
    target.shang = null;
    target.xia = null;
    target.line = null;

    // Each anonymous listener captures the activity, so the listeners are removed to stop the
    // views from keeping it reachable.
    shangView.setOnClickListener(null);
    shangView = null;
    xiaView.setOnClickListener(null);
    xiaView = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
  }
}
