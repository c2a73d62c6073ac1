/*
 * Runs a patient-to-doctor chat screen. It reads the doctor and patient ids from the launching
 * Intent, falling back to stored preferences, wires the emotion, voice and send input panel, and
 * lists messages in a RecyclerView. Loading is asynchronous: the screen asks MyPushManager for
 * newer or older messages, and results come back as EventBus BaseEvents that onGetMessage merges
 * into messageInfosNew, the list whose order click positions rely on. A Handler re-checks for new
 * messages every 60 seconds, and onResume fetches anything after the newest known message.
 * Keyboard opening is caught both by a global layout listener and by a layout change listener, and
 * both scroll the list to the end.
 */
package com.telrero.patient.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.ChatAdapter;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.base.MyImageLoader;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.Link;
import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.bean.User;
import com.telrero.patient.bean.UserViewInfo;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.push.bean.ChatMessageBean;
import com.telrero.patient.push.manager.MyPushManager;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.service.BaseActivityNew;
import com.telrero.patient.ui.MyFamilyActivity;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.MediaPlayerManager;
import com.telrero.patient.utils.MessageCenter;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.widget.AudioRecorderButton;
import com.telrero.patient.widget.EmotionInputNewDetector;
import com.telrero.patient.widget.NoScrollViewPager;
import com.telrero.patient.widget.StateButton;
import com.previewlibrary.ZoomMediaLoader;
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
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

//聊天
public class ChatNewActivity extends BaseActivityNew implements View.OnLayoutChangeListener {

