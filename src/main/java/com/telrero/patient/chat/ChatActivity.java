/*
 * Runs a one-to-one chat screen between the patient and a doctor, built on the EMClient chat SDK.
 * History is paged from the local conversation store into the RecyclerView. Incoming messages
 * arrive on EventBus as BaseEvent code 1050. Outgoing voice and image messages are built with push
 * extras and sent through the chat manager, and their rows reach the list as MessageInfo posts
 * handled by MessageEventBus. messageInfosNew mirrors the adapter rows in display order, and the
 * click handlers index it by adapter position. initView reads the chat ids from the intent and
 * creates the lists and adapter, which loadData and both EventBus handlers rely on.
 */
package com.telrero.patient.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.telrero.patient.R;
import com.telrero.patient.adapter.ChatAdapter;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.Link;
import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.im.EaseUI;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.service.BaseActivityNew;
import com.telrero.patient.ui.FullImageActivity;
import com.telrero.patient.utils.DateUtil;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.MediaManager;
import com.telrero.patient.utils.MediaPlayerManager;
import com.telrero.patient.utils.MessageCenter;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.widget.AudioRecorderButton;
import com.telrero.patient.widget.EmotionInputDetector;
import com.telrero.patient.widget.NoScrollViewPager;
import com.telrero.patient.widget.StateButton;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself as a layout-change listener on the root layout in onResume, so
 * onLayoutChange reacts to large jumps in the root's bottom edge.
 */
public class ChatActivity extends BaseActivityNew implements View.OnLayoutChangeListener {

    @BindView(R.id.chat_title)
    TextView txtTitle;

    @BindView(R.id.tv_jb)
    TextView tv_jb;

