package com.telrero.patient.chat;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.telrero.patient.R;
import com.telrero.patient.adapter.ChatAdapter;
import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.constans.Constans;

/**
 * Row of a message the patient sent (type 2): bubble on the right, avatar at the right edge
 * (layout item_chat_send). The send state shows a spinner while sending
 * (Constans.CHAT_ITEM_SENDING) and a warning mark after a failure (CHAT_ITEM_SEND_ERROR); a sent
 * message (CHAT_ITEM_SEND_SUCCESS) and rows loaded from history show neither.
 */
public class ChatSendViewHolder extends ChatViewHolder {

    private final ProgressBar progressSending;
    private final ImageView ivSendFail;

    public ChatSendViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_send, parent, false),
                onItemClickListener, handler);
        progressSending = itemView.findViewById(R.id.chat_item_progress);
        ivSendFail = itemView.findViewById(R.id.chat_item_fail);
    }

    @Override
    public void setData(MessageInfo data) {
        bindMessage(data, R.drawable.yuyin_right);
        int state = data.getSendState();
        if (progressSending != null) {
            progressSending.setVisibility(state == Constans.CHAT_ITEM_SENDING ? View.VISIBLE : View.GONE);
        }
        if (ivSendFail != null) {
            ivSendFail.setVisibility(state == Constans.CHAT_ITEM_SEND_ERROR ? View.VISIBLE : View.GONE);
        }
    }
}