    @BindView(R.id.chat_title)
    TextView txtTitle;
    @BindView(R.id.tv_jb)
    TextView tv_jb;

    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.emotion_voice)
    ImageView emotionVoice;
    @BindView(R.id.voice_text)
    AudioRecorderButton voiceText;

    @BindView(R.id.emotion_add)
    ImageView emotionAdd;
    @BindView(R.id.emotion_button)
    ImageView emotionButton;

    @BindView(R.id.emotion_send)
    StateButton stateButton;
    @BindView(R.id.emotion_layout)
    RelativeLayout emotionLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.chat_list)
    RecyclerView chatList;
    @BindView(R.id.emotion_add_content)
    RelativeLayout emotionAddContent;
    private EmotionInputNewDetector mDetector;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Working list: it is cleared and refilled with each converted batch in the 1001331/1001337
     * path, and single new messages are also appended to it.
     */
    private List<MessageInfo> messageInfos;
    /**
     * Full conversation, oldest first. Its first msgId is the cursor for loading older pages, its
     * last msgId is the cursor for new messages and polling, and every item click handler indexes
     * it by adapter position.
     */
    private List<MessageInfo> messageInfosNew ;
    /**
     * Created over messageInfos, but after each merge it is refilled from messageInfosNew through
     * addAll.
     */
    private ChatAdapter chatAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set to the time of the newest message after each merge.
     */
    private String lastShowTimeStamp;
    private String doctChatId;
    //医生id
    private String doctId;
    //患者id
    private String msgPatientId;


    /**
     * The voice bubble icon that is currently animating. res is the still image to put back on it
     * and animationRes is the animated drawable; all three are shared across clicks so a new click
     * can reset the previous bubble.
     */
    ImageView animView;
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;
    @BindView(R.id.rl_sendMessage)
    LinearLayout linearLayout;

    @BindView(R.id.jp_content)
    RelativeLayout rlRootLayout;
    //获取屏幕原始高度
    private int mFullRootViewHeight = 0;
    //记录是否是第一次获取高度
    private boolean isFirstGetRootViewHeight = true;



    /**
     * Starts the chat with title, doctChatId and doctId extras. No msgPatientId extra is set here,
     * so initView falls back to the stored real patient id.
     */
    public static void toChat(Context context, String name, String doctChatId, String doctId) {
        Intent intent = new Intent();
        intent.putExtra("title", name);
        intent.putExtra("doctChatId", doctChatId);
        intent.putExtra("doctId", doctId);
        intent.setClass(context, ChatNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * Only calls super, so getIntent() still returns the first Intent and the extras of a new one
     * are not applied.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Registers this activity as a layout change listener on the root layout, then requests
     * messages after the newest known id, or with an empty id while messageInfosNew is empty.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //键盘开关
        /**
         * 给根视图布局添加监听(当回调中的 bottom<oldBottom 键盘弹起)
         */
        rlRootLayout.addOnLayoutChangeListener(this);

        //加载新消息
        rightPollingNewMsg();
    }

    /**
     * Runs after super.onCreate because listenKeyboardVisible reads the bound rlRootLayout field
     * and needs it to be set by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //键盘
        listenKeyboardVisible();
    }

    /**
     * 监听键盘是否有弹起
     */
    private void listenKeyboardVisible() {
        // Without a decor view there is nothing to measure, so no keyboard listener is installed.
        View activityRoot = getWindow().getDecorView();
        if (activityRoot == null) {
            return;
        }
        rlRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // One Rect is reused for every layout pass instead of being allocated per
                    // callback.
                    private final Rect r = new Rect();
                    @Override
                    public void onGlobalLayout() {
                        activityRoot.getWindowVisibleDisplayFrame(r);
                        int rootViewHeight = r.height();
                        // Only the first pass sets the baseline. Example: baseline 1920, then the
                        // keyboard shows and the frame drops to 1100; since 1100 < 1920 the list
                        // scrolls to the end.
                        if (isFirstGetRootViewHeight) {
                            isFirstGetRootViewHeight = false;
                            //记录原始高度
                            mFullRootViewHeight = rootViewHeight;
                        }
                        //比较获取到的当前根视图的可见高度
                        Log.d("keyboard", "rootViewHeight：：" + rootViewHeight + "" + "  mFullRootViewHeight::" + mFullRootViewHeight);

                        if (rootViewHeight < mFullRootViewHeight) {
                            Log.d("keyboard", "键盘打开");
                            scrollToEnd();
                        } else {
                            Log.d("keyboard", "键盘关闭");
                        }
                    }
                });
    }

    /**
     * Smooth-scrolls to the last adapter item. It is skipped when the list or adapter is not
     * created yet or the adapter is empty, which avoids asking for position -1.
     */
    private void scrollToEnd() {
        //列表划到底部
        if (null != chatList && null != chatAdapter) {
            if (chatAdapter.getItemCount() > 0) {
                try {
                    chatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_activity;
    }

    /**
     * Order matters here: the ids must be read before the detector is built, because the send and
     * voice buttons receive them at bind time.
     */
    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true) //使用该属性,必须指定状态栏的颜色
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)  //指定状态栏上的图片为暗色的
                .init();
        //消息列表
        messageInfos = new ArrayList<>();
        messageInfosNew = new ArrayList<>();
        EventBus.getDefault().register(this);
        //获取标题
        String title = getIntent().getStringExtra("title");
        // An empty title extra falls back to the stored doctor name.
        if (TextUtils.isEmpty(title)) {
            title = SharedPreferenceUtil.getInstance(ChatNewActivity.this).getQyYsName();
        }
        txtTitle.setText(title);
        //doctChatId
        doctChatId = getIntent().getStringExtra("doctChatId");
        //doctId
        doctId = getIntent().getStringExtra("doctId");
        //患者id
        msgPatientId = getIntent().getStringExtra("msgPatientId");
        // An empty patient extra falls back to the stored real patient id, which is the case for
        // chats opened through toChat.
        if (TextUtils.isEmpty(msgPatientId)) {
            msgPatientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        }

        //处理传入的动作
        handleIncomeAction();
        //初始化表情管理器
        mDetector = EmotionInputNewDetector.with(ChatNewActivity.this)
                .setEmotionView(emotionLayout)
                .setViewPager(viewpager)
                .bindToContent(chatList)
                .bindToAddButton(emotionAdd, emotionAddContent)
                .bindToEditText(editText)
                .bindToEmotionButton(emotionButton)
                .bindToSendButton(stateButton, doctChatId, doctId, msgPatientId)
                .bindToVoiceButton(emotionVoice, msgPatientId)//添加语音按钮绑定
                .bindToVoiceText(voiceText)//添加录音控件绑定
                .build();


        //消息列表初始化
        chatAdapter = new ChatAdapter(messageInfos);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        chatAdapter.addItemClickListener(itemClickListener);
        //语音录制完成
        voiceText.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int seconds, String filePath) {
                String extra = "";
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("voiceTime", seconds);
                    extra = jsonObject.toString();
                } catch (Exception e) {

                }
                MyPushManager.getIntance().sendVoiceMessage(msgPatientId, doctId, filePath, extra);
            }
        });
        //照片
        emotionAdd.setOnClickListener(v -> {
            photoAndCamera();
        });
        //返回
        findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != chatAdapter) {
                    chatAdapter.closeActionMode();
                }
                finish();
            }
        });
        //下拉刷新
        smartRefreshLayout.setRefreshHeader(new MaterialHeader(BaseApplication.getAppContext()));
        // Pull-to-refresh asks for the page older than the first loaded message.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        //举报
        tv_jb.setVisibility(View.GONE);
        tv_jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JuBaoActivity.toActivity(ChatNewActivity.this);
            }
        });


        // Initial load with an empty cursor. Because reqId is empty, pollingNewMsg does not load
        // right away; it only schedules the first check in 60 seconds with the current newest id.
        loadData(true);
        pollingNewMsg("");
    }

    //选择照片

    public void photoAndCamera() {
        // If MyPushManager says msgPatientId is not the current patient, no picker opens. Instead
        // BaseEvent 1001339 is posted, and onGetMessage answers it with getUserInfoDataByPid,
        // which can offer to switch person.
        if (!MyPushManager.getIntance().isCurPatient(msgPatientId)) {
            BaseEvent event = new BaseEvent(1001339);
            EventBus.getDefault().post(event);
            return;
        }
        // Single-image gallery picker, GIFs allowed, whose result returns under request code 188.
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
        // Cancelled picks are ignored. Only the first item is read because maxSelectNum is 1. The
        // real path is preferred and getPath is used when the real path is empty.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    String path = selectList.get(0).getRealPath();

                    if (TextUtils.isEmpty(path)) {
                        path = selectList.get(0).getPath();
                    }

                    MyPushManager.getIntance().sendImageMessage(msgPatientId, doctId, path);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With bFirst set, new messages are requested with an empty cursor. Otherwise older messages
     * are requested before the first msgId in messageInfosNew, and the cursor is empty when
     * nothing is loaded yet.
     */
    private void loadData(boolean bFirst) {
        String lastMsgId = "";
        if (bFirst) {
            MyPushManager.getIntance().loadNewMessage(msgPatientId, doctId, lastMsgId);
        } else {
            if (messageInfosNew != null && messageInfosNew.size() > 0) {
                lastMsgId = messageInfosNew.get(0).getMsgId();
            }
            MyPushManager.getIntance().loadOldMessage(msgPatientId, doctId, lastMsgId);
        }
    }

    @Override
    protected void initData() {
        // Installs the image loader that MyImageLoader.startImagePreview relies on for image
        // previews.
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
    }

    /**
     * Appends a MessageInfo posted on EventBus as type 2 to both lists and the adapter, then
     * scrolls to it. Unlike case 1001333, there is no msgId duplicate check. The send state is
     * changed to 5 after the insert notification, so notifyDataSetChanged is what redraws the row
     * with the final state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
        messageInfo.setHeader(messageInfo.getHeader());
        messageInfo.setType(2);
        messageInfo.setSendState(3);
        messageInfos.add(messageInfo);
        messageInfosNew.add(messageInfo);

        chatAdapter.add(messageInfo);
        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
        chatList.scrollToPosition(chatAdapter.getItemCount()-1);
        messageInfo.setSendState(5);
        chatAdapter.notifyDataSetChanged();
        lastShowTimeStamp = messageInfosNew.get(messageInfosNew.size() - 1).getTime();
    }

    /**
     * 处理指定动作
     */
    private void handleIncomeAction() {
        // toChat always puts extras, so this early return only applies to Intents that carry none.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // Hands the extras and Intent type to MessageCenter along with this activity.
        MessageCenter.handleIncoming(bundle, getIntent().getType(), ChatNewActivity.this);
    }


    @Override
    public void onBackPressed() {
        // The input detector gets the back press first; if it consumes it, the screen stays open.
        if (!mDetector.interceptBackPress()) {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending poll so the 60-second loop stops, and unregisters from EventBus so
        // later events don't reach the destroyed views.
        mHandler.removeMessages(10010);
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);
        if (voiceText != null) {
            // Releases the recorder button's resources and cancels its countdown, then stops any
            // voice playback.
            voiceText.recycle();
            if (voiceText.getCountDownTimer() != null) {
                voiceText.getCountDownTimer().cancel();
            }
        }
        stopMediaPlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (voiceText != null) {
            // The recorder button's resources are released each time the screen leaves the
            // foreground.
            voiceText.recycle();
        }
    }


    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity. Message 10010 carries the newest msgId from when it was scheduled. The finally
     * block makes sure the next poll is always scheduled; if the cast fails, it runs with reqId
     * "", which reschedules without loading.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10010:
                    Log.d("kangtest","10010");
                    String reqId = "";
                    try {
                        reqId = (String) msg.obj;
                        Log.d("kangtest","reqId="+reqId);
                    } catch (Exception e) {
                    }finally {
                        pollingNewMsg(reqId);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 停止
     */
    private void stopMediaPlayer() {
        MediaPlayerManager.getInstance().stopAndClean();
    }

    //消息接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent baseEvent) {
        Log.d("kangtest", "onGetMessage baseEvent.getCode()=" + baseEvent.getCode());
        // Each code is a result or request from MyPushManager or from this screen, and each case
        // merges its payload into messageInfosNew.
        switch (baseEvent.getCode()) {
            // Requests messages after the newest known id.
            case 1001330:
                //新消息 查询
                String lastMsgId = "";
                if (messageInfosNew != null && messageInfosNew.size() > 0) {
                    lastMsgId = messageInfosNew.get(messageInfosNew.size() - 1).getMsgId();
                }
                Log.d("kangtest","lastMsgId="+lastMsgId);
                MyPushManager.getIntance().loadNewMessage(msgPatientId, doctId, lastMsgId);
                if (baseEvent.getCode() == 1001330) {
                    //判断应用在前台
                    if (BaseApplication.isForeground) {
                        //删除通知
                        if (baseEvent.getData() != null) {
                            try {
                                String messageExt = (String) baseEvent.getData();
                                JSONObject jsonObject = new JSONObject(messageExt);
                                String msgId = jsonObject.getString("msgId");
                                MyPushManager.getIntance().removeNotifyForTag(msgId);
                            } catch (Exception e) {

                            }
                        }
                    }
                }

                break;
            // Both codes carry a list of ChatMessageBean.Data. Converted entries, with nulls
            // dropped, replace messageInfos.
            case 1001331:
            case 1001337:
                smartRefreshLayout.finishRefresh();

                List<ChatMessageBean.Data> list = (List<ChatMessageBean.Data>) baseEvent.getData();
                messageInfos.clear();
                if (list.size() > 0) {
                    MessageInfo messageInfo = null;
                    for (ChatMessageBean.Data data : list) {
                        messageInfo = ChatMessageBean.netData2Ui(data);
                        if (messageInfo != null) {
                            messageInfos.add(messageInfo);
                        }
                    }
                    // A page shorter than 20, or an empty one, turns pull-to-refresh off, so no
                    // further older pages are requested. Example: 12 entries come back, so refresh
                    // is disabled.
                    if (list.size() < 20) {
                        smartRefreshLayout.setEnableRefresh(false);
                    }
                    if (messageInfos.size() > 0) {
                        lastShowTimeStamp = messageInfos.get(messageInfos.size() - 1).getTime();
                    }
                } else {
                    smartRefreshLayout.setEnableRefresh(false);
                }
                // 1001337 replaces the whole conversation with the batch and scrolls to the
                // bottom. 1001331 prepends the batch as an older page and scrolls to index
                // messageInfos.size(); with 20 older messages loaded that is position 20, the item
                // that was on top before.
                if (baseEvent.getCode() == 1001337) {
                    messageInfosNew.clear();
                    messageInfosNew.addAll(messageInfos);
                    chatAdapter.addAll(messageInfos);
                } else {
                    messageInfosNew.addAll(0, messageInfos);
                    chatAdapter.addAll(messageInfosNew);
                    chatList.scrollToPosition(messageInfos.size());
                }

                if (baseEvent.getCode() == 1001337) {
                    chatAdapter.notifyItemInserted(messageInfosNew.size() - 1);
                    chatList.scrollToPosition(chatAdapter.getItemCount()-1);
                }

                break;
            // Both codes only stop the refresh spinner.
            case 1001332:
            case 1001338:
                smartRefreshLayout.finishRefresh();
                break;
            // A single message is appended only if its msgId is non-empty and not already in
            // messageInfosNew, so a message delivered twice is shown once. The check is a linear
            // scan of the conversation.
            case 1001333:
                if (baseEvent.getData() != null) {
                    MessageInfo messageInfo = (MessageInfo) baseEvent.getData();
                    if(messageInfo!=null && !TextUtils.isEmpty(messageInfo.getMsgId())){
                        boolean bsHave = false;
                        for(MessageInfo messageInfo1: messageInfosNew){
                            if(messageInfo.getMsgId().equals(messageInfo1.getMsgId())){
                                bsHave = true;
                                break;
                            }
                        }
                        if(!bsHave){
                            messageInfos.add(messageInfo);
                            messageInfosNew.add(messageInfo);
                            chatAdapter.addAll(messageInfosNew);
                            chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
                            chatList.scrollToPosition(chatAdapter.getItemCount()-1);
                            lastShowTimeStamp = messageInfosNew.get(messageInfosNew.size() - 1).getTime();
                        }
                    }
                }
                break;
            // Each converted entry is compared only with messageInfosNew, not with other entries
            // in the same batch. The adapter is refilled and scrolled only when at least one entry
            // is new.
            case 1001335:
                //只添加列表中还没有的消息
                List<ChatMessageBean.Data> listOrigi = (List<ChatMessageBean.Data>) baseEvent.getData();
                List<MessageInfo> listAdd = new ArrayList<>();
                if (listOrigi != null && listOrigi.size() > 0) {
                    MessageInfo messageInfo = null;
                    for (ChatMessageBean.Data data : listOrigi) {
                        messageInfo = ChatMessageBean.netData2Ui(data);
                        if (messageInfo != null && !TextUtils.isEmpty(messageInfo.getMsgId())) {
                            boolean bsHave = false;
                            for (MessageInfo messageInfo1 : messageInfosNew) {
                                if (messageInfo.getMsgId().equals(messageInfo1.getMsgId())) {
                                    bsHave = true;
                                    break;
                                }
                            }
                            if (!bsHave) {
                                listAdd.add(messageInfo);
                            }
                        }
                    }
                    if (listAdd.size() > 0) {
                        messageInfos.addAll(listAdd);
                        messageInfosNew.addAll(listAdd);
                        chatAdapter.addAll(messageInfosNew);
                        chatAdapter.notifyItemInserted(chatAdapter.getItemCount() - 1);
                        chatList.scrollToPosition(chatAdapter.getItemCount()-1);
                        lastShowTimeStamp = messageInfosNew.get(messageInfosNew.size() - 1).getTime();
                    }
                }
                break;
                // Posted by photoAndCamera when the patient does not match; it triggers the switch
                // prompt.
                case 1001339:
                    getUserInfoDataByPid();
                    break;
        }
    }

    /**
     * Every handler here indexes messageInfosNew by adapter position, so the two must stay in the
     * same order.
     */
    private ChatAdapter.onItemClickListener itemClickListener = new ChatAdapter.onItemClickListener() {
        @Override
        public void onImageClick(View view, int position) {
            List<UserViewInfo> list = new ArrayList<>();
            // Turns the stored file path into a full URL with CommonUtil and previews that one
            // image.
            String url = CommonUtil.getRealImageUrl(messageInfosNew.get(position).getFilepath());
            list.add(new UserViewInfo(url));
            MyImageLoader.startImagePreview((Activity) mContext, list, 0);
        }

        @Override
        public void onVoiceClick(ImageView imageView, int position) {
            // Puts the still image back on the previously animating bubble, using the previous
            // click's res, before res is overwritten below.
            if (animView != null) {//如果上一个动画不为空，则停止上一个动画
                animView.setImageResource(res);
                animView = null;
            }
            // Type 1 uses voice_right with still yuyin_left, and type 2 uses voice_left with still
            // yuyin_right. Any other type keeps the values from the previous click, which start at
            // 0.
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
            //播放动画
            animView.setImageResource(animationRes);
            // The cast works only because setImageResource just installed the animation resource.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
            //播放音乐
            MediaPlayerManager.getInstance().startPlay1(messageInfosNew.get(position).getFilepath(),
                    new MediaPlayerManager.OnPlayingListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onComplete() {
                            // Restores the still image on animView, which is the most recently
                            // clicked bubble.
                            animView.setImageResource(res);
                        }

                        @Override
                        public void onStop() {
                        }
                    });
        }

        @Override
        public void onHeaderClick(int position) {
        }

        // Opens a local file message in an external viewer through a FileProvider content URI. The
        // authority string has to match a declared provider, or getUriForFile throws.
        @Override
        public void onFileClick(View view, int position) {
            MessageInfo info = messageInfosNew.get(position);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(info.getFilepath());
            Uri uriForFile = FileProvider.getUriForFile(ChatNewActivity.this, "com.chatui.fileprovider", file);
            // From API 24 the viewer gets a read grant on the content URI so it can open the file.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(uriForFile, info.getMimeType());
            startActivity(intent);
        }

        @Override
        public void onLinkClick(View view, int position) {
            // The message's object is cast to Link and its URL is opened with ACTION_VIEW.
            Uri uri = Uri.parse(((Link) messageInfosNew.get(position).getObject()).getUrl());
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            startActivity(intent);
        }

        @Override
        public void onLongClickItem(View view, int position) {
        }

        @Override
        public void onLongClickLink(View view, int position) {
        }

        @Override
        public void onLongClickFile(View view, int position) {
        }

        @Override
        public void onLongClickImage(View view, int position) {
        }

        @Override
        public void onLongClickText(View view, int position) {
        }
    };

    /**
     * Layout listener on the root layout, registered in onResume.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 前四个是左上右下坐标值，
        // 如果旧的底部坐标值-新的底部坐标值 > 某个值（这里设的是150），这说明键盘弹出
        // 如果新的底部坐标值-旧的底部坐标值 > 150，说明键盘收回
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > 150) {
            Toast.makeText(ChatNewActivity.this, "键盘弹起...", Toast.LENGTH_SHORT).show();
            chatList.scrollToPosition(chatAdapter.getItemCount()-1);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > 150) {
            Toast.makeText(ChatNewActivity.this, "键盘关闭...", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the person for msgPatientId, sent as both patientId and patientselfId. On code 200
     * with data, it shows a dialog that neither an outside tap nor back can dismiss, offering to
     * switch to that person's name. Confirming opens MyFamilyActivity; cancel and failure do
     * nothing.
     */
    public void getUserInfoDataByPid() {
        PageReq pageReq = new PageReq();
        pageReq.setPatientId(msgPatientId);
        pageReq.setPatientselfId(msgPatientId);

        Call<User> call = new RetrofitUtils().getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(pageReq));
        // Registers the call with joinCall before enqueueing it.
        joinCall(call);
        call.enqueue(new MyCallbackImpl<User>(this, new MyCallbackImpl.MyCallback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user != null && user.getCode() == 200) {
                    if (user.getData() != null) {
                        String title = "咨询内容与当前随访人不符，是否切换为" + user.getData().getName() + "？";
                        String tvQueding = "前往切换";
                        String tvCancel = "取消";
                        XPopup.Builder builder = new XPopup.Builder(ChatNewActivity.this);
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false)
                                .asCustom(new RemoveDialog(ChatNewActivity.this, new RemoveDialog.OnListener() {
                                    @Override
                                    public void onSend() {
                                        MyFamilyActivity.toMyFamily(ChatNewActivity.this);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }, title, tvQueding, tvCancel)).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        }));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any finger-down anywhere on screen closes the adapter's action mode. The super result is
        // returned unchanged, so the touch still reaches its view.
        if (event.getAction() == MotionEvent.ACTION_DOWN && null != chatAdapter) {
            chatAdapter.closeActionMode();
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * The stored id is the newest msgId from the previous check. Example: a check scheduled with
     * "A" finds the newest still "A" after 60 seconds and loads messages after A. If the newest is
     * now "B", it skips the load and reschedules with "B". Empty ids never cause a load.
     */
    private void pollingNewMsg(String reqId) {
        //轮询新消息：最后一条消息未变化时重新拉取
        String lastMsgId = "";
        if (messageInfosNew != null && messageInfosNew.size() > 0) {
            lastMsgId = messageInfosNew.get(messageInfosNew.size() - 1).getMsgId();
        }
        if(!TextUtils.isEmpty(lastMsgId) && !TextUtils.isEmpty(reqId) && lastMsgId.equals(reqId)){
            MyPushManager.getIntance().loadNewMessage(msgPatientId, doctId, lastMsgId);
        }
        Log.d("kangtest","lastMsgId="+lastMsgId);

        // Clears any pending poll so only one 60-second check is ever queued.
        mHandler.removeMessages(10010);
        Message message = Message.obtain();
        message.what = 10010;
        message.obj = lastMsgId;
        mHandler.sendMessageDelayed(message,60*1000);
    }

    /**
     * Unlike pollingNewMsg, this always requests messages after the newest id, using an empty id
     * when nothing is loaded yet.
     */
    private void rightPollingNewMsg(){
        //加载最后一条之后的新消息
        String lastMsgId = "";
        if (messageInfosNew != null && messageInfosNew.size() > 0) {
            lastMsgId = messageInfosNew.get(messageInfosNew.size() - 1).getMsgId();
        }
         MyPushManager.getIntance().loadNewMessage(msgPatientId, doctId, lastMsgId);

    }
}