    @BindView(R.id.edit_text)
    EditText editText;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.emotion_button)
    ImageView emotionButton;

    @BindView(R.id.voice_text)
    AudioRecorderButton voiceText;


    @BindView(R.id.emotion_voice)
    ImageView emotionVoice;

    @BindView(R.id.emotion_add)
    ImageView emotionAdd;

    @BindView(R.id.emotion_send)
    StateButton stateButton;

    @BindView(R.id.rl_sendMessage)
    LinearLayout linearLayout;


    @BindView(R.id.emotion_layout)
    RelativeLayout emotionLayout;

    @BindView(R.id.emotion_add_content)
    RelativeLayout emotionAddContent;


    @BindView(R.id.chat_list)
    RecyclerView chatList;

    @BindView(R.id.jp_content)
    RelativeLayout rlRootLayout;

    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;

    /**
     * animationRes and res hold drawable ids chosen in onVoiceClick: the animated icon while
     * playing and the static icon to restore afterwards.
     */
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;
    /**
     * The voice icon that is currently animating, kept so that starting another clip can reset it
     * to its static icon first.
     */
    ImageView animView;

    private LinearLayoutManager layoutManager;
    private EmotionInputDetector mDetector;

    /**
     * Paging cursor for loadConversation history: null on the first load, then the id of the first
     * message of the last page loaded, passed back as the start point for the next, older page.
     */
    private String msgId;
    /**
     * Peer chat id read from the intent in initView; it selects the conversation, addresses
     * outgoing messages and is compared with the stored signed-doctor id.
     */
    private String doctChatId;
    private String doctId;

    /**
     * Holds the formatted time string of the newest row, not a numeric timestamp; it is refreshed
     * after each page load and each appended message.
     */
    private String lastShowTimeStamp;
    /**
     * Scratch list for one history page; loadData clears it before filling, while the event
     * handlers also append single rows to it.
     */
    private List<MessageInfo> messageInfos;
    /**
     * Every row in display order, kept in step with the adapter so click positions map to the
     * right MessageInfo; older pages are inserted at index 0.
     */
    private List<MessageInfo> messageInfosNew;
    private String imgLeftUrl = "https://cdn.pixabay.com/photo/2020/09/07/11/57/stairway-5551641_1280.jpg";
    private String imgRightRul = "https://cdn.pixabay.com/photo/2020/10/19/09/44/woman-5667299_1280.jpg";

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity;
    }

    /**
     * The extra keys written here must match the ones initView reads: doctChatId and doctId; the
     * title shown on screen comes from preferences instead.
     */
    public static void toChat(Context context, String title, String chatId,String doctId){
        Intent intent = new Intent();
        intent.putExtra("title",title);
        intent.putExtra("doctChatId",chatId);
        intent.putExtra("doctId",doctId);
        intent.setClass(context,ChatActivity.class);
        context.startActivity(intent);
    }

    /**
     * Nothing is reapplied from the new intent, and since setIntent is not called, getIntent()
     * keeps returning the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hooks onLayoutChange up each time the screen returns to the foreground.
        rlRootLayout.addOnLayoutChangeListener(this);
        // Marks the conversation read on every resume, so messages that arrived while paused stop
        // counting as unread.
        readCount();
        EaseUI.getInstance().getNotifier().reset();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes the screen right away when the peer is not the signed doctor; see isSignDoctor.
        checkSignDoctor();
        listenKeyboardVisible();

    }

    /**
     * The first global layout is taken as the keyboard-hidden height; later, smaller visible
     * heights mean the keyboard is up.
     */
    private boolean isFirstGetRootViewHeight = true;
    private int mFullRootViewHeight = 0;
    /**
     * Detects the soft keyboard by comparing the visible window frame height with the height seen
     * on the first layout pass, and scrolls to the newest message when it shrinks. For example, a
     * full height of 2000 followed by 1200 counts as open. The check assumes the keyboard is
     * hidden on that first pass; if it were already open, the smaller height would become the
     * baseline.
     */
    private void listenKeyboardVisible() {
        final View activityRoot = getWindow().getDecorView();
        if (null == activityRoot){
            return;
        }
        rlRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // One Rect is reused across callbacks, since global layout can fire often.
            private final Rect r = new Rect();
            @Override
            public void onGlobalLayout() {
                activityRoot.getWindowVisibleDisplayFrame(r);
                int rootViewHeight = r.height();

                if (isFirstGetRootViewHeight){
                    isFirstGetRootViewHeight = false;
                    mFullRootViewHeight = rootViewHeight;
                }

                Log.d("keyboard","rootViewHeight：："+rootViewHeight + "  mFullRootViewHeight::"+mFullRootViewHeight);
                if (rootViewHeight < mFullRootViewHeight){
                    Log.d("keyboard","键盘打开");
                    scrollToEnd();
                }else {
                    Log.d("keyboard","键盘关闭");
                }
            }
        });
    }

    /**
     * Guards against running before the adapter exists or with an empty list, where position
     * itemCount - 1 would be -1.
     */
    private void scrollToEnd(){
        if (chatList != null && chatAdapter != null && chatAdapter.getItemCount() > 0){
            try {
                chatList.smoothScrollToPosition(chatAdapter.getItemCount() -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void initView() {
        // Sets a white status bar with dark icons and has the content fit below the system bars.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white).statusBarDarkFont(true).init();
        messageInfos = new ArrayList<>();
        messageInfosNew = new ArrayList<>();
        // Registered before loadData, so MessageInfo and BaseEvent posts from this point on reach
        // MessageEventBus and onGetMessage.
        EventBus.getDefault().register(this);

        txtTitle.setText(SharedPreferenceUtil.getInstance(this).getQyYsName());
        // Both ids must be set before bindToSendButton below, which receives them to address text
        // messages.
        doctChatId = getIntent().getStringExtra("doctChatId");
        doctId = getIntent().getStringExtra("doctId");


        // Runs before the input detector is built; it passes any incoming extras and the intent's
        // MIME type to MessageCenter.
        handleIncomeAction();
        mDetector = EmotionInputDetector.with(this)
                .setEmotionView(emotionLayout)
                .setViewPager(viewpager)
                .bindToContent(chatList)
                .bindToAddButton(emotionAdd,emotionAddContent)
                .bindToEditText(editText)
                .bindToEmotionButton(emotionButton)
                .bindToSendButton(stateButton,doctChatId,doctId)
                .bindToVoiceButton(emotionVoice)
                .bindToVoiceText(voiceText)
                .build();

        // The adapter keeps its own row list; messageInfos is only the starting content, and later
        // rows are pushed through add and addAll.
        chatAdapter = new ChatAdapter(messageInfos);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        chatAdapter.addItemClickListener(itemClickListener);

        voiceText.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {

            @Override
            public void onFinish(int seconds, String filePath) {


                // The recorder reports whole seconds, while the SDK takes milliseconds; for
                // example, a 7 s clip is sent with length 7000.
                EMMessage message = EMMessage.createVoiceSendMessage(filePath,seconds * 1000, doctChatId);

                message.setMsgTime(System.currentTimeMillis());

                // Builds the push payload. Its extern value is a JSON string, not an object, with
                // typeRemind 9 and this message's id, and extern in turn carries an extend JSON
                // string holding the patient id, so a receiver must parse twice.
                JSONObject extras = new JSONObject();
                try {
                    extras.put("em_push_name", SharedPreferenceUtil.getInstance(ChatActivity.this).getNickName());
                    extras.put("em_push_content", "[语音]");
                    JSONObject externJson = new JSONObject();
                    externJson.put("typeRemind","9");
                    externJson.put("msgId",message.getMsgId());

                    JSONObject extendJson = new JSONObject();
                    extendJson.put("patientId", SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId());
                    externJson.put("extend",extendJson.toString());

                    extras.put("extern", externJson.toString());
                    extras.put("msgRemind", "语音");
                    extras.put("typeRemind", "9");
                    extras.put("title",SharedPreferenceUtil.getInstance(ChatActivity.this).getNickName());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                message.setAttribute("em_apns_ext", extras);
                String nickname=SharedPreferenceUtil.getInstance(ChatActivity.this).getNickName();
                message.setAttribute("title", nickname);
                message.setAttribute("msgRemind", "语音");
                // The photo attribute comes from getMImgUrl or getImgUrl depending on the stored
                // user type, and falls back to an empty string when that value is empty.
                if(SharedPreferenceUtil.getInstance(ChatActivity.this).getUserType()) {
                    if (!NullUtils.isEmptyString(SharedPreferenceUtil.getInstance(ChatActivity.this).getMImgUrl())) {
                        String img = SharedPreferenceUtil.getInstance(ChatActivity.this).getMImgUrl();
                        message.setAttribute("photo", img);
                    } else {
                        message.setAttribute("photo", "");
                    }
                } else {
                    if (!NullUtils.isEmptyString(SharedPreferenceUtil.getInstance(ChatActivity.this).getImgUrl())) {
                        String img = SharedPreferenceUtil.getInstance(ChatActivity.this).getImgUrl();
                        message.setAttribute("photo", img);
                    } else {
                        message.setAttribute("photo", "");
                    }
                }

                // Adds the patientName and headerUrl attributes that getPatientName and
                // getPatientHeader read back when history is loaded or a message is received.
                setPatientInfoToEMMessage(message);



                // The status callback is attached before sendMessage is called. The voice row
                // is only posted to the list from onSuccess, so a failed send shows no bubble.
                message.setMessageStatusCallback(new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.e("TAG", "消息发送成功");
                        // The row uses the local recording path, not a remote URL, so playback of
                        // a just-sent clip reads the file on the device.
                        MessageInfo messageInfo = new MessageInfo();
                        messageInfo.setFileType("voice");
                        messageInfo.setFilepath(filePath);
                        messageInfo.setVoiceTime(seconds * 1000);
                        setPatientInfoToMessage(messageInfo);
                        Long timestamp = System.currentTimeMillis();
                        messageInfo.setTimestamp(timestamp);
                        messageInfo.setTime(DateUtil.getNewChatTime(timestamp));
                        EventBus.getDefault().post(messageInfo);

                        // Logged with the same timestamp given to the row, and only after the SDK
                        // confirms delivery.
                        UserManager.SaveChatRecord(doctId,"语音消息", 3,timestamp);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.e("TAG", "消息发送失败");
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        Log.e("TAG", "正在发送消息");
                    }
                });
                EMClient.getInstance().chatManager().sendMessage(message);
            }
        });


        emotionAdd.setOnClickListener(view -> {
            photoAndCamera();
        });

        findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any open selection mode in the adapter before the screen goes away.
                if (chatAdapter !=null)chatAdapter.closeActionMode();
                ChatActivity.this.finish();
            }
        });


        smartRefreshLayout.setRefreshHeader(new MaterialHeader(BaseApplication.getAppContext()));

        // loadData reads synchronously from the local store, so the refresh header can finish
        // straight after it returns.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);
                smartRefreshLayout.finishRefresh();
            }
        });

        // The report entry is hidden, but its click listener is still wired below.
        tv_jb.setVisibility(View.GONE);

        tv_jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JuBaoActivity.toActivity(ChatActivity.this);
            }
        });

        // The first load appends and scrolls to the bottom; pull-to-refresh calls later load older
        // pages with false.
        loadData(true);
        readCount();
        EaseUI.getInstance().getNotifier().reset();
    }

    /**
     * Only runs for the signed doctor's conversation; getConversation may return null when no
     * conversation exists yet, so the null check is needed.
     */
    private void readCount(){
        if(!isSignDoctor()){
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(doctChatId);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    /**
     * Opens the gallery for a single image, GIFs included; the result comes back to
     * onActivityResult under request code 188.
     */
    public void photoAndCamera(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .isGif(true)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 must match the code passed to forResult in photoAndCamera; cancelled picks and other
        // request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == 188) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setFileType("image");
            Long timestamp = System.currentTimeMillis();
            messageInfo.setTimestamp(timestamp);
            messageInfo.setTime(DateUtil.getNewChatTime(timestamp));
            setPatientInfoToMessage(messageInfo);

            // Prefers the real file path and falls back to getPath when that is empty, since the
            // SDK needs a readable local path.
            String path = PictureSelector.obtainMultipleResult(data).get(0).getRealPath();

            if(TextUtils.isEmpty(path)){
                path = PictureSelector.obtainMultipleResult(data).get(0).getPath();
            }

            messageInfo.setFilepath(path);

            // Unlike voice, the image row is shown at once, before the SDK sends it, so it also
            // appears when sending later fails.
            EventBus.getDefault().post(messageInfo);

            EMMessage emMessage = EMMessage.createImageSendMessage(path,false,doctChatId);
            setPatientInfoToEMMessage(emMessage);
            emMessage.setMsgTime(System.currentTimeMillis());

            // Same push payload layout as the voice message, with image labels in place of the
            // voice ones.
            JSONObject extras = new JSONObject();
            try {
                extras.put("em_push_name", SharedPreferenceUtil.getInstance(this).getNickName());
                extras.put("em_push_content", "[图片]");
                JSONObject externJson = new JSONObject();
                externJson.put("typeRemind","9");
                externJson.put("msgId",emMessage.getMsgId());

                JSONObject extendJson = new JSONObject();
                extendJson.put("patientId", SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId());
                externJson.put("extend",extendJson.toString());

                extras.put("extern", externJson.toString());
                extras.put("msgRemind", "图片");
                extras.put("typeRemind", "9");
                extras.put("title",SharedPreferenceUtil.getInstance(ChatActivity.this).getNickName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            emMessage.setAttribute("em_apns_ext", extras);
            String nickname=SharedPreferenceUtil.getInstance(this).getNickName();
            emMessage.setAttribute("title", nickname);
            emMessage.setAttribute("msgRemind", "图片");
            if(SharedPreferenceUtil.getInstance(this).getUserType()) {
                if (!NullUtils.isEmptyString(SharedPreferenceUtil.getInstance(this).getMImgUrl())) {
                    String img = SharedPreferenceUtil.getInstance(this).getMImgUrl();
                    emMessage.setAttribute("photo", img);
                } else {
                    emMessage.setAttribute("photo", "");
                }
            } else {
                if (!NullUtils.isEmptyString(SharedPreferenceUtil.getInstance(this).getImgUrl())) {
                    String img = SharedPreferenceUtil.getInstance(this).getImgUrl();
                    emMessage.setAttribute("photo", img);
                } else {
                    emMessage.setAttribute("photo", "");
                }
            }

            EMClient.getInstance().chatManager().sendMessage(emMessage);

            // The chat record is saved here straight after sendMessage is called, not from a
            // success callback.
            UserManager.SaveChatRecord(doctId,"图片消息", 2,timestamp);

            emMessage.setMessageStatusCallback(new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.e("TAG", "消息发送成功");
                    List<EMMessage> message = new ArrayList<>();
                    message.add(emMessage);


                }

                @Override
                public void onError(int i, String s) {
                    Log.e("TAG", "消息发送失败");
                }

                @Override
                public void onProgress(int i, String s) {
                    Log.e("TAG", "正在发送消息");
                }
            });
        }
    }

    /**
     * Loads one page of up to 20 messages before msgId from the local store and turns each TXT,
     * IMAGE or VOICE message into a MessageInfo; other types are skipped. Each row gets type 2
     * when it was sent by the logged-in account and 1 otherwise. With isFirstLoad, the page is
     * appended and the list jumps to the bottom. Otherwise it goes in front of messageInfosNew,
     * the adapter receives the whole list, and the view scrolls so the previous first row stays in
     * place.
     */
    private void loadData(boolean isFirstLoad) {
        int STEP_SIZE = 20;
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(doctChatId);


            if (conversation != null) {
                List<EMMessage> messages = conversation.loadMoreMsgFromDB(msgId, STEP_SIZE);
                // Cleared so that messageInfos holds only this page when it is merged below.
                messageInfos.clear();

                if (messages.size() > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    String header =  getPatientHeader(messages.get(i));
                    if (messages.get(i).getType().equals(EMMessage.Type.TXT)) {
                        MessageInfo messageInfo = new MessageInfo();
                        EMTextMessageBody body = (EMTextMessageBody) messages.get(i).getBody();
                        messageInfo.setContent(body.getMessage());
                        // The sender is matched against the SfzId or the UserName depending on the
                        // stored user type; a match means this device's user sent it and the row
                        // goes on the right (type 2).
                        if(SharedPreferenceUtil.getInstance(this).getUserType()){
                            if(messages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getSfzId())){
                                messageInfo.setType(2);
                            } else {
                                messageInfo.setType(1);
                            }
                        } else {
                            if(messages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getUserName())){
                                messageInfo.setType(2);
                            } else {
                                messageInfo.setType(1);
                            }
                        }
                        messageInfo.setHeader(header);
                        final String name = getPatientName(messages.get(i));
                        messageInfo.setPatientName(name);
                        final Long timestamp = messages.get(i).getMsgTime();
                        messageInfo.setTimestamp(timestamp);
                        messageInfo.setTime(DateUtil.getNewChatTime(timestamp));
                        messageInfo.setFileType("text");
                        try{
                            final String patientName = messages.get(i).getStringAttribute("patientName");
                        } catch (Exception e) {

                        }
                        messageInfos.add(messageInfo);
                    } else if (messages.get(i).getType().equals(EMMessage.Type.IMAGE)) {
                        MessageInfo info = new MessageInfo();
                        if(SharedPreferenceUtil.getInstance(this).getUserType()){
                            if(messages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getSfzId())){
                                info.setType(2);
                            } else {
                                info.setType(1);
                            }
                        } else {
                            if(messages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getUserName())){
                                info.setType(2);
                            } else {
                                info.setType(1);
                            }
                        }
                        final String name = getPatientName(messages.get(i));
                        info.setPatientName(name);
                        final Long timestamp = messages.get(i).getMsgTime();
                        info.setTimestamp(timestamp);
                        String time = DateUtil.getNewChatTime(timestamp);
                        EMImageMessageBody body = ((EMImageMessageBody) messages.get(i).getBody());

                        // History rows use the server URL, not a local path, for both images and
                        // voice.
                        String imageUri = body.getRemoteUrl();

                        info.setFilepath(imageUri);
                        info.setFileType("image");
                        info.setTime(time);
                        info.setHeader(header);
                        info.setPatientName(name);
                        messageInfos.add(info);
                    } else if (messages.get(i).getType().equals(EMMessage.Type.VOICE)) {
                        MessageInfo info = new MessageInfo();
                        if(SharedPreferenceUtil.getInstance(this).getUserType()){
                            if(messages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getSfzId())){
                                info.setType(2);
                            } else {
                                info.setType(1);
                            }
                        } else {
                            if(messages.get(i).getFrom().equals(SharedPreferenceUtil.getInstance(this).getUserName())){
                                info.setType(2);
                            } else {
                                info.setType(1);
                            }
                        }
                        final Long timestamp = messages.get(i).getMsgTime();
                        info.setTimestamp(timestamp);
                        String time = DateUtil.getNewChatTime(timestamp);

                        EMVoiceMessageBody body = (EMVoiceMessageBody) messages.get(i).getBody();
                        String voiceaUri = body.getRemoteUrl();

                        info.setFilepath(voiceaUri);

                        int voiceTime = body.getLength();
                        info.setVoiceTime(voiceTime);
                        info.setFileType("voice");
                        info.setTime(time);
                        info.setHeader(header);
                        final String name = getPatientName(messages.get(i));
                        info.setPatientName(name);
                        messageInfos.add(info);
                    }
                }

                    // The first message of the page becomes the cursor for the next refresh.
                    msgId = messages.get(0).getMsgId();


                    // A short page means the store has nothing older: for example, 13 results with
                    // STEP_SIZE 20 turns pull-to-refresh off.
                    if (messages.size() < STEP_SIZE) {
                        smartRefreshLayout.setEnableRefresh(false);
                    }
                    int size = messageInfos.size();
                    if (size > 0) lastShowTimeStamp = messageInfos.get(size - 1).getTime();
                } else {
                    smartRefreshLayout.setEnableRefresh(false);
                }

                if (isFirstLoad) {
                    messageInfosNew.addAll(messageInfos);
                    chatAdapter.addAll(messageInfos);
                } else {
                    // Older rows go at index 0 so that messageInfosNew stays in chronological
                    // order.
                    messageInfosNew.addAll(0, messageInfos);
                    chatAdapter.addAll(messageInfosNew);
                    // Scrolling to the count of rows just added keeps the row that was on top
                    // before in view: after 20 older rows, position 20 is the old first row.
                    chatList.scrollToPosition(messageInfos.size());
                }

                if (isFirstLoad) {
                    chatAdapter.notifyItemInserted(messageInfosNew.size()-1);

                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
            } else {
                // Without a conversation there is no history to page, so pull-to-refresh is
                // disabled.
                smartRefreshLayout.setEnableRefresh(false);
            }

    }

    /**
     * Receives outgoing rows posted on EventBus, such as the image picked in onActivityResult and
     * the voice clip after a confirmed send, and appends them as the user's own messages (type 2).
     * The send state is set to 3 and then 5 within this one main-thread call, so the adapter,
     * which binds rows on a later layout pass, sees 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
        String header =  messageInfo.getHeader();
        messageInfo.setHeader(header);
        messageInfo.setType(2);
        messageInfo.setSendState(3);
        messageInfos.add(messageInfo);
        messageInfosNew.add(messageInfo);
        chatAdapter.add(messageInfo);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        messageInfo.setSendState(5);
        chatAdapter.notifyDataSetChanged();

        int size = messageInfosNew.size();
        lastShowTimeStamp = messageInfosNew.get(size - 1).getTime();
    }




    private ChatAdapter chatAdapter;

    /**
     * Returns early when the intent carries no extras; the MIME type may be null.
     */
    private void handleIncomeAction(){
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        String incomeType = getIntent().getType();

        MessageCenter.handleIncoming(bundle,incomeType,this);
    }



    /**
     * Every position below indexes messageInfosNew, which is why that list must stay in step with
     * the adapter's rows.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {

        @Override
        public void onHeaderClick(int position) {
        }

        @Override
        public void onLongClickText(View view, int position) {
        }

        @Override
        public void onLongClickLink(View view, int position) {
        }

        @Override
        public void onLinkClick(View view, int position) {

            // Assumes that a link row's object is a Link; the URL is opened in whatever app
            // handles ACTION_VIEW.
            Uri uri = Uri.parse(((Link) messageInfosNew.get(position).getObject()).getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @Override
        public void onLongClickImage(View view, int position) {
        }

        @Override
        public void onImageClick(View view, int position) {
            Intent intent = new Intent();
            intent.putExtra("path",messageInfosNew.get(position).getFilepath());
            intent.setClass(ChatActivity.this, FullImageActivity.class);
            startActivity(intent);
        }

        @Override
        public void onVoiceClick(ImageView imageView, int position) {

            // Stops the look of the previously playing clip by restoring its static icon before a
            // new one starts.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }
            // Type 1 (received) uses voice_right with yuyin_left, and type 2 (sent) uses
            // voice_left with yuyin_right; any other type keeps the ids from the last click.
            switch (messageInfosNew.get(position).getType()) {
                case 1:
                    animationRes = R.drawable.voice_right;
                    res = R.drawable.yuyin_left;
                    break;
                case 2:
                    animationRes = R.drawable.voice_left;
                    res = R.drawable.yuyin_right;
                    break;
            }
            animView = imageView;
            animView.setImageResource(animationRes);
            // The cast needs animationRes to be an animation-list drawable; start() runs its
            // frames while the sound plays.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            // Plays either a local recording path or a remote URL, depending on where the row came
            // from; on completion the field animView is reset, which by then may be a newer clip's
            // view.
            MediaManager.playSound(messageInfosNew.get(position).getFilepath(), new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    animView.setImageResource(res);
                }
            });
        }

        @Override
        public void onLongClickFile(View view, int position) {
        }

        @Override
        public void onFileClick(View view, int position) {
            MessageInfo file = messageInfosNew.get(position);

            // Opens the file in an external viewer through a content URI from FileProvider; the
            // authority string has to match a provider declared in the manifest, or getUriForFile
            // throws.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file1 = new File(file.getFilepath());

            Uri uri = FileProvider.getUriForFile(ChatActivity.this, "com.chatui.fileprovider", file1);
            // Content URIs need an explicit read grant, which this adds on API 24 and up.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            }
            intent.setDataAndType(uri, file.getMimeType());
            startActivity(intent);
        }

        @Override
        public void onLongClickItem(View view, int position) {
        }
    };

    @Override
    public void onBackPressed() {
        // Gives the input detector the first chance at back, for example to close an open panel;
        // the activity only handles back when the detector returns false.
        if (!mDetector.interceptBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that no further MessageInfo or BaseEvent posts reach a destroyed
        // activity.
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
        if (voiceText!=null){
            voiceText.recycle();
            // Cancels the recorder's countdown so it cannot fire after the screen is gone.
            if (voiceText.getCountDownTimer()!=null){
                voiceText.getCountDownTimer().cancel();
            }
        }

        stopMediaPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the recorder whenever the screen leaves the foreground, so a recording cannot
        // run on in the background.
        if (voiceText!=null) voiceText.recycle();
    }

    private void stopMediaPlayer(){
         MediaPlayerManager.getInstance().stopAndClean();

    }

    @Override
    protected void initData() {

    }

    /**
     * Handles incoming messages posted as BaseEvent with code 1050 and appends them as the other
     * party's rows (type 1); events with any other code are ignored. The handling mirrors loadData
     * per message type, but adds one row at a time with notifyItemInserted and scrolls to the
     * bottom. A text message with empty content returns before any row or time is recorded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent baseEvent) {
        if (baseEvent.getCode() != 1050) return;
        EMMessage messages = (EMMessage) baseEvent.getData();
        String header =  getPatientHeader(messages);

        if(messages.getType().equals(EMMessage.Type.TXT)){
            EMTextMessageBody body = (EMTextMessageBody) messages.getBody();
            // Empty text is dropped before a row is built.
            String content = body.getMessage().toString();
            if(TextUtils.isEmpty(content)){
                return;
            }
            MessageInfo info = new MessageInfo();
            info.setHeader(header);
            info.setType(1);
            info.setFileType("text");
            info.setSendState(5);
            info.setContent(body.getMessage().toString());
            final Long timestamp = messages.getMsgTime();
            info.setTimestamp(timestamp);
            String newChatTime = DateUtil.getNewChatTime(timestamp);
            info.setTime(newChatTime);

            info.setPatientName(getPatientName(messages));

            messageInfos.add(info);
            messageInfosNew.add(info);
            chatAdapter.add(info);
            chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }else if (messages.getType().equals(EMMessage.Type.IMAGE)) {
            EMImageMessageBody body = (EMImageMessageBody) messages.getBody();
            MessageInfo info = new MessageInfo();

            String imagePath = body.getRemoteUrl();
            info.setFilepath(imagePath);
            info.setFileType("image");
            info.setType(1);
            info.setHeader(header);
            final Long timestamp = messages.getMsgTime();
            info.setTimestamp(timestamp);
            String time = DateUtil.getNewChatTime(timestamp);
            info.setPatientName(getPatientName(messages));
            info.setTime(time);
            messageInfos.add(info);
            messageInfosNew.add(info);
            chatAdapter.add(info);
            chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }else if (messages.getType().equals(EMMessage.Type.VOICE)) {
            EMVoiceMessageBody body = ((EMVoiceMessageBody) messages.getBody());
            MessageInfo info = new MessageInfo();

            info.setFilepath(body.getRemoteUrl());
            info.setVoiceTime(body.getLength());
            info.setFileType("voice");
            info.setType(1);
            info.setHeader(header);
            info.setPatientName(getPatientName(messages));
            String time = DateUtil.getNewChatTime(messages.getMsgTime());
            info.setTime(time);
            messageInfos.add(info);
            messageInfosNew.add(info);
            chatAdapter.add(info);
            chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        }

        // Updated after every branch, so for message types without a branch the time of the
        // previous last row is kept.
        int size = messageInfosNew.size();
        lastShowTimeStamp = messageInfosNew.get(size - 1).getTime();

    }


    /**
     * Treats a drop of over 150 pixels in the root's bottom edge as the keyboard opening and a
     * rise of over 150 as it closing; a 0 on either side, as on the first layout, is skipped. For
     * example, bottom going from 1800 to 1000 is a drop of 800, so the list scrolls to the newest
     * row.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > 150) {
            Toast.makeText(ChatActivity.this, "键盘弹起...", Toast.LENGTH_SHORT).show();
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > 150) {
            Toast.makeText(ChatActivity.this, "键盘关闭...", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Static and based on the application context, so any sender can stamp an outgoing message
     * with the current nickname and avatar URL.
     */
    public static void setPatientInfoToEMMessage(EMMessage message) {
        String patientName = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getNickName();
        String headerUrl = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getImgUrl();

        message.setAttribute("patientName",patientName);
        message.setAttribute("headerUrl",headerUrl);
    }

    /**
     * Gives locally built rows the same name and avatar that setPatientInfoToEMMessage attaches to
     * the outgoing message.
     */
    public static void setPatientInfoToMessage(MessageInfo messageInfo) {
        String patientName = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getNickName();
        String headerUrl = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getImgUrl();

        messageInfo.setPatientName(patientName);
        messageInfo.setHeader(headerUrl);
    }

    /**
     * getStringAttribute throws when the attribute is absent, so messages without patientName
     * yield an empty string.
     */
    public static String getPatientName(EMMessage message){
        String patientName = "";
        try{
            patientName = message.getStringAttribute("patientName");
        } catch (Exception e) {

        }
        return patientName;
    }

    /**
     * Returns an empty string when the headerUrl attribute is missing or cannot be read.
     */
    public static String getPatientHeader(EMMessage message){
        String headerUrl = "";
        try{
            headerUrl = message.getStringAttribute("headerUrl");
        } catch (Exception e) {

        }
        return headerUrl;
    }

    private void checkSignDoctor(){
        if(!isSignDoctor()){
            ToastUtil.show(this, "未签约当前医生不能咨询", 2000);
            finish();
        }
    }

    /**
     * True only when the chat id from the intent equals the signed doctor's chat id stored in
     * preferences; the comparison is case-sensitive.
     */
    private boolean isSignDoctor(){
        String doctorChatId = SharedPreferenceUtil.getInstance(this).getDoctorChatId();

        if(!doctChatId.equals(doctorChatId)){
            return false;
        }

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any new touch first closes the adapter's selection mode, then normal dispatch goes on,
        // so the tap still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && chatAdapter!=null){
            chatAdapter.closeActionMode();
        }
        return super.dispatchTouchEvent(ev);
    }
}
