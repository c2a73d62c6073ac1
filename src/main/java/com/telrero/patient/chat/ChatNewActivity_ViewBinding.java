/*
 * Assigns fifteen views from ChatNewActivity's layout to its fields by id, and unbind sets the
 * same fifteen fields back to null. Together they cover the message list, the text input and send
 * button, the emotion and voice controls, the pager, the title and the refresh layout. The
 * constructor must run after the activity's content view is set, and unbind may run only once per
 * binding.
 */
package com.telrero.patient.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.telrero.patient.widget.AudioRecorderButton;
import com.telrero.patient.widget.NoScrollViewPager;
import com.telrero.patient.widget.StateButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatNewActivity_ViewBinding implements Unbinder {
  private ChatNewActivity target;

  @UiThread
  public ChatNewActivity_ViewBinding(ChatNewActivity target) {
    // Uses the window's decor view as the root for every lookup below, so the views must already
    // be in the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatNewActivity_ViewBinding(ChatNewActivity target, View source) {
    this.target = target;

    // Every lookup throws an exception naming the field if its id is missing under source or the
    // view has another type, so a layout missing any of these fifteen ids fails at bind time.
    target.rlRootLayout = Utils.findRequiredViewAsType(source, R.id.jp_content, "field 'rlRootLayout'", RelativeLayout.class);
    target.chatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'chatList'", RecyclerView.class);
    target.emotionVoice = Utils.findRequiredViewAsType(source, R.id.emotion_voice, "field 'emotionVoice'", ImageView.class);
    target.emotionAdd = Utils.findRequiredViewAsType(source, R.id.emotion_add, "field 'emotionAdd'", ImageView.class);
    target.emotionAddContent = Utils.findRequiredViewAsType(source, R.id.emotion_add_content, "field 'emotionAddContent'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    // Field names do not always follow the ids: stateButton is bound from emotion_send, and
    // linearLayout further down from rl_sendMessage.
    target.stateButton = Utils.findRequiredViewAsType(source, R.id.emotion_send, "field 'stateButton'", StateButton.class);
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotion_layout, "field 'emotionLayout'", RelativeLayout.class);
    target.emotionButton = Utils.findRequiredViewAsType(source, R.id.emotion_button, "field 'emotionButton'", ImageView.class);
    // The view with id voice_text must be an AudioRecorderButton, and viewpager must be a
    // NoScrollViewPager, or the type check fails.
    target.voiceText = Utils.findRequiredViewAsType(source, R.id.voice_text, "field 'voiceText'", AudioRecorderButton.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.chat_title, "field 'txtTitle'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.rl_sendMessage, "field 'linearLayout'", LinearLayout.class);
    target.tv_jb = Utils.findRequiredViewAsType(source, R.id.tv_jb, "field 'tv_jb'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatNewActivity target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets each bound field to null, so the activity no longer holds references to its views after
    // unbinding.
    target.rlRootLayout = null;
    target.chatList = null;
    target.emotionVoice = null;
    target.emotionAdd = null;
    target.emotionAddContent = null;
    target.editText = null;
    target.stateButton = null;
    target.emotionLayout = null;
    target.emotionButton = null;
    target.voiceText = null;
    target.viewpager = null;
    target.txtTitle = null;
    target.smartRefreshLayout = null;
    target.linearLayout = null;
    target.tv_jb = null;
  }
}
