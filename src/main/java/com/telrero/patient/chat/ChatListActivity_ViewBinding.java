/*
 * Connects ChatListActivity's four annotated view fields to views in its layout, and clears them
 * again. The constructor looks each view up by id under a root view and assigns it; unbind sets
 * the same fields to null and may be called once.
 */
package com.telrero.patient.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatListActivity_ViewBinding implements Unbinder {
  private ChatListActivity target;

  @UiThread
  public ChatListActivity_ViewBinding(ChatListActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatListActivity_ViewBinding(ChatListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing under source or the
    // view has another type.
    target.chatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'chatList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.chat_title, "field 'txtTitle'", TextView.class);
    target.linearLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.qy_empty, "field 'linearLayoutEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListActivity target = this.target;
    // A second unbind finds target already null and throws, instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatList = null;
    target.smartRefreshLayout = null;
    target.txtTitle = null;
    target.linearLayoutEmpty = null;
  }
}
