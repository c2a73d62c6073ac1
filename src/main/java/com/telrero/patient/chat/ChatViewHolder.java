package com.telrero.patient.chat;

import android.os.Handler;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.telrero.patient.R;
import com.telrero.patient.adapter.ChatAdapter;
import com.telrero.patient.bean.Link;
import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.utils.CommonUtil;

import java.io.File;

/**
 * Row of a chat list (ChatAdapter, AskAdapter). The adapter stores the row's position in the
 * itemView tag before each setData, and the click callbacks report that position.
 * <p>
 * Message rows (received and sent) share the views looked up here: time label, avatar, sender
 * name and one bubble that shows text, an image, a voice clip, a file or a link depending on the
 * message's fileType. A layout without some of these views (such as a separator row) simply leaves
 * them out.
 */
public abstract class ChatViewHolder extends RecyclerView.ViewHolder {

    /** Shortest and longest voice bubble; the width grows with the clip length in between. */
    private static final int VOICE_MIN_WIDTH_DP = 70;
    private static final int VOICE_MAX_WIDTH_DP = 200;
    private static final int VOICE_DP_PER_SECOND = 4;

    protected final ChatAdapter.onItemClickListener onItemClickListener;
    /** The adapter's UI-thread handler, shared by all rows of one list. */
    protected final Handler handler;

    protected final TextView tvTime;
    protected final ImageView ivHeader;
    protected final TextView tvName;
    protected final View layoutContent;
    protected final TextView tvContentText;
    protected final ImageView ivContentImage;
    protected final View layoutVoice;
    protected final ImageView ivVoice;
    protected final TextView tvVoiceTime;
    protected final TextView tvFile;
    protected final TextView tvLink;

    protected ChatViewHolder(View itemView, ChatAdapter.onItemClickListener onItemClickListener, Handler handler) {
        super(itemView);
        this.onItemClickListener = onItemClickListener;
        this.handler = handler;
        tvTime = itemView.findViewById(R.id.chat_item_date);
        ivHeader = itemView.findViewById(R.id.chat_item_header);
        tvName = itemView.findViewById(R.id.chat_item_name);
        layoutContent = itemView.findViewById(R.id.chat_item_layout_content);
        tvContentText = itemView.findViewById(R.id.chat_item_content_text);
        ivContentImage = itemView.findViewById(R.id.chat_item_content_image);
        layoutVoice = itemView.findViewById(R.id.chat_item_layout_voice);
        ivVoice = itemView.findViewById(R.id.chat_item_voice);
        tvVoiceTime = itemView.findViewById(R.id.chat_item_voice_time);
        tvFile = itemView.findViewById(R.id.chat_item_file);
        tvLink = itemView.findViewById(R.id.chat_item_link);
        if (tvContentText != null) {
            tvContentText.setCustomSelectionActionModeCallback(new TextActionModeCallback());
        }
        wireClicks();
    }

    /**
     * Shows one message in this row. Called on every bind, also for recycled rows.
     */
    public abstract void setData(MessageInfo data);

    /**
     * The position the adapter stored in the itemView tag for the current bind.
     */
    protected int getItemPosition() {
        Object tag = itemView.getTag();
        if (tag instanceof Integer) {
            return (Integer) tag;
        }
        return getAdapterPosition();
    }

    /**
     * Fills the shared message views. voiceIconRes is the still voice icon of this side; a click on
     * the voice bubble hands that ImageView to onVoiceClick, which animates it while playing.
     */
    protected void bindMessage(MessageInfo data, int voiceIconRes) {
        if (tvTime != null) {
            String time = data.getTime();
            if (TextUtils.isEmpty(time)) {
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setText(time);
                tvTime.setVisibility(View.VISIBLE);
            }
        }

        if (tvName != null) {
            String name = data.getPatientName();
            if (TextUtils.isEmpty(name)) {
                tvName.setVisibility(View.GONE);
            } else {
                tvName.setText(name);
                tvName.setVisibility(View.VISIBLE);
            }
        }

        if (ivHeader != null) {
            String header = data.getHeader();
            if (TextUtils.isEmpty(header)) {
                Glide.with(itemView.getContext()).clear(ivHeader);
                ivHeader.setImageResource(R.drawable.icon_defult);
            } else {
                Glide.with(itemView.getContext())
                        .load(CommonUtil.getRealImageUrl(header))
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.icon_defult)
                        .error(R.drawable.icon_defult)
                        .into(ivHeader);
            }
        }

