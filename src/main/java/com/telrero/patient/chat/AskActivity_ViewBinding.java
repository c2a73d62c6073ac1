/*
 * Looks up the chat screen's views inside a root view and stores them in the fields of an
 * AskActivity, then clears those fields again when unbind is called. The constructor does every
 * lookup up front, so a missing or mistyped view fails at bind time rather than on first use. The
 * target field is the only state: it is set by the constructor and emptied by unbind, which is
 * what makes a second unbind detectable. Calls must go constructor first, then unbind at most
 * once.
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

public class AskActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses a null value here as its marker
   * that the bindings are already gone.
   */
  private AskActivity target;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set, or
   * every required lookup below fails.
   */
  public AskActivity_ViewBinding(AskActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AskActivity_ViewBinding(AskActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source and the view to match the given class; the
    // quoted field name is what appears in the exception message when it does not.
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
    // These three fields are bound as plain View with no type check, so any view type carrying
    // these ids is accepted.
    target.sv_bottom_tool = Utils.findRequiredView(source, R.id.sv_bottom_tool, "field 'sv_bottom_tool'");
    target.v_top_notice_back = Utils.findRequiredView(source, R.id.v_top_notice_back, "field 'v_top_notice_back'");
    target.rl_top_notice_close = Utils.findRequiredView(source, R.id.rl_top_notice_close, "field 'rl_top_notice_close'");
    target.tv_notice_content = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tv_notice_content'", TextView.class);
    // Here the id must resolve to an ImageView; any other widget type under this id fails the
    // binding.
    target.tv_notice_expend = Utils.findRequiredViewAsType(source, R.id.tv_notice_expend, "field 'tv_notice_expend'", ImageView.class);
    target.tv_evaluate = Utils.findRequiredViewAsType(source, R.id.tv_evaluate, "field 'tv_evaluate'", TextView.class);
  }

  @Override
  public void unbind() {
    AskActivity target = this.target;
    // A second unbind call lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so even if a later assignment failed, this
    // binder would still count as unbound.
    this.target = null;

    // Nulling every bound field drops the activity's references to the views, so the view tree is
    // not kept alive through them after unbinding.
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
    target.sv_bottom_tool = null;
    target.v_top_notice_back = null;
    target.rl_top_notice_close = null;
    target.tv_notice_content = null;
    target.tv_notice_expend = null;
    target.tv_evaluate = null;
  }
}
