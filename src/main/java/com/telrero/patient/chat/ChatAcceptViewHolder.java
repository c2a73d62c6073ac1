package com.telrero.patient.chat;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telrero.patient.R;
import com.telrero.patient.adapter.ChatAdapter;
import com.telrero.patient.bean.MessageInfo;

/**
 * Row of a received message (type 1): avatar on the left, bubble on its right
 * (layout item_chat_accept).
 */
public class ChatAcceptViewHolder extends ChatViewHolder {

    public ChatAcceptViewHolder(ViewGroup parent, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_accept, parent, false),
                onItemClickListener, handler);
    }

    @Override
    public void setData(MessageInfo data) {
        bindMessage(data, R.drawable.yuyin_left);
    }
}
