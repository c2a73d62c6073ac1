/*
 * Binds DebugActivity's views and click handlers by id and undoes that binding in unbind. The
 * one-argument constructor searches the activity's decor view. The two-argument one looks up each
 * view in source, assigns the TextViews and ll_ip into the activity, and gives five views a
 * debouncing listener that forwards to onClicks. Those five click views are also kept here so
 * unbind can remove their listeners after clearing the activity's fields.
 */
package com.telrero.patient;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DebugActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private DebugActivity target;

  private View llIpView;

  private View tvBackView;

  private View llHxAppkeyView;

  private View llWxzfPidView;

  private View llWxOpenidView;

  public DebugActivity_ViewBinding(DebugActivity target) {
    // Uses the decor view so lookups cover the whole window, which must already hold the content
    // layout or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public DebugActivity_ViewBinding(final DebugActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with a message naming the field if the id is missing from source
    // or the view is not a TextView.
    target.tv_appname = Utils.findRequiredViewAsType(source, R.id.tv_appname, "field 'tv_appname'", TextView.class);
    target.tv_ip = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tv_ip'", TextView.class);
    target.tv_hx_appkey = Utils.findRequiredViewAsType(source, R.id.tv_hx_appkey, "field 'tv_hx_appkey'", TextView.class);
    target.tv_sys_version = Utils.findRequiredViewAsType(source, R.id.tv_sys_version, "field 'tv_sys_version'", TextView.class);
    target.tv_screen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tv_screen'", TextView.class);
    target.tv_mode = Utils.findRequiredViewAsType(source, R.id.tv_mode, "field 'tv_mode'", TextView.class);
    target.tv_brand = Utils.findRequiredViewAsType(source, R.id.tv_brand, "field 'tv_brand'", TextView.class);
    target.tv_version_name = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tv_version_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_ip, "field 'll_ip' and method 'onClicks'");
    target.ll_ip = view;
    llIpView = view;
    // DebouncingOnClickListener ignores clicks that follow another too closely, so a fast double
    // tap reaches onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    target.tv_chid = Utils.findRequiredViewAsType(source, R.id.tv_chid, "field 'tv_chid'", TextView.class);
    target.tv_cur_ip = Utils.findRequiredViewAsType(source, R.id.tv_cur_ip, "field 'tv_cur_ip'", TextView.class);
    // tv_back has no field in the activity, so only this binding keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onClicks'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hx_appkey, "method 'onClicks'");
    llHxAppkeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wxzf_pid, "method 'onClicks'");
    llWxzfPidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_wx_openid, "method 'onClicks'");
    llWxOpenidView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target and then nulls it first, so a second call throws IllegalStateException instead
    // of clearing twice.
    DebugActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_appname = null;
    target.tv_ip = null;
    target.tv_hx_appkey = null;
    target.tv_sys_version = null;
    target.tv_screen = null;
    target.tv_mode = null;
    target.tv_brand = null;
    target.tv_version_name = null;
    target.ll_ip = null;
    target.tv_chid = null;
    target.tv_cur_ip = null;

    // Removing the listeners stops these views from holding listeners that reference the activity.
    llIpView.setOnClickListener(null);
    llIpView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    llHxAppkeyView.setOnClickListener(null);
    llHxAppkeyView = null;
    llWxzfPidView.setOnClickListener(null);
    llWxzfPidView = null;
    llWxOpenidView.setOnClickListener(null);
    llWxOpenidView = null;
  }
}
