/*
 * Binds the views of a chat screen onto a ChatActivity's fields, using the same ids and types as
 * the ask screen's first fifteen fields but without its notice, bottom-tool and evaluate views.
 * Every lookup happens in the constructor and fails at once if a view is missing or has the wrong
 * type. unbind later nulls the same fields and may run only once, since it clears the stored
 * target as it goes.
 */
package com.telrero.patient.chat;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrero.patient.R;
import com.telrero.patient.widget.AudioRecorderButton;
import com.telrero.patient.widget.NoScrollViewPager;
import com.telrero.patient.widget.StateButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards, which marks the bindings as already cleared.
   */
  private ChatActivity target;

  /**
   * Uses the decor view as the search root, so it only works once the activity's layout has been
   * inflated into its window.
   */
  public ChatActivity_ViewBinding(ChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // The quoted text only labels the field in the exception thrown when the id is absent or the
    // view is not a RelativeLayout.
    target.rlRootLayout = Utils.findRequiredViewAsType(source, R.id.jp_content, "field 'rlRootLayout'", RelativeLayout.class);
    target.chatList = Utils.findRequiredViewAsType(source, R.id.chat_list, "field 'chatList'", RecyclerView.class);
    target.emotionVoice = Utils.findRequiredViewAsType(source, R.id.emotion_voice, "field 'emotionVoice'", ImageView.class);
    target.emotionAdd = Utils.findRequiredViewAsType(source, R.id.emotion_add, "field 'emotionAdd'", ImageView.class);
    target.emotionAddContent = Utils.findRequiredViewAsType(source, R.id.emotion_add_content, "field 'emotionAddContent'", RelativeLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    target.stateButton = Utils.findRequiredViewAsType(source, R.id.emotion_send, "field 'stateButton'", StateButton.class);
    target.emotionLayout = Utils.findRequiredViewAsType(source, R.id.emotion_layout, "field 'emotionLayout'", RelativeLayout.class);
    target.emotionButton = Utils.findRequiredViewAsType(source, R.id.emotion_button, "field 'emotionButton'", ImageView.class);
    target.voiceText = Utils.findRequiredViewAsType(source, R.id.voice_text, "field 'voiceText'", AudioRecorderButton.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", NoScrollViewPager.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.chat_title, "field 'txtTitle'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.rl_sendMessage, "field 'linearLayout'", LinearLayout.class);
    target.tv_jb = Utils.findRequiredViewAsType(source, R.id.tv_jb, "field 'tv_jb'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // Calling unbind twice throws here rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fifteen fields set in the constructor, so views are no longer reachable
    // through the activity after unbinding.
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
