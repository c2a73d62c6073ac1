/*
 * Runs the chat screen between a patient and one doctor: it loads the conversation from the
 * server, shows it in a RecyclerView through AskAdapter, and sends text, image and voice messages.
 * Message loads and sends report their results as BaseEvent codes posted on EventBus, and
 * onGetMessage handles them by merging the messages into messageInfosNew, the list shared by the
 * adapter, the item click handlers, the polling code and the dialogs. Text goes straight to
 * saveChatRecord, while images and voice first go through uploadMessageFile and then save the
 * returned file path; a successful save starts an immediate fetch of newer messages, because the
 * send path never adds the message to the list itself. A Handler timer re-checks for new messages
 * every minute, and the loaded data also drives a notice bar, an evaluation popup and a
 * medical-condition permission dialog that is asked once per session. initView creates the list
 * and registers for EventBus, and onDestroy cancels the timer and unregisters.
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
import com.lxj.xpopup.core.BasePopupView;
import com.telrero.patient.R;
import com.telrero.patient.adapter.AskAdapter;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.base.MyImageLoader;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.ImageBean;
import com.telrero.patient.bean.Link;
import com.telrero.patient.bean.MessageInfo;
import com.telrero.patient.bean.PostEvaluateReq;
import com.telrero.patient.bean.QueryExpertConsultRecordBean;
import com.telrero.patient.bean.SaveExpertConsultRecordBean;
import com.telrero.patient.bean.UserViewInfo;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.push.manager.MyPushManager;
import com.telrero.patient.rep.QueryExpertConsultRecordRep;
import com.telrero.patient.rep.SaveExpertConsultRecordReq;
import com.telrero.patient.rep.SetViewMedicalConditionReq;
import com.telrero.patient.service.BaseActivityNew;
import com.telrero.patient.url.ApiUrl;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.GlideEngine;
import com.telrero.patient.utils.MediaPlayerManager;
import com.telrero.patient.utils.MessageCenter;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.PreferencesUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.widget.AudioRecorderButton;
import com.telrero.patient.widget.EmotionInputAskDetector;
import com.telrero.patient.widget.EvaluateSelectView;
import com.telrero.patient.widget.NoScrollViewPager;
import com.telrero.patient.widget.StateButton;
import com.previewlibrary.ZoomMediaLoader;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Also listens for layout changes of the root layout (registered in onResume) so it can scroll to
 * the newest message when the keyboard pushes the screen up.
 */
public class AskActivity extends BaseActivityNew implements View.OnLayoutChangeListener {
    /**
     * Built in initView; onBackPressed asks it first, so an open input panel can take the back
     * press before the activity does.
     */
    private EmotionInputAskDetector mDetector;

