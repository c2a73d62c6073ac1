/*
 * Feeds a RecyclerView with chat messages held in messageInfoList. getItemViewType reads each
 * message's type, onCreateViewHolder turns type 1 into a received-message holder and type 2 into a
 * sent-message holder, and onBindViewHolder fills the holder after working out the message's
 * display time. addAll, add and clear change the shared list and then redraw every row with
 * notifyDataSetChanged. Each holder is handed the listener and Handler when it is created, so
 * addItemClickListener must be called before holders exist for them to receive it.
 */
package com.telrero.patient.adapter;

import android.os.Handler;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.chat.ChatAcceptViewHolder;
import com.telrero.patient.chat.ChatSendViewHolder;
import com.telrero.patient.chat.ChatViewHolder;
import com.telrero.patient.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 聊天页面适配器
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatViewHolder> {
    public List<MessageInfo> messageInfoList = new ArrayList<>();
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the adapter; every
     * holder shares this one instance.
     */
    public Handler handler = new Handler();

    /**
     * Static, so one ActionMode is shared by all adapter instances; closeActionMode finishes
     * whichever one is stored.
     */
    public static ActionMode actionMode;
    private ChatAdapter.onItemClickListener onItemClickListener;


    public ChatAdapter(List<MessageInfo> messageInfoList) {
    }

    /**
     * 描   述: 创建监听
     */
    public interface onItemClickListener {
        void onHeaderClick(int position);

        void onLongClickItem(View view, int position);

        void onLongClickText(View view, int position);

        void onLongClickImage(View view, int position);

        void onLongClickFile(View view, int position);

        void onLongClickLink(View view, int position);

        void onImageClick(View view, int position);

        void onFileClick(View view, int position);

        void onVoiceClick(ImageView imageView, int position);

        void onLinkClick(View view, int position);
    }

    /**
     * 描   述: 传递监听
     */
    public void addItemClickListener(onItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * 描   述: 创建ViewHolder
     */
    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for any view type other than 1 or 2, so message types must be limited to
        // those values.
        ChatViewHolder holder = null;

        // 1 为接收的消息，2 为发送的消息
        switch (viewType) {
            case 1:
                holder = new ChatAcceptViewHolder(viewGroup, onItemClickListener, handler);
                break;
            case 2:
                holder = new ChatSendViewHolder(viewGroup, onItemClickListener, handler);
                break;
        }

        return holder;
    }

    /**
     * 描   述: 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(ChatViewHolder chatViewHolder, int position) {
        chatViewHolder.itemView.setTag(position);
        // Runs before setData so the message handed to the holder already carries its computed
        // time.
        showTimeLogic(position);
        chatViewHolder.setData(messageInfoList.get(position));
    }

    /**
     * 描   述: 设置ItemViewType
     */
    @Override
    public int getItemViewType(int position) {
        return messageInfoList.get(position).getType();
    }

    /**
     * 描   述: 获取size
     */
    @Override
    public int getItemCount() {
        if (messageInfoList == null) {
            return 0;
        }
        return messageInfoList.size();
    }

    // ------------------------更新数据-------------------------

    /**
     * 描   述: 更新数据集合
     */
    public void addAll(List<MessageInfo> messageInfoList) {
        // A null list adopts the caller's list as is; otherwise the contents are copied, so later
        // changes to the argument do not reach the adapter.
        if (this.messageInfoList == null) {
            this.messageInfoList = messageInfoList;
        } else {
            this.messageInfoList.clear();
            this.messageInfoList.addAll(messageInfoList);
        }
        notifyDataSetChanged();
    }

    /**
     * 描   述: 添加数据到集合
     */
    public void add(MessageInfo messageInfo) {
        if (messageInfoList == null) {
            messageInfoList = new ArrayList<>();
        }
        messageInfoList.add(messageInfo);
        // Every visible row rebinds, which also recomputes its time.
        notifyDataSetChanged();
    }

    /**
     * 描   述: 清空
     */
    public void clear() {
        if (messageInfoList != null) {
            messageInfoList.clear();
        }
        notifyDataSetChanged();

    }

    /**
     * 描   述: 影藏ActionMode
     */
    public void closeActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * 描   述: 展示时间戳
     */
    private void showTimeLogic(int position) {
        // A gap above 0 and up to 60,000 ms from the previous message clears the time; any other
        // gap, whether longer, zero or negative, sets a formatted time. Example: 100000 then
        // 130000 gives a diff of 30000 and an empty time, while 100000 then 200000 gives 100000
        // and a formatted time. Position 0 is skipped, so its time is whatever the message already
        // holds.
        if (messageInfoList != null && messageInfoList.size() > 0) {
            if (position > 0) {

                long lastTime = messageInfoList.get(position - 1).getTimestamp();
                long thisTime = messageInfoList.get(position).getTimestamp();
                long diff = thisTime - lastTime;
        /*
            如果时间差小于一分钟，前面有时间戳，因此不显示时间
            前面没有，则显示
        */
                // timestamp 为聊天信息中的发送时间(时间戳形式)
                String time;
                if (!(diff > 60 * 1000) && diff > 0) {
                    time = "";
                } else {
                    time = DateUtil.getNewChatTime(thisTime);
                }

                //设置消息的时间
                messageInfoList.get(position).setTime(time);
            }
        }
    }

}
