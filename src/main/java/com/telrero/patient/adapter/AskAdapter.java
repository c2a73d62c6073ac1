package com.telrero.patient.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.R;
import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.chat.ChatAcceptViewHolder;
import com.telrero.patient.chat.ChatSendViewHolder;
import com.telrero.patient.chat.ChatViewHolder;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list of the expert consult chat (AskActivity). Rows: 1 received, 2 sent, 4 the
 * separator placed above the current session when earlier sessions are shown too. Messages and
 * clicks use the same row holders as ChatAdapter.
 */
public class AskAdapter extends RecyclerView.Adapter<ChatViewHolder> {

    /** Gap between two messages above which the later one shows its time again. */
    private static final long TIME_GAP_MS = 60 * 1000;

    private final List<MessageInfo> messageInfoList = new ArrayList<>();
    /** Posts to the Looper of the thread that builds the adapter; shared by all rows. */
    private final Handler handler = new Handler();
    private AskAdapter.onItemClickListener onItemClickListener;

    /**
     * Row callbacks; positions are adapter positions, the same as the indexes of the list last
     * passed to addAll.
     */
    public interface onItemClickListener extends ChatAdapter.onItemClickListener {
    }

    public AskAdapter() {
    }

    public void addItemClickListener(AskAdapter.onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case Constans.CHAT_ITEM_TYPE_RIGHT:
                return new ChatSendViewHolder(viewGroup, onItemClickListener, handler);
            case Constans.CHAT_ITEM_TYPE_HISTORY_SPLIT_LINE:
                return new HistorySplitViewHolder(viewGroup);
            case Constans.CHAT_ITEM_TYPE_LEFT:
            default:
                return new ChatAcceptViewHolder(viewGroup, onItemClickListener, handler);
        }
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        // The holders report this position in their click callbacks.
        holder.itemView.setTag(position);
        showTimeLogic(position);
        holder.setData(messageInfoList.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return messageInfoList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return messageInfoList.size();
    }

    /**
     * Replaces the rows with the given messages (copied, so the caller may keep changing its list).
     */
    public void addAll(List<MessageInfo> messageInfos) {
        List<MessageInfo> copy = messageInfos == null ? new ArrayList<MessageInfo>() : new ArrayList<>(messageInfos);
        messageInfoList.clear();
        messageInfoList.addAll(copy);
        notifyDataSetChanged();
    }

    /**
     * Appends one message.
     */
    public void add(MessageInfo messageInfo) {
        messageInfoList.add(messageInfo);
        notifyDataSetChanged();
    }

    /**
     * Finishes the text-selection action mode a row may have started.
     */
    public void closeActionMode() {
        if (ChatAdapter.actionMode != null) {
            ChatAdapter.actionMode.finish();
        }
    }

    /**
     * Hides the time of a message sent within a minute after the previous message (separators are
     * skipped); otherwise shows it. The first message keeps the time it came with.
     */
    private void showTimeLogic(int position) {
        MessageInfo current = messageInfoList.get(position);
        if (current.getType() == Constans.CHAT_ITEM_TYPE_HISTORY_SPLIT_LINE) {
            return;
        }
        MessageInfo previous = null;
        for (int i = position - 1; i >= 0; i--) {
            if (messageInfoList.get(i).getType() != Constans.CHAT_ITEM_TYPE_HISTORY_SPLIT_LINE) {
                previous = messageInfoList.get(i);
                break;
            }
        }
        if (previous == null) {
            return;
        }
        long thisTime = current.getTimestamp();
        long diff = thisTime - previous.getTimestamp();
        if (thisTime > 0 && diff > 0 && diff <= TIME_GAP_MS) {
            current.setTime("");
        } else if (thisTime > 0) {
            current.setTime(DateUtil.getNewChatTime(thisTime));
        }
    }

    /**
     * The separator row between earlier sessions and the current one.
     */
    static class HistorySplitViewHolder extends ChatViewHolder {

        HistorySplitViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_history_split, parent, false),
                    null, null);
        }

        @Override
        public void setData(MessageInfo data) {
            // Nothing to fill: the row's text is fixed in its layout.
        }
    }
}