        String fileType = data.getFileType();
        showOnly(null);
        if (Constans.CHAT_FILE_TYPE_IMAGE.equals(fileType)) {
            if (ivContentImage != null) {
                showOnly(ivContentImage);
                // The path is a local file right after picking, otherwise the remote address.
                Glide.with(itemView.getContext())
                        .load(data.getFilepath())
                        .placeholder(R.drawable.new_sctp)
                        .error(R.drawable.new_sctp)
                        .into(ivContentImage);
            }
        } else if (Constans.CHAT_FILE_TYPE_VOICE.equals(fileType)) {
            if (layoutVoice != null) {
                showOnly(layoutVoice);
                int seconds = voiceSeconds(data.getVoiceTime());
                if (tvVoiceTime != null) {
                    tvVoiceTime.setText(seconds + "\"");
                }
                if (ivVoice != null) {
                    // A recycled row may still hold another row's running animation.
                    ivVoice.setImageResource(voiceIconRes);
                }
                ViewGroup.LayoutParams lp = layoutVoice.getLayoutParams();
                if (lp != null) {
                    int widthDp = Math.min(VOICE_MAX_WIDTH_DP, VOICE_MIN_WIDTH_DP + seconds * VOICE_DP_PER_SECOND);
                    lp.width = dp(widthDp);
                    layoutVoice.setLayoutParams(lp);
                }
            }
        } else if (Constans.CHAT_FILE_TYPE_FILE.equals(fileType)) {
            if (tvFile != null) {
                showOnly(tvFile);
                String name = data.getContent();
                if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(data.getFilepath())) {
                    name = new File(data.getFilepath()).getName();
                }
                tvFile.setText(TextUtils.isEmpty(name) ? "[文件]" : name);
            }
        } else if (Constans.CHAT_FILE_TYPE_LINK.equals(fileType)) {
            if (tvLink != null) {
                showOnly(tvLink);
                String text = data.getContent();
                if (TextUtils.isEmpty(text) && data.getObject() instanceof Link) {
                    text = ((Link) data.getObject()).getUrl();
                }
                tvLink.setText(text);
            }
        } else {
            // Text, and any type without its own view, is shown as text.
            if (tvContentText != null) {
                showOnly(tvContentText);
                tvContentText.setText(data.getContent());
            }
        }
    }

    /**
     * Makes the given content view the only visible one of the bubble; null hides them all.
     */
    private void showOnly(View visible) {
        View[] views = {tvContentText, ivContentImage, layoutVoice, tvFile, tvLink};
        for (View view : views) {
            if (view != null) {
                view.setVisibility(view == visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    private static int voiceSeconds(int voiceTimeMs) {
        if (voiceTimeMs <= 0) {
            return 0;
        }
        // Rounded up, so a clip of 0.4 s reads as 1".
        return (voiceTimeMs + 999) / 1000;
    }

    private int dp(int dp) {
        return Math.round(dp * itemView.getResources().getDisplayMetrics().density);
    }

    /** One of the listener's row callbacks, given the view that was touched and the row position. */
    private interface RowCallback {
        void call(ChatAdapter.onItemClickListener listener, View view, int position);
    }

    /** A click on view reports to the listener, if there is one. */
    private void reportClick(View view, final RowCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    callback.call(onItemClickListener, v, getItemPosition());
                }
            }
        });
    }

    /** A long press on view reports to the listener and is consumed; without a listener it is not. */
    private void reportLongClick(View view, final RowCallback callback) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener == null) {
                    return false;
                }
                callback.call(onItemClickListener, v, getItemPosition());
                return true;
            }
        });
    }

    private void wireClicks() {
        if (ivHeader != null) {
            reportClick(ivHeader, (listener, v, position) -> listener.onHeaderClick(position));
        }
        if (layoutContent != null) {
            reportLongClick(layoutContent, (listener, v, position) -> listener.onLongClickItem(v, position));
        }
        if (tvContentText != null) {
            tvContentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onLongClickText(v, getItemPosition());
                    }
                    // Not consumed, so the text selection (copy) still starts.
                    return false;
                }
            });
        }
        if (ivContentImage != null) {
            reportClick(ivContentImage, (listener, v, position) -> listener.onImageClick(v, position));
            reportLongClick(ivContentImage, (listener, v, position) -> listener.onLongClickImage(v, position));
        }
        if (layoutVoice != null) {
            reportClick(layoutVoice, (listener, v, position) -> {
                if (ivVoice != null) {
                    listener.onVoiceClick(ivVoice, position);
                }
            });
            reportLongClick(layoutVoice, (listener, v, position) -> listener.onLongClickItem(v, position));
        }
        if (tvFile != null) {
            reportClick(tvFile, (listener, v, position) -> listener.onFileClick(v, position));
            reportLongClick(tvFile, (listener, v, position) -> listener.onLongClickFile(v, position));
        }
        if (tvLink != null) {
            reportClick(tvLink, (listener, v, position) -> listener.onLinkClick(v, position));
            reportLongClick(tvLink, (listener, v, position) -> listener.onLongClickLink(v, position));
        }
    }

    /**
     * Keeps the text-selection action mode of a bubble in the shared ChatAdapter.actionMode, so the
     * screens can close it (closeActionMode) on the next touch or when leaving.
     */
    private static class TextActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            ChatAdapter.actionMode = mode;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            if (ChatAdapter.actionMode == mode) {
                ChatAdapter.actionMode = null;
            }
        }
    }
}