    @BindView(R.id.emotion_voice)
    ImageView emotionVoice;

    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.emotion_button)
    ImageView emotionButton;
    @BindView(R.id.emotion_layout)
    RelativeLayout emotionLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.chat_list)
    RecyclerView chatList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.chat_title)
    TextView txtTitle;

    @BindView(R.id.emotion_add)
    ImageView emotionAdd;
    @BindView(R.id.emotion_add_content)
    RelativeLayout emotionAddContent;

    @BindView(R.id.rl_sendMessage)
    LinearLayout linearLayout;

    @BindView(R.id.emotion_send)
    StateButton stateButton;

    @BindView(R.id.jp_content)
    RelativeLayout rlRootLayout; //总布局

    @BindView(R.id.voice_text)
    AudioRecorderButton voiceText; //语音

    @BindView(R.id.tv_jb)
    TextView tv_jb;

    @BindView(R.id.tv_notice_content)
    TextView tv_notice_content;

    @BindView(R.id.rl_top_notice_close)
    View rl_top_notice_close;

    @BindView(R.id.v_top_notice_back)
    View v_top_notice_back;

    @BindView(R.id.tv_notice_expend)
    ImageView tv_notice_expend;

    @BindView(R.id.tv_evaluate)
    TextView tv_evaluate;

    @BindView(R.id.sv_bottom_tool)
    View sv_bottom_tool; //底部工具布局

    /**
     * Kept so the permission dialog can be dismissed before a new one is shown and after the
     * server accepts the permission.
     */
    private BasePopupView medicalConditionInfoPopupView;

    /**
     * Only set in setTopNoticeView when the notice measures more than 2 lines, so it is either 0
     * or at least 3; flushTopNoticeView shows the expand arrow when it is above 1.
     */
    private int notice_line = 0;
    /**
     * Toggled by a tap on the notice bar; true shows the full notice text.
     */
    private boolean notice_expend;

    /**
     * Voice playback state: animView is the bubble image currently animating, animationRes its
     * animation drawable, and res the still image it gets back when playback ends or another voice
     * is tapped.
     */
    ImageView animView;
    int animationRes = 0;
    int res = 0;
    AnimationDrawable animationDrawable = null;

    /**
     * Receiver id for sends and doctor id for queries; also the SharedPreferences key under which
     * the last answered permission session is stored.
     */
    private String doctId;
    /**
     * Sender id for messages sent from here; taken from the intent extra, or from the stored real
     * patient id when that extra is missing or empty.
     */
    private String msgPatientId;
    /**
     * Conversation in display order, oldest first: index 0 gives the cursor for loading older
     * pages, the last item the cursor for newer messages. It may also hold type-4 separator
     * entries. Click handlers index it with adapter positions, so every change is followed by
     * refilling the adapter from it.
     */
    private List<MessageInfo> messageInfosNew;
    private AskAdapter chatAdapter;

    /**
     * Baseline for keyboard detection: the visible frame height from the first global layout is
     * taken as the height with no keyboard.
     */
    private int mFullRootViewHeight = 0;
    private boolean isFirstGetRootViewHeight = true;

    /**
     * Launch helper; it puts no msgPatientId extra, so screens opened this way always use the
     * stored patient id.
     */
    public static void toActivity(Context context, String title, String doctId) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("doctId", doctId);
        intent.setClass(context, AskActivity.class);
        context.startActivity(intent);
    }


    /**
     * Private codes carried by BaseEvent from the network callbacks back into onGetMessage. They
     * only need to differ from each other and from the push code handled there; any other code
     * falls into the default branch.
     */
    private final int EVENT_LOAD_OLD_MESSAGE_SUCESS = 10013310;
    private final int EVENT_LOAD_OLD_MESSAGE_FAIL = 10013320;
    private final int EVENT_SEND_MESSAGE_SUCESS = 10013330;
    private final int EVENT_SEND_MESSAGE_FAIL = 10013340;
    private final int EVENT_LOAD_NEW_MESSAGE_SUCESS = 10013350;
    private final int EVENT_LOAD_NEW_MESSAGE_FAIL = 10013360;

    private final int EVENT_REFRESH_MESSAGE_SUCESS = 10013370;
    private final int EVENT_REFRESH_MESSAGE_FAIL = 10013380;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Each resume attaches the layout listener and fetches new messages at once. With an empty
     * list, as on first open, the empty cursor makes loadNewMessage request the latest page of 20
     * instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        rlRootLayout.addOnLayoutChangeListener(this);
        rightPollingNewMsg();
    }

    /**
     * listenKeyboardVisible attaches to rlRootLayout right after super.onCreate, so the view
     * bindings must already be in place by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listenKeyboardVisible();
    }


    /**
     * 监听软键盘的弹出
     */
    private void listenKeyboardVisible() {
        // Compares the window's visible height with the first measured height: a smaller value
        // means the soft keyboard covers part of the window, and the chat is scrolled to its last
        // message. Example: first height 2000 px, then 1200 px with the keyboard up, 1200 < 2000,
        // so scrollToEnd runs; back at 2000 nothing happens.
        final View activityRoot = getWindow().getDecorView();
        if (activityRoot == null) return; //空指针保护

        rlRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Reused on every layout pass to avoid allocating a Rect per call.
            private final Rect r = new Rect();

            @Override
            public void onGlobalLayout() {

                activityRoot.getWindowVisibleDisplayFrame(r);//这个可以拿到可视区域大小

                int rootViewHeight = r.height();
                if (isFirstGetRootViewHeight) {
                    isFirstGetRootViewHeight = false;
                    mFullRootViewHeight = rootViewHeight;
                }
                Log.d("keyboard", "rootViewHeight：：" + rootViewHeight + "  mFullRootViewHeight::" + mFullRootViewHeight);
                if (rootViewHeight < mFullRootViewHeight) {
                    Log.d("keyboard", "键盘打开");
                    //打开键盘，滑动到底部
                    scrollToEnd();
                } else {
                    //关闭键盘
                    Log.d("keyboard", "键盘关闭");
                }
            }
        });
    }


    //滚动到底部
    private void scrollToEnd() {
        // Does nothing until the adapter exists and has items; otherwise scrolls to the last
        // index, e.g. 15 items gives position 14. The try/catch keeps the occasional RecyclerView
        // exception from the smooth scroll from crashing the screen.
        if (chatList != null && chatAdapter != null && chatAdapter.getItemCount() > 0) {
            try {
                //带平滑动画的滚动，但是偶尔会报错，java.lang.IllegalArgumentException: Scrapped or attached views may not be recycled. isScrap:false isAttached:true
                chatList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_activity;
    }


    /**
     * Sets up the screen in a fixed order: list and EventBus first, then ids from the intent,
     * input panels, adapter, voice recorder, click handlers, notice bar, and finally the first
     * load and the poll timer.
     */
    @Override
    protected void initView() {

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        // Must exist before EventBus registration, since any event handler reads or writes this
        // list.
        messageInfosNew = new ArrayList<>();
        EventBus.getDefault().register(this);
        String toolName = getIntent().getStringExtra("title");

        txtTitle.setText(toolName);

        doctId = getIntent().getStringExtra("doctId");

        // An explicit patient id from the intent takes priority over the stored one.
        msgPatientId = getIntent().getStringExtra("msgPatientId");
        if (TextUtils.isEmpty(msgPatientId)) {
            msgPatientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getRealPatientId();
        }

        // Hands any extras the screen was started with to MessageCenter.
        handleIncomeAction();

        //设置语音或文本控件互斥的等级
        mDetector = EmotionInputAskDetector.with(this)
                .setEmotionView(emotionLayout)
                .setViewPager(viewpager)
                .bindToContent(chatList)
                .bindToAddButton(emotionAdd, emotionAddContent)//加号
                .bindToEditText(editText)//
                .bindToEmotionButton(emotionButton)//emoji
                .bindToSendButton(stateButton, doctId, msgPatientId, new EmotionInputAskDetector.SendTextClick() {
                    @Override          //发送文字
                    public void click(String input) {
                        // The patient is always the sender and the doctor the receiver for text
                        // typed here.
                        sendTextMessage(msgPatientId, doctId, input);

                    }
                })
                .bindToVoiceButton(emotionVoice, msgPatientId)
                .bindToVoiceText(voiceText)
                .build();

        // One adapter for the lifetime of the screen; later loads refill it with addAll rather
        // than replacing it.
        chatAdapter = new AskAdapter();

        LinearLayoutManager chatLayoutManager = new LinearLayoutManager(this);
        chatLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(chatLayoutManager);
        chatList.setAdapter(chatAdapter);

        chatAdapter.addItemClickListener(itemClickListener);

        // Recording limits passed to the button; the button enforces them.
        voiceText.setMaxAudioTime(120);

        voiceText.setMinAudioTime(5);

        // A finished recording is sent as a voice message together with its length as JSON, e.g. 7
        // seconds gives {"voiceTime":7}. If building the JSON fails, an empty string is sent as
        // the extra instead.
        voiceText.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int seconds, String filePath) {
                String jsonstr = "";
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("voiceTime", seconds);
                    jsonstr = jsonObject.toString();
                } catch (Exception e) {
                }
                sendVoiceMessage(msgPatientId, doctId, filePath, jsonstr);
            }
        });

        // The plus button opens the single-image picker.
        emotionAdd.setOnClickListener(v -> {
            photoAndCamera();
        });


        // Leaves any item selection mode on the adapter before closing the screen.
        findViewById(R.id.chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatAdapter != null) {
                    chatAdapter.closeActionMode();
                }

                finish();
            }
        });

        smartRefreshLayout.setRefreshHeader(new MaterialHeader(BaseApplication.getAppContext()));
        // Pulling down loads the page of messages older than the current first message.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);
            }
        });

        // The report button is kept hidden; its click handler below is only reachable if it is
        // shown again.
        tv_jb.setVisibility(View.GONE);

        tv_jb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JuBaoActivity.toActivity(AskActivity.this);
            }
        });

        // Tapping the notice bar flips between two-line and full display.
        rl_top_notice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notice_expend = !notice_expend;
                flushTopNoticeView();
            }
        });

        // Shows the rating popup; a score of 0 or less means nothing was chosen and no request is
        // sent.
        tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(AskActivity.this).asCustom(new EvaluateSelectView(AskActivity.this, new EvaluateSelectView.OnListener() {
                    @Override
                    public void onSave(int score) {
                        if (score > 0) {
                            postEvaluate(score);
                        }
                    }
                })).show();
            }
        });


        // The notice bar stays hidden until a server response brings non-empty notice text.
        rl_top_notice_close.setVisibility(View.GONE);
        v_top_notice_back.setVisibility(View.GONE);
        flushTopNoticeView();

        // First load: the empty cursor makes this a refresh of the latest 20 messages.
        loadData(true);

        // Starts the minute timer only; with an empty previous id the first tick fetches nothing
        // and just re-arms with the current last id.
        pollingNewMsg("");
    }

    /**
     * 图片选择
     */
    public void photoAndCamera() {
        // Opens the gallery for one image, GIFs included; the selection comes back to
        // onActivityResult under request code 188.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .maxSelectNum(1)// 最大图片选择数量
                .isGif(true)// 是否显示gif
                .forResult(188);//结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored. Only the first selected item is used, which matches the
        // limit of one.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    String cameraPath;
                    // 结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // 优先取真实路径，为空时取原图path
                    cameraPath = selectList.get(0).getRealPath();
                    // The real path is preferred; when it is empty the picker's own path is used.
                    cameraPath = TextUtils.isEmpty(cameraPath) ? selectList.get(0).getPath() : cameraPath;

                    sendImageMessage(msgPatientId, doctId, cameraPath);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * true reloads the latest page; false loads the page before the first message in the list. If
     * the list is empty the cursor stays empty, and loadOldMessage then behaves as a refresh whose
     * result replaces the list.
     */
    private void loadData(boolean bClear) {
        String lastMsgId = "";
        if (bClear) {
            loadNewMessage(msgPatientId, doctId, "");
        } else {//获取第一条消息的id
            if (messageInfosNew != null && messageInfosNew.size() > 0) {
                lastMsgId = messageInfosNew.get(0).getMsgId();
            }
            loadOldMessage(msgPatientId, doctId, lastMsgId);
        }
    }

    /**
     * Registers the image loader used by the full-screen preview opened from onImageClick.
     */
    @Override
    protected void initData() {
        ZoomMediaLoader.getInstance().init(new MyImageLoader());
    }


    /**
     * Receives a MessageInfo posted on EventBus from elsewhere in the app and appends it at the
     * end as a type-2 (incoming) entry, then scrolls to it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageInfo messageInfo) {
        messageInfo.setHeader(messageInfo.getHeader());
        // Type 2 is the type onVoiceClick treats as a received message.
        messageInfo.setType(2);
        messageInfo.setSendState(3);
        messageInfosNew.add(messageInfo);

        insertHistorySplitMsg();
        chatAdapter.add(messageInfo);

        // Insert notification for the new last index, then a full refresh after the send state
        // changes from 3 to 5.
        chatAdapter.notifyItemInserted(messageInfosNew.size() - 1);
        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);

        messageInfo.setSendState(5);

        chatAdapter.notifyDataSetChanged();
    }


    /**
     * Without extras there is nothing to forward; otherwise the extras and the intent's MIME type
     * go to MessageCenter.
     */
    private void handleIncomeAction() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        MessageCenter.handleIncoming(bundle, getIntent().getType(), this);
    }


    /**
     * When the detector reports it handled the press, the activity stays open.
     */
    @Override
    public void onBackPressed() {
        if (!mDetector.interceptBackPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Cancels the pending poll tick so the Handler does not start requests after the screen is
     * gone, then unregisters from EventBus and releases the recorder, its countdown and any voice
     * playback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(10010);
        EventBus.getDefault().removeStickyEvent(this);
        EventBus.getDefault().unregister(this);

        if (voiceText != null) {
            voiceText.recycle();

            if (voiceText.getCountDownTimer() != null) {
                voiceText.getCountDownTimer().cancel();
            }
        }

        //停止播放
        stopMediaPlayer();
    }

    /**
     * Releases the recorder whenever the screen leaves the foreground, so a recording does not
     * continue in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (voiceText != null) {
            voiceText.recycle();
        }
    }

    /**
     * 停止播放语音
     */
    private void stopMediaPlayer() {
        MediaPlayerManager.getInstance().stopAndClean();
    }


    /**
     * Single entry point for all loading and sending results, run on the main thread so it can
     * change the list and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent baseEvent) {
        Log.d("kangtest", "onGetMessage baseEvent.getCode()=" + baseEvent.getCode());
        switch (baseEvent.getCode()) {
            //收到新消息通知，获取新消息并移除对应的通知
            case 1001330: {
                // The newest message id is the cursor; with an empty list the fetch becomes a full
                // refresh of the latest page.
                String lastMsgId = "";
                if (messageInfosNew != null && messageInfosNew.size() > 0) {
                    lastMsgId = messageInfosNew.get(messageInfosNew.size() - 1).getMsgId();
                }
                Log.d("kangtest", "lastMsgId=" + lastMsgId);
                loadNewMessage(msgPatientId, doctId, lastMsgId);

                // Only while the app is in the foreground and the event carries data: the push
                // payload is read as JSON, its msgId names the notification to remove, and any
                // parse error is ignored.
                if (baseEvent.getCode() == 1001330 && BaseApplication.isForeground && baseEvent.getData() != null) {
                    try {
                        String pushData = (String) baseEvent.getData();
                        String pushMsgId = new JSONObject(pushData).getString("msgId");
                        MyPushManager.getIntance().removeNotifyForTag(pushMsgId);
                    } catch (Exception e) {
                    }
                }
                break;
            }
            //加载老消息
            case EVENT_LOAD_OLD_MESSAGE_SUCESS:
            // Older-page and refresh results share the conversion; they differ only in how the
            // list is rebuilt below.
            case EVENT_REFRESH_MESSAGE_SUCESS:
                smartRefreshLayout.finishRefresh();

                // Server records are converted with netData2Ui and entries that convert to null
                // are dropped.
                List<QueryExpertConsultRecordBean.Data.Contents> oldMsgs = (List<QueryExpertConsultRecordBean.Data.Contents>) baseEvent.getData();
                List<MessageInfo> oldMessages = new ArrayList<>();
                oldMessages.clear();
                // Pages are requested 20 at a time, so a shorter page means the start of the
                // conversation was reached and pull-to-refresh is switched off. Example: 12
                // records returned gives 12 < 20, refresh disabled; an empty page disables it as
                // well.
                if (oldMsgs != null && oldMsgs.size() > 0) {
                    for (QueryExpertConsultRecordBean.Data.Contents oldMsg : oldMsgs) {
                        MessageInfo messageInfo = QueryExpertConsultRecordBean.netData2Ui(oldMsg);
                        if (messageInfo != null) {
                            oldMessages.add(messageInfo);
                        }
                    }

                    //如果当前返回的消息不足20条，就禁止下拉
                    if (oldMsgs.size() < 20) {
                        smartRefreshLayout.setEnableRefresh(false);
                    }
                } else {
                    //如果返回的消息为空，就禁止下拉
                    smartRefreshLayout.setEnableRefresh(false);
                }

                // A refresh replaces the whole list, then decides whether to ask about sharing the
                // medical condition.
                if (baseEvent.getCode() == EVENT_REFRESH_MESSAGE_SUCESS) {
                    messageInfosNew.clear();
                    messageInfosNew.addAll(oldMessages);
                    insertHistorySplitMsg();
                    chatAdapter.addAll(messageInfosNew);
                    //是否显示弹窗
                    showMedicalConditionInfo();
                } else {

                    // An older page goes in front of the current messages.
                    messageInfosNew.addAll(0, oldMessages);
                    insertHistorySplitMsg();
                    chatAdapter.addAll(messageInfosNew);
                    // Scrolling to the count of prepended items keeps the message that was first
                    // before in view. Example: 20 older messages added, so position 20 is the
                    // former first message.
                    chatList.scrollToPosition(oldMessages.size());
                }

                // Only a refresh jumps to the newest message; an older page keeps the reading
                // position set above.
                if (baseEvent.getCode() == EVENT_REFRESH_MESSAGE_SUCESS) {
                    chatAdapter.notifyItemInserted(messageInfosNew.size() - 1);
                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                }

                break;
            // On failure only the refresh spinner is stopped; the list stays as it was.
            case EVENT_LOAD_OLD_MESSAGE_FAIL:
            case EVENT_REFRESH_MESSAGE_FAIL:
                smartRefreshLayout.finishRefresh();
                break;
            //发送消息，然后进行轮训
            case EVENT_SEND_MESSAGE_SUCESS:
                // The sent message is not added locally, so it appears through this immediate
                // fetch of messages after the current last one.
                rightPollingNewMsg();
                break;
            case EVENT_SEND_MESSAGE_FAIL:
                break;
            case EVENT_LOAD_NEW_MESSAGE_SUCESS:
                // New records are kept only if they have a msgId that is not yet in the list.
                // Example: list ends with ids a, b and the server returns b, c, so only c is
                // appended. Records with an empty msgId are always dropped.
                List<QueryExpertConsultRecordBean.Data.Contents> newMsgs = (List<QueryExpertConsultRecordBean.Data.Contents>) baseEvent.getData();
                List<MessageInfo> newMessages = new ArrayList<>();

                if (newMsgs != null && newMsgs.size() > 0) {
                    for (QueryExpertConsultRecordBean.Data.Contents newMsg : newMsgs) {
                        MessageInfo messageInfo = QueryExpertConsultRecordBean.netData2Ui(newMsg);
                        if (messageInfo != null) {
                            if (!TextUtils.isEmpty(messageInfo.getMsgId())) {
                                boolean bFind = false;
                                for (MessageInfo messageInfo1 : messageInfosNew) {
                                    if (messageInfo.getMsgId().equals(messageInfo1.getMsgId())) {
                                        bFind = true;
                                        break;
                                    }
                                }
                                if (bFind == false) {//如果新消息列表中，没有当前这个消息，就添加进去
                                    newMessages.add(messageInfo);
                                }
                            }
                        }
                    }
                    // The adapter is refilled and scrolled only when something was really added.
                    if (newMessages.size() > 0) {
                        messageInfosNew.addAll(newMessages);

                        insertHistorySplitMsg();

                        chatAdapter.addAll(messageInfosNew);
                        chatAdapter.notifyItemInserted(messageInfosNew.size() - 1);
                        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                    }
                }
                break;
            case EVENT_LOAD_NEW_MESSAGE_FAIL:
                break;
            default:
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 只要控件将Activity向上推的高度超过150像素，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > 150)) {
            // The 150 px threshold separates a keyboard from small layout changes; zero bottoms,
            // as on the first layout, are skipped. Example: oldBottom 1800, bottom 1000, a shift
            // of 800 > 150, treated as keyboard up and the list jumps to the end.
            Toast.makeText(AskActivity.this, "键盘弹起...", Toast.LENGTH_SHORT).show();
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > 150)) {
            Toast.makeText(AskActivity.this, "键盘关闭...", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Every ACTION_DOWN anywhere on the screen first closes the adapter's selection mode, then the
     * touch is dispatched as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //点击时，关闭编辑模式
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (chatAdapter != null) chatAdapter.closeActionMode();
        }

        //分发点击事件
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Drives the one-minute poll: message 10010 carries in obj the last message id captured when
     * the tick was scheduled.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 10010) {
                //轮训，获取最后一个消息lastMsgId，和当前polledLastMsgId进行比较
                //如果lastMsgId和polledLastMsgId相等，准备请求网络数据
                String polledMsgId;
                // If obj cannot be cast to String, polling restarts with an empty id, which skips
                // one fetch but keeps the timer running.
                try {
                    polledMsgId = (String) msg.obj;
                } catch (Exception e) {
                    pollingNewMsg("");
                    return;
                }
                pollingNewMsg(polledMsgId);
            }
        }
    };

    /**
     * 每分钟轮询一次
     */
    private void pollingNewMsg(final String polledLastMsgId) {
        // Fetches newer messages only when the last message id is non-empty and equal to the id
        // captured one tick earlier, meaning nothing new arrived in the meantime through pushes or
        // sends. Example: scheduled with m5; a minute later the list still ends with m5, so
        // messages after m5 are requested; if a push already added m6, the ids differ and the tick
        // only re-arms with m6.
        String lastMsgId = "";
        if (messageInfosNew != null && messageInfosNew.size() > 0) {
            lastMsgId = messageInfosNew.get(messageInfosNew.size() - 1).getMsgId();
        }

        //获取新消息
        if (!TextUtils.isEmpty(lastMsgId) && !TextUtils.isEmpty(polledLastMsgId) && lastMsgId.equals(polledLastMsgId))
            loadNewMessage(msgPatientId, doctId, lastMsgId);


        Log.d("kangtest", "lastMsgId=" + lastMsgId);


        // Clearing pending ticks keeps a single timer alive even when this method is called again
        // before the minute is up.
        mHandler.removeMessages(10010);

        // Message.obtain reuses pooled messages; the current last id is stored for the next
        // comparison.
        Message messageToThread = Message.obtain();
        messageToThread.what = 10010;
        messageToThread.obj = lastMsgId;
        mHandler.sendMessageDelayed(messageToThread, 60 * 1000);
    }

    /**
     * Unlike pollingNewMsg this fetches at once and unconditionally and leaves the minute timer
     * untouched.
     */
    private void rightPollingNewMsg() {
        String lastMsgId = "";
        if (messageInfosNew != null && messageInfosNew.size() > 0) {
            lastMsgId = messageInfosNew.get(messageInfosNew.size() - 1).getMsgId();
        }

        //获取新消息
        loadNewMessage(msgPatientId, doctId, lastMsgId);
    }

    /**
     * 插入历史分割会话标题
     */
    private void insertHistorySplitMsg() {
        // Only when the newest message has sessionStatus 1: it removes one existing type-4
        // separator (the last one found), then scans backwards from the end for the first
        // neighbouring pair with different non-empty session ids and inserts a separator between
        // them. Example: sessions A, A, B, B; at index 3 B equals B, at index 2 B differs from A,
        // so the separator goes at index 2, giving A, A, separator, B, B.
        if (messageInfosNew.size() > 0) {
            //历史会话时的情况
            if (messageInfosNew.get(messageInfosNew.size() - 1).getSessionStatus() == 1) {
                //去除以前的历史会话
                MessageInfo msgRemove = null;
                // The loop keeps the last type-4 entry it meets, so with several separators only
                // that one is removed.
                for (MessageInfo msg : messageInfosNew) {
                    if (msg.getType() == 4) {
                        msgRemove = msg;
                    }
                }
                if (msgRemove != null) {
                    messageInfosNew.remove(msgRemove);
                }

                //倒序遍历 找到两个sessionId不同之间，插入一个sessionId消息
                for (int i = messageInfosNew.size() - 1; i >= 0; i--) {
                    //获取相邻两个消息的sessionId
                    if (i > 0) {
                        String sessionId1 = messageInfosNew.get(i).getSessionId();
                        String sessionId2 = messageInfosNew.get(i - 1).getSessionId();

                        // Reaching a separator while scanning back means the latest session
                        // boundary is already marked, so scanning stops.
                        if (messageInfosNew.get(i).getType() == 4) {
                            //已经有历史分割msg,不需要插入
                            break;
                        }

                        if (!TextUtils.isEmpty(sessionId1) && !TextUtils.isEmpty(sessionId2) && !sessionId1.equals(sessionId2)
                                //判断是否插入过，不能插入历史分割会话标题
                                && messageInfosNew.get(i - 1).getType() != 4 && messageInfosNew.get(i).getType() != 4
                        ) {
                            //插入一个历史会话
                            MessageInfo msg = new MessageInfo();
                            msg.setType(4);
                            // Inserting at i puts the separator after the older message and before
                            // the newer one; the break limits this to one boundary, the one
                            // nearest the end.
                            messageInfosNew.add(i, msg);
                            break;
                        } else {
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Grants the doctor access to the medical condition. The session id is not sent; on a 200
     * response it is stored under the doctor id so the dialog is not shown again for that session.
     */
    private void setViewMedicalCondition(final String sessionId) {
        startLoad();
        SetViewMedicalConditionReq req = new SetViewMedicalConditionReq();
        req.setDoctorId(doctId);
        req.setPatientId(msgPatientId);

        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl requestApi = retrofitUtils.getRequestServer();
        Call<BaseBean> call = requestApi.setViewMedicalCondition(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                stopLoad();
                BaseBean baseBean = response.body();
                // A missing body or a non-200 code only ends the loading state, with no message
                // shown.
                if (baseBean != null) {
                    if (baseBean.getCode() == 200) {
                        ToastUtil.show("设置成功");
                        PreferencesUtils.getInstance().putString(doctId, sessionId);
                        if (medicalConditionInfoPopupView != null) {
                            medicalConditionInfoPopupView.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show("设置失败");
            }
        }));
    }

    /**
     * Asks at most once per session for each doctor: the last message's session id is compared
     * with the one stored under doctId.
     */
    private void showMedicalConditionInfo() {
        // With more than one message, a newest message in status 2 skips the dialog entirely.
        if (messageInfosNew != null && messageInfosNew.size() > 1) {
            //如果最后一个会话是历史会话，就不显示
            if (messageInfosNew.get(messageInfosNew.size() - 1).getSessionStatus() == 2) {
                return;
            }
        }

        String sessionId = "";
        if (messageInfosNew != null && messageInfosNew.size() > 0) {
            sessionId = messageInfosNew.get(messageInfosNew.size() - 1).getSessionId();
        }
        // Before the first message the consult's session is not known yet; the answer is kept per session.
        if (TextUtils.isEmpty(sessionId)) {
            return;
        }
        final String finalSessionId = sessionId;

        String oldSessionId = PreferencesUtils.getInstance().getString(doctId, "");
        // Example: stored id s1 and the latest session s2 differ, so the dialog is shown; once the
        // answer for s2 is stored, later refreshes in s2 skip it.
        if (TextUtils.isEmpty(oldSessionId) || !oldSessionId.equals(sessionId)) {

            XPopup.Builder builder = new XPopup.Builder(this);
            // A dialog still open from an earlier refresh is closed before a new one is built.
            if (medicalConditionInfoPopupView != null) {
                medicalConditionInfoPopupView.dismiss();
            }
            medicalConditionInfoPopupView = builder.asCustom(
                    new RemoveDialog(this, new RemoveDialog.OnListener() {
                        @Override
                        public void onSend() {
                            setViewMedicalCondition(finalSessionId);
                        }

                        @Override
                        public void onCancel() {
                            // A refusal is stored at once, while an approval is stored only after
                            // the server accepts it, so a failed approval asks again on the next
                            // refresh.
                            PreferencesUtils.getInstance().putString(doctId, finalSessionId);
                        }
                    }, "是否允许医生查看医疗情况?", "允许", "拒绝")).show();
            medicalConditionInfoPopupView.show();
        }
    }


    /**
     * msgType 1:picture 2:audio
     *
     * @param patientId
     * @param doctorId
     * @param path
     * @param filetype
     */
    private void uploadMessageFile(final String patientId, final String doctorId, String path, final int filetype, final String extra) {
        // Uploads a local file as a multipart form and, on success, saves a chat record whose
        // content is the file path returned by the server. Failures end the loading state, show a
        // message and post EVENT_SEND_MESSAGE_FAIL.
        NetWorkUtils.toShowNetwork(BaseApplication.getAppContext());
        startLoad();
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl requestApi = retrofitUtils.getRequestServer();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // MultipartBody.Part  and  RequestBody
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), new File(path));
        // The file goes in a form part named file, using the local file name.
        builder.addFormDataPart("file", new File(path).getName(), requestFile);

        // Extra form fields sent along with the file part.
        Map<String, RequestBody> params = new HashMap<>();
        params.put("doctorId", RetrofitUtils.toRequestBody(doctorId));
        params.put("category", RetrofitUtils.toRequestBody("13"));


        Call<ImageBean> call = requestApi.uploadFile(
                params,
                builder.build().parts(), doctorId);

        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<ImageBean>() {
            @Override
            public void onResponse(Call<ImageBean> call, Response<ImageBean> response) {
                ImageBean imgResponseBean = response.body();
                if (imgResponseBean != null) {
                    if (imgResponseBean.getCode() == 200) {
                        // The returned path becomes the message content; the loading state stays
                        // on here and is ended by saveChatRecord's callback.
                        String imgUrl = imgResponseBean.getData().getPicture().getPicturePath();

                        // Upload types map to record types: image 1 becomes message type 2, audio
                        // 2 becomes message type 3; any other value saves nothing.
                        if (filetype == 1) {
                            saveChatRecord(patientId, doctorId, imgUrl, 2, extra);
                        } else if (filetype == 2) {
                            saveChatRecord(patientId, doctorId, imgUrl, 3, extra);
                        }
                    } else {
                        stopLoad();
                        ToastUtil.show(imgResponseBean.getMessage());
                        BaseEvent data = new BaseEvent(EVENT_SEND_MESSAGE_FAIL);
                        EventBus.getDefault().post(data);
                    }
                } else {
                    stopLoad();
                    ToastUtil.show("发送失败");
                    BaseEvent data = new BaseEvent(EVENT_SEND_MESSAGE_FAIL);
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onFailure(Call<ImageBean> call, Throwable t) {
                Log.d("kangtest", "throwable:" + t.toString());

                stopLoad();

                ToastUtil.show("发送失败");
                BaseEvent data = new BaseEvent(EVENT_SEND_MESSAGE_FAIL);
                EventBus.getDefault().post(data);
            }
        }));
    }


    /**
     * Shared query for both directions: type 1 asks for messages after lastMsgId (pageSize 0),
     * type 2 asks for a page of pageSize messages, older than lastMsgId or the latest page when
     * lastMsgId is empty. The callback maps the outcome to one of the event codes and posts it.
     */
    private void loadMessage(final String msgPatientId, String msgDoctId, String lastMsgId, int pageSize, int type) {
        QueryExpertConsultRecordRep req = new QueryExpertConsultRecordRep();
        req.setPatientId(msgPatientId);
        req.setDoctorId(msgDoctId);
        req.setSource(1);
        req.setId(lastMsgId);
        req.setPageSize(pageSize);
        req.setInterfaceType(type);

        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl requestApi = retrofitUtils.getRequestServer();
        Call<QueryExpertConsultRecordBean> call = requestApi.queryExpertConsultRecordInfosByPatientIdAndDoctorId(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<QueryExpertConsultRecordBean>() {
            @Override
            public void onResponse(Call<QueryExpertConsultRecordBean> call, Response<QueryExpertConsultRecordBean> response) {
                QueryExpertConsultRecordBean chatRecordBean = response.body();
                // Code 0 means no result yet; it stays 0 only on a 200 response with a type other
                // than 1 or 2, and then nothing is posted.
                BaseEvent data = new BaseEvent(0);

                if (chatRecordBean != null) {
                    if (chatRecordBean.getCode() == 200) {

                        //刷新最新会话
                        if (type == 1) {
                            data.setCode(EVENT_LOAD_NEW_MESSAGE_SUCESS);

                            // Notice text and title are updated from the record info for
                            // new-message fetches and for refreshes, but not for older pages.
                            if (chatRecordBean.getData().getRecordInfo() != null) {
                                setTopNoticeView(chatRecordBean.getData().getRecordInfo().getNotice());
                                txtTitle.setText(chatRecordBean.getData().getRecordInfo().getTargetName());
                            }
                        }
                        //刷新所有会话信息
                        else if (type == 2) {
                            // An empty cursor with type 2 marks a refresh whose result replaces
                            // the list; a non-empty one marks an older page to prepend.
                            if (TextUtils.isEmpty(lastMsgId)) {
                                data.setCode(EVENT_REFRESH_MESSAGE_SUCESS);

                                if (chatRecordBean.getData().getRecordInfo() != null) {
                                    setTopNoticeView(chatRecordBean.getData().getRecordInfo().getNotice());
                                    txtTitle.setText(chatRecordBean.getData().getRecordInfo().getTargetName());
                                }
                            } else {
                                data.setCode(EVENT_LOAD_OLD_MESSAGE_SUCESS);
                            }
                        }
                        data.setData(chatRecordBean.getData().getContents());

                        //历史会话 只显示  评价
                        if (type == 1 || (type == 2 && TextUtils.isEmpty(lastMsgId))) {
                            // With more than one record, a last record in sessionStatus 2 hides
                            // the bottom input tools and any other status shows them; one or zero
                            // records leave them as they are.
                            if (chatRecordBean.getData() != null && chatRecordBean.getData().getContents() != null) {
                                if (chatRecordBean.getData().getContents().size() > 1) {
                                    if (chatRecordBean.getData().getContents().get(chatRecordBean.getData().getContents().size() - 1).getSessionStatus() == 2) {
                                        sv_bottom_tool.setVisibility(View.GONE);
                                    } else {
                                        sv_bottom_tool.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    } else {
                        // Type 1 failures become refresh or new-message failures depending on the
                        // cursor; all type 2 failures, refreshes included, use the older-page
                        // failure code, which onGetMessage handles the same way.
                        if (type == 1) {
                            if (TextUtils.isEmpty(lastMsgId)) {
                                data.setCode(EVENT_REFRESH_MESSAGE_FAIL);
                            } else {
                                data.setCode(EVENT_LOAD_NEW_MESSAGE_FAIL);
                            }
                        } else {
                            data.setCode(EVENT_LOAD_OLD_MESSAGE_FAIL);
                        }
                        ToastUtil.show(chatRecordBean.getMessage());
                    }
                } else {
                    if (type == 1) {
                        if (TextUtils.isEmpty(lastMsgId)) {
                            data.setCode(EVENT_REFRESH_MESSAGE_FAIL);
                        } else {
                            data.setCode(EVENT_LOAD_NEW_MESSAGE_FAIL);
                        }
                    } else {
                        data.setCode(EVENT_LOAD_OLD_MESSAGE_FAIL);
                    }
                    ToastUtil.show("请求失败");
                }

                if (data.getCode() != 0) {
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onFailure(Call<QueryExpertConsultRecordBean> call, Throwable t) {
                // Transport failures use the same mapping as a failed response.
                BaseEvent data = new BaseEvent(0);
                if (type == 1) {
                    if (TextUtils.isEmpty(lastMsgId)) {
                        data.setCode(EVENT_REFRESH_MESSAGE_FAIL);
                    } else {
                        data.setCode(EVENT_LOAD_NEW_MESSAGE_FAIL);
                    }
                } else {
                    data.setCode(EVENT_LOAD_OLD_MESSAGE_FAIL);
                }
                ToastUtil.show("请求失败");
                if (data.getCode() != 0) {
                    EventBus.getDefault().post(data);
                }
            }
        }));
    }

    /**
     * An empty cursor turns a new-message request into a refresh of the latest 20; otherwise only
     * messages after the cursor are asked for.
     */
    public void loadNewMessage(String msgPatientId, String msgDoctId, String lastMsgId) {
        if (TextUtils.isEmpty(lastMsgId)) {
            loadMessage(msgPatientId, msgDoctId, "", 20, 2);
        } else {
            loadMessage(msgPatientId, msgDoctId, lastMsgId, 0, 1);
        }
    }

    /**
     * Always pages of 20, matching the size check in onGetMessage; an empty cursor makes this a
     * refresh.
     */
    public void loadOldMessage(String msgPatientId, String msgDoctId, String lastMsgId) {
        loadMessage(msgPatientId, msgDoctId, lastMsgId, 20, 2);
    }


    /**
     * Saves a message on the server. Success needs a 200 code, non-null data and a result of
     * exactly 1; then EVENT_SEND_MESSAGE_SUCESS is posted, otherwise EVENT_SEND_MESSAGE_FAIL.
     */
    private void saveChatRecord(String sendId, String receiveId, String content, int msgType, String jsonstr) {
        startLoad();
        SaveExpertConsultRecordReq req = new SaveExpertConsultRecordReq();
        req.setContent(content);
        req.setMsgType(msgType);
        req.setSource(2);
        req.setReceiveId(receiveId);
        req.setSendId(sendId);
        req.setExtraParameter(jsonstr);

        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl requestApi = retrofitUtils.getRequestServer();
        Call<SaveExpertConsultRecordBean> call = requestApi.saveExpertConsultRecordDetail(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<SaveExpertConsultRecordBean>() {
            @Override
            public void onResponse(Call<SaveExpertConsultRecordBean> call, Response<SaveExpertConsultRecordBean> response) {
                stopLoad();
                SaveExpertConsultRecordBean saveExpertConsultRecordBean = response.body();
                // On failure the message shown is chosen in order: the server message for a
                // non-200 code, the result message when the code is 200 but the result is not 1,
                // and a generic text when body or data is missing.
                boolean isSuccess = false;
                if (saveExpertConsultRecordBean != null && saveExpertConsultRecordBean.getCode() == 200 && saveExpertConsultRecordBean.getData() != null
                        && saveExpertConsultRecordBean.getData().getResult() != null
                        && saveExpertConsultRecordBean.getData().getResult() == 1) {
                    isSuccess = true;
                }

                if (isSuccess) {
                    BaseEvent data = new BaseEvent(EVENT_SEND_MESSAGE_SUCESS);
                    EventBus.getDefault().post(data);
                } else {
                    if (saveExpertConsultRecordBean != null) {
                        if (saveExpertConsultRecordBean.getCode() != 200) {
                            ToastUtil.show(saveExpertConsultRecordBean.getMessage());
                        } else {
                            if (saveExpertConsultRecordBean.getData() != null) {
                                ToastUtil.show(saveExpertConsultRecordBean.getData().getResultMessage());
                            } else {
                                ToastUtil.show("发送失败");
                            }
                        }
                    } else {
                        ToastUtil.show("发送失败");
                    }

                    BaseEvent data = new BaseEvent(EVENT_SEND_MESSAGE_FAIL);
                    EventBus.getDefault().post(data);
                }
            }

            @Override
            public void onFailure(Call<SaveExpertConsultRecordBean> call, Throwable t) {
                ToastUtil.show("发送失败");
                stopLoad();
                BaseEvent data = new BaseEvent(EVENT_SEND_MESSAGE_FAIL);
                EventBus.getDefault().post(data);
            }
        }));
    }

    /**
     * 发送文本
     *
     * @param sendId    发送方id
     * @param receiveId 接收方id
     */
    public void sendTextMessage(String sendId, String receiveId, String content) {
        // Text needs no upload, so it is saved directly with an empty extra.
        int msgType = 1;//1 text 2 picture 3audio
        saveChatRecord(sendId, receiveId, content, msgType, "");
    }

    /**
     * 发送图片
     *
     * @param sendId    发送方id
     * @param receiveId 接收方id
     */
    public void sendImageMessage(String sendId, String receiveId, String imagePath) {
        // Images go through upload first; their record is saved with message type 2.
        uploadMessageFile(sendId, receiveId, imagePath, 1, "");//图片的type为1
    }

    /**
     * 发送语音
     *
     * @param sendId    发送方id
     * @param receiveId 接收方id
     */
    public void sendVoiceMessage(String sendId, String receiveId, String volicePath, String jsonstr) {
        // Audio goes through upload first with its duration JSON as the extra; its record is saved
        // with message type 3.
        uploadMessageFile(sendId, receiveId, volicePath, 2, jsonstr);//音频的type为2
    }


    /**
     * Every handler reads messageInfosNew at the adapter position, which relies on the adapter
     * holding exactly this list in the same order.
     */
    private AskAdapter.onItemClickListener itemClickListener = new AskAdapter.onItemClickListener() {
        @Override
        public void onImageClick(View view, int position) {
            List<UserViewInfo> urls = new ArrayList<>();// 赋值使用

            // Opens the tapped image alone in the full-screen preview, after turning its stored
            // path into a full image URL.
            UserViewInfo info = new UserViewInfo(CommonUtil.getRealImageUrl(messageInfosNew.get(position).getFilepath()));
            urls.add(info);
            MyImageLoader.startImagePreview((Activity) mContext, urls, 0);
        }

        @Override
        public void onLongClickImage(View view, int position) {
        }

        @Override
        public void onFileClick(View view, int position) {
            // Opens a file with an external app through a content URI; getUriForFile throws
            // IllegalArgumentException if the authority given here does not match a FileProvider
            // declared for the app.
            MessageInfo messageInfo = messageInfosNew.get(position);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(messageInfo.getFilepath());
            //7.0以上需要添加临时读取权限
            Uri fileUri = FileProvider.getUriForFile(AskActivity.this, "com.chatui.fileprovider", file);
            // From Android 7.0 on, file URIs cannot be shared, so the receiving app gets temporary
            // read access to the content URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, messageInfo.getMimeType());
            startActivity(intent);
        }

        @Override
        public void onLongClickFile(View view, int position) {

        }

        @Override
        public void onLinkClick(View view, int position) {
            // Link entries carry a Link object; its URL is opened with an ACTION_VIEW intent.
            Link link = (Link) messageInfosNew.get(position).getObject();

            Uri uri = Uri.parse(link.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

        @Override
        public void onLongClickLink(View view, int position) {

        }

        @Override
        public void onVoiceClick(ImageView imageView, int position) {
            // A voice bubble still animating from an earlier tap gets its still image back before
            // the new one starts.
            if (animView != null) {
                animView.setImageResource(res);
                animView = null;
            }
            // Type 1 (sent) and type 2 (received) choose mirrored animations; any other type keeps
            // the images from the previous tap.
            switch (messageInfosNew.get(position).getType()) {
                //发送的voice
                case 1:
                    animationRes = R.drawable.voice_right;
                    res = R.drawable.yuyin_left;
                    break;
                //接受的voice
                case 2:
                    animationRes = R.drawable.voice_left;
                    res = R.drawable.yuyin_right;
                    break;
            }
            animView = imageView;
            animView.setImageResource(animationRes);
            // The animation resource set just above becomes the view's drawable, which is why it
            // can be cast to AnimationDrawable and started.
            animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();


            MediaPlayerManager.getInstance().startPlay1(messageInfosNew.get(position).getFilepath(), new MediaPlayerManager.OnPlayingListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete() {
                    // When playback finishes the bubble returns to the still image chosen for this
                    // message.
                    animView.setImageResource(res);
                }

                @Override
                public void onStop() {
                }
            });
        }

        @Override
        public void onLongClickItem(View view, int position) {
        }

        @Override
        public void onLongClickText(View view, int position) {
        }

        @Override
        public void onHeaderClick(int position) {
        }
    };

    /**
     * Resets to a collapsed state, then adjusts. A notice measured above 1 line gets the arrow and
     * is clamped to 2 lines with an ellipsis; when expanded it shows all lines. Example: a 4-line
     * notice shows 2 lines with the arrow, and after a tap all 4 lines.
     */
    private void flushTopNoticeView() {
        tv_notice_expend.setVisibility(View.GONE);
        tv_notice_expend.setImageResource(R.mipmap.expend_open_icon);
        if (notice_line > 1) {
            tv_notice_expend.setVisibility(View.VISIBLE);
            tv_notice_content.setMaxLines(2);
            tv_notice_content.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        }

        if (notice_expend) {
            tv_notice_expend.setImageResource(R.mipmap.expend_close_icon);
            tv_notice_content.setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Shows the notice bar only for non-empty text, then measures it after layout to decide
     * whether it needs collapsing.
     */
    private void setTopNoticeView(String serverNotice) {
        tv_notice_content.setText(serverNotice);

        rl_top_notice_close.setVisibility(View.GONE);
        v_top_notice_back.setVisibility(View.GONE);
        // Lines are unlimited while measuring so getLineCount reports the full length of the text.
        tv_notice_content.setMaxLines(Integer.MAX_VALUE);
        if (!TextUtils.isEmpty(serverNotice)) {
            rl_top_notice_close.setVisibility(View.VISIBLE);
            v_top_notice_back.setVisibility(View.VISIBLE);
        }

        tv_notice_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only notices longer than 2 lines update notice_line; a 1- or 2-line notice
                // leaves the previous value in place.
                if (tv_notice_content.getLineCount() > 2) {
                    notice_line = tv_notice_content.getLineCount();
                }
                // The listener removes itself once the text has been laid out with at least one
                // line, so it does not run on every later layout.
                if (tv_notice_content.getLineCount() > 0) {
                    tv_notice_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                flushTopNoticeView();
            }
        });
    }


    /**
     * Sends the rating for the session of the newest message; without a session id the user is
     * told the consultation cannot be rated and no request is made.
     */
    private void postEvaluate(int evaluate) {
        String sessionId = "";
        if (messageInfosNew != null && messageInfosNew.size() > 0) {
            sessionId = messageInfosNew.get(messageInfosNew.size() - 1).getSessionId();
        }

        if (TextUtils.isEmpty(sessionId)) {
            ToastUtil.show("本次咨询不能评价");
            return;
        }
        startLoad();

        PostEvaluateReq req = new PostEvaluateReq();
        req.setEvaluate(evaluate);
        req.setSessionId(sessionId);
        req.setPatientId(msgPatientId);
        req.setDoctorId(doctId);

        RetrofitUtils retrofitUtils = new RetrofitUtils();
        ApiUrl requestApi = retrofitUtils.getRequestServer();
        Call<BaseBean> call = requestApi.commitEvaluate(RetrofitUtils.getRequestBody(req));
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                stopLoad();
                BaseBean baseBean = response.body();

                if (baseBean != null) {
                    if (baseBean.getCode() == 200) {
                        ToastUtil.show("提交成功");
                    } else {
                        ToastUtil.show(baseBean.getMessage());
                    }
                } else {
                    ToastUtil.show("提交失败");
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                ToastUtil.show("提交失败");
                stopLoad();
            }
        }));
    }

}
