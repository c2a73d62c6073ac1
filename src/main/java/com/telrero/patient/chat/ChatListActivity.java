/*
 * Displays the stored history of one chat conversation, chosen by the docId extra, as a scrolling
 * list, and lets the user page further back with pull-to-refresh. toChatList starts the screen
 * with title, docId and photo extras. initView reads them, wires up the list and refresh header,
 * then calls loadData(true) for the newest page; each refresh calls loadData(false) for the next
 * older one. loadData turns SDK messages into MessageInfo items, walks back through history with
 * the msgId cursor and merges the pages into messageInfosNew. The click listener looks up every
 * adapter position in messageInfosNew to show images, play voice clips, open files or links, or
 * show a context menu.
 */
package com.telrero.patient.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.telrero.patient.R;
import com.telrero.patient.adapter.ChatAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.bean.Link;
import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.ui.FullImageActivity;
import com.telrero.patient.utils.MediaManager;
import com.telrero.patient.utils.MediaPlayerManager;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.widget.ChatContextMenu;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ChatListActivity extends BaseActivity {

    @BindView(R.id.chat_list)
    RecyclerView chatList;
    private ChatAdapter chatAdapter;
    private List<MessageInfo> messageInfos;
    private LinearLayoutManager layoutManager;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.chat_title)
    TextView txtTitle;
    /**
     * Conversation id passed to the chat manager on every load; it is set once, from the intent,
     * in initView.
     */
    private String docId;
    /**
     * Paging cursor. It is null until the first non-empty page arrives, then holds the id of the
     * first message of the last page loaded, which is passed as the start point of the next load.
     */
    private String msgId;
    private List<MessageInfo> messageInfosNew;
    @BindView(R.id.qy_empty)
    LinearLayout linearLayoutEmpty;
    /**
     * Voice-playback state kept across clicks: the view showing the running animation, its
     * animation drawable, and the animation and still images chosen for the current clip. The next
     * click, or the end of playback, uses these to put the still image back.
     */
    ImageView animView;
    AnimationDrawable animationDrawable = null;
    int animationRes = 0;
    int res = 0;

    /**
     * Starts this screen with three extras that initView reads back under the same keys; unless
     * docId names an existing conversation, loadData shows nothing.
     */
    public static void toChatList(Context context, String title,String docId, String photo) {
        Intent intent = new Intent();
        intent.putExtra("title",title);
        intent.putExtra("docId", docId);
        intent.putExtra("photo", photo);
        intent.setClass(context, ChatListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Stores the photo extra in shared preferences before any list item is built.
        SharedPreferenceUtil.getInstance(this).setQyIcon(getIntent().getStringExtra("photo"));
        txtTitle.setText(getIntent().getStringExtra("title"));
        docId = getIntent().getStringExtra("docId");
        messageInfos = new ArrayList<>();
        messageInfosNew = new ArrayList<>();
        chatAdapter = new ChatAdapter(messageInfos);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        chatAdapter.addItemClickListener(itemClickListener);
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(BaseApplication.getAppContext()));
        // Pull-to-refresh loads the next older page synchronously, so the refresh indicator can be
        // closed as soon as loadData returns.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false);
                smartRefreshLayout.finishRefresh();
            }
        });
        findViewById(R.id.chat_back).setOnClickListener(view -> finish());
        // Called last, after the adapter and layout manager are attached, so the first page can be
        // inserted and scrolled to.
        loadData(true);
    }

    /**
     * messageInfos holds only the page just mapped and is cleared on every load.
     * messageInfosNew accumulates every page, oldest page first. If no conversation exists for
     * docId, nothing is added. Message types other than TXT, IMAGE and VOICE are skipped, so 20
     * loaded messages can yield fewer items.
     */
    private void loadData(boolean isFirst) {
        EMConversation emConversation = EMClient.getInstance().chatManager().getConversation(docId);
        if (emConversation != null) {
            // Loads a page of at most 20 messages from the local database, using msgId as the
            // start point; msgId is still null on the first call.
            List<EMMessage> emMessages =emConversation.loadMoreMsgFromDB(msgId, 20);
            messageInfos.clear();
        if (emMessages.size() > 0) {
            for (int i = 0; i < emMessages.size(); i++) {
                if (emMessages.get(i).getType().equals(EMMessage.Type.TXT)) {
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setContent(((EMTextMessageBody) emMessages.get(i).getBody()).getMessage());
                    // Type 2 marks a message sent by the current user and type 1 a message from
                    // the other side. When getUserType is true the sender is compared with
                    // getSfzId, otherwise with getUserName; image and voice messages repeat the
                    // same rule.
                    if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                        if (emMessages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getSfzId())) {
                            messageInfo.setType(2);
                        } else {
                            messageInfo.setType(1);
                        }
                    } else {
                        if (emMessages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getUserName())) {
                            messageInfo.setType(2);
                        } else {
                            messageInfo.setType(1);
                        }
                    }
                    // Only hour and minute are kept, in the device's default time zone, so a
                    // message sent at 14:05 on any day shows "14:05".
                    messageInfo.setTime(new SimpleDateFormat("HH:mm").format(emMessages.get(i).getMsgTime()));
                    messageInfo.setFileType("text");
                    messageInfo.setHeader("https://cdn.pixabay.com/photo/2020/09/07/11/57/stairway-5551641_1280.jpg");
                    messageInfo.setHeader(ChatActivity.getPatientHeader(emMessages.get(i)));
                    messageInfos.add(messageInfo);
                } else if (emMessages.get(i).getType().equals(EMMessage.Type.IMAGE)) {
                    MessageInfo messageInfo = new MessageInfo();
                    if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                        if (emMessages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getSfzId())) {
                            messageInfo.setType(2);
                        } else {
                            messageInfo.setType(1);
                        }
                    } else {
                        if (emMessages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getUserName())) {
                            messageInfo.setType(2);
                        } else {
                            messageInfo.setType(1);
                        }
                    }
                    messageInfo.setTime(new SimpleDateFormat("HH:mm").format(emMessages.get(i).getMsgTime()));
                    // Image and voice items store the remote URL rather than a local path, so the
                    // image viewer and voice playback receive that URL.
                    messageInfo.setFilepath(((EMImageMessageBody) emMessages.get(i).getBody()).getRemoteUrl());
                    messageInfo.setFileType("image");
                    messageInfo.setHeader("https://cdn.pixabay.com/photo/2020/09/07/11/57/stairway-5551641_1280.jpg");
                    messageInfo.setHeader(ChatActivity.getPatientHeader(emMessages.get(i)));
                    messageInfos.add(messageInfo);
                } else if (emMessages.get(i).getType().equals(EMMessage.Type.VOICE)) {
                    MessageInfo messageInfo = new MessageInfo();
                    if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                        if (emMessages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getSfzId())) {
                            messageInfo.setType(2);
                        } else {
                            messageInfo.setType(1);
                        }
                    } else {
                        if (emMessages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getUserName())) {
                            messageInfo.setType(2);
                        } else {
                            messageInfo.setType(1);
                        }
                    }
                    messageInfo.setTime(new SimpleDateFormat("HH:mm").format(emMessages.get(i).getMsgTime()));
                    EMVoiceMessageBody messageBody = (EMVoiceMessageBody) emMessages.get(i).getBody();
                    messageInfo.setFilepath(messageBody.getRemoteUrl());
                    messageInfo.setVoiceTime(messageBody.getLength());
                    messageInfo.setFileType("voice");
                    messageInfo.setHeader("https://cdn.pixabay.com/photo/2020/09/07/11/57/stairway-5551641_1280.jpg");
                    messageInfo.setHeader(ChatActivity.getPatientHeader(emMessages.get(i)));
                    messageInfos.add(messageInfo);
                }
            }
            // The id of the page's first message becomes the cursor; older pages are placed before
            // this one in messageInfosNew, so that message is the oldest loaded so far.
            msgId = emMessages.get(0).getMsgId();
            // A short page means history is used up: if 13 messages come back, 13 < 20 turns
            // pull-to-refresh off for the rest of the screen's life. An empty result leaves
            // refresh on and msgId unchanged.
            if (emMessages.size() < 20) {
                smartRefreshLayout.setEnableRefresh(false);
            }
        }

        // The first page is appended, and the list is scrolled to its last item, the newest
        // message.
        if (isFirst) {
            messageInfosNew.addAll(messageInfos);
            chatAdapter.addAll(messageInfos);
        } else {
            // Older pages go in front of everything already loaded, and the adapter receives the
            // whole merged list. This keeps the order of messageInfosNew equal to the adapter
            // order, which every click handler depends on.
            messageInfosNew.addAll(0, messageInfos);
            chatAdapter.addAll(messageInfosNew);
            // Scrolling to the size of the new page keeps the former top item in view: after 20
            // older items are prepended, position 20 is the item that was first before.
            chatList.scrollToPosition(messageInfos.size());
        }
        if (isFirst) {
            chatAdapter.notifyItemInserted(messageInfosNew.size() - 1);
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_list_activity;
    }

    @Override
    protected void initData() {
    }

    /**
     * pos is the adapter position. All handlers read it from messageInfosNew.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onImageClick(View view, int pos) {
            Intent intent = new Intent();
            intent.putExtra("path", messageInfosNew.get(pos).getFilepath());
            intent.setClass(ChatListActivity.this, FullImageActivity.class);
            startActivity(intent);
        }

        @Override
        public void onHeaderClick(int pos) {
        }

        @Override
        public void onVoiceClick(ImageView animView, int pos) {
            // Puts the still image back on the view of any clip already playing, so only one item
            // animates at a time.
            if (ChatListActivity.this.animView != null) {
                //恢复原效果
                ChatListActivity.this.animView.setImageResource(res);
                ChatListActivity.this.animView = null;
            }
            int type = messageInfosNew.get(pos).getType();
            // Type 1 uses voice_right with still image yuyin_left, and type 2 uses voice_left with
            // yuyin_right. Any other type keeps the resources from the previous click.
            switch (type) {
                case 1:
                    animationRes = R.drawable.voice_right;
                    res = R.drawable.yuyin_left;
                    break;
                case 2:
                    animationRes = R.drawable.voice_left;
                    res = R.drawable.yuyin_right;
                    break;
            }
            ChatListActivity.this.animView = animView;
            ChatListActivity.this.animView.setImageResource(animationRes);
            // The cast only succeeds if animationRes refers to an animation drawable.
            animationDrawable = (AnimationDrawable) animView.getDrawable();
            animationDrawable.start();

            // Plays the clip from its stored remote URL. On completion the still image is set on
            // whichever view the field holds at that moment, which is the view of the latest
            // click.
            MediaManager.playSound(messageInfosNew.get(pos).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    ChatListActivity.this.animView.setImageResource(res);
                }
            });
        }

        @Override
        public void onFileClick(View view,int pos) {
            MessageInfo messageInfo = messageInfosNew.get(pos);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(messageInfo.getFilepath());
            // The authority string must match a FileProvider declared for the app. getUriForFile
            // throws IllegalArgumentException if the file lies outside that provider's configured
            // paths.
            Uri data = FileProvider.getUriForFile(ChatListActivity.this,"com.chatui.fileprovider",file);
            if (Build.VERSION.SDK_INT >= 24) {   //Android7.0及以上需授予临时读取权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The MIME type stored on the item decides which apps may open the file; startActivity
            // throws ActivityNotFoundException if no app can.
            intent.setDataAndType(data, messageInfo.getMimeType());
            startActivity(intent);
        }

        @Override
        public void onLinkClick(View view, int pos) {
            // Only items whose getObject holds a Link may reach this handler; the URL opens in
            // whichever app handles ACTION_VIEW for it.
            Uri uri = Uri.parse(((Link) messageInfosNew.get(pos).getObject()).getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @Override
        public void onLongClickImage(View view, int pos) {
            // All five long-click handlers show the same ChatContextMenu for the item, anchored on
            // the pressed view.
            ChatContextMenu contextMenu = new ChatContextMenu(view.getContext(), messageInfosNew.get(pos));
            contextMenu.showOnAnchor(view, 1, 0);
        }

        @Override
        public void onLongClickText(View view, int pos) {
            ChatContextMenu contextMenu = new ChatContextMenu(view.getContext(), messageInfosNew.get(pos));
            contextMenu.showOnAnchor(view, 1, 0);
        }

        @Override
        public void onLongClickItem(View view, int pos) {
            ChatContextMenu contextMenu = new ChatContextMenu(view.getContext(), messageInfosNew.get(pos));
            contextMenu.showOnAnchor(view, 1, 0);
        }

        @Override
        public void onLongClickFile(View view,int pos) {
            ChatContextMenu contextMenu = new ChatContextMenu(view.getContext(), messageInfosNew.get(pos));
            contextMenu.showOnAnchor(view, 1, 0);
        }

        @Override
        public void onLongClickLink(View view, int pos) {
            ChatContextMenu contextMenu = new ChatContextMenu(view.getContext(), messageInfosNew.get(pos));
            contextMenu.showOnAnchor(view, 1, 0);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and clears the player held by MediaPlayerManager once the screen is destroyed.
        stopMediaPlayer();
    }

    private void stopMediaPlayer() {
        MediaPlayerManager.getInstance().stopAndClean();
    }
}
