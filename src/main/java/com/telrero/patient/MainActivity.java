/*
 * Hosts the app's three-tab home screen and routes notification and deep-link intents to the
 * screens they name. onCreate calls init, which starts a version check and then, once the storage
 * permission question is settled, registers for EventBus events and asks UserManager to load the
 * user's info. When an event with code 1073 or 1074 and data 1 arrives, onGetMessage stops the
 * loading dialog and getUserInfoBack builds the tab bar, handles the launch intent through
 * toIntent and logs in to the chat client. Later intents come through onNewIntent and take the
 * same toIntent path unless they only ask for the message tab. One loading dialog in mDialog is
 * shared by the version check and the user-info load, so whichever finishes first hides it.
 */
package com.telrero.patient;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.base.ActivityStackManager;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.CheckNewBean;
import com.telrero.patient.chat.AskActivity;
import com.telrero.patient.chat.ChatActivity;
import com.telrero.patient.chat.ChatNewActivity;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.dialog.CheckDialog;
import com.telrero.patient.dialog.LoadDialog;
import com.telrero.patient.fragment.MainFragment;
import com.telrero.patient.fragment.MesFragment;
import com.telrero.patient.fragment.MineFragment;
import com.telrero.patient.im.EaseUI;
import com.telrero.patient.im.HMSPushHelper;
import com.telrero.patient.manager.LiveDataBus;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.push.manager.MyPushManager;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.MedicineSuggestedDetailsActivity;
import com.telrero.patient.ui.MineSigningActivity;
import com.telrero.patient.ui.MyMedicationActivity;
import com.telrero.patient.ui.MyWebActivity;
import com.telrero.patient.utils.DownloadUpdateManager;
import com.telrero.patient.utils.GTAnalyticsUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NotificationUtil;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.web.GetFupDetailRequestBean;
import com.telrero.patient.web.WebBean;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Stays null until getUserInfoBack calls initView, so every use that can run earlier, such as
     * onNewIntent, toIntent and onGetMessage, checks for null first.
     */
    private EasyNavigationBar navigationBar;

    @BindView(R.id.tabs_rg)
    RadioGroup radioGroup;

    @BindView(R.id.sy_tab)
    RadioButton radioButtonSy;


    /**
     * Tab labels; index i pairs with normalIcon[i], selectIcon[i] and fragments[i], so all four
     * must keep the same length and order. Index 1 is the message tab that pushes and badges refer
     * to.
     */
    private String[] tabText = {"首页", "消息", "我的"};
    //未选中icon
    private int[] normalIcon = {R.drawable.main_main_false, R.drawable.main_jc_false,
            R.drawable.main_me_false};
    //选中时icon
    private int[] selectIcon = {R.drawable.main_main_true, R.drawable.main_jc_true,
            R.drawable.main_me_true};
    /**
     * Filled by initView in tab order: home, messages, mine.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so delayed tasks posted to it
     * run on that thread.
     */
    Handler handler = new Handler();

    /**
     * Shared by checkVer and the user-info load; null means no dialog exists, and stopLoad sets it
     * back to null so the next startLoad builds a fresh one.
     */
    protected LoadDialog mDialog;

    public static void toMain(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * The bundle's extras are copied into the intent so toIntent can later read "from" or "uri"
     * from them; a null bundle starts the screen with no extras.
     */
    public static void toMain(Context context, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor("#696969"));
        setContentView(R.layout.activity_main);
        init();
    }

    /**
     * 如果MainActivity 已经存在 系统通知栏跳转时调用
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "jump" extra of "mesList" only switches to the message tab when the tab bar exists; in
        // every other case, including before the bar is built, the intent goes to toIntent.
        if (intent != null && "mesList".equals(intent.getStringExtra("jump")) && navigationBar != null) {
            navigationBar.selectTab(1);
        } else {
            toIntent(intent);
        }
    }

    /**
     * Acts only on API 23 and above. Dark status-bar icons are chosen for light backgrounds so
     * they stay visible.
     */
    protected void setStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(color);
            // For example white has luminance 1.0, which sets the light-status-bar flag, while
            // #696969 has about 0.14 and gets the plain visible flag.
            boolean isLightColor = isLightColor(color);
            if (isLightColor) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        }
    }

    /**
     * Relative luminance runs from 0 for black to 1 for white; 0.5 is the cut-off.
     */
    private boolean isLightColor(int color) {
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    /**
     * 对应推送跳转
     */
    private void toIntent(Intent intent) {
        // Handles two kinds of extras: a "uri" Parcelable treated as an mpatient deep link, or
        // else a "from" string that is either a bare type or a JSON object with msgId, typeRemind,
        // extend and doctorId. At most one target intent is built into intent2 and started at the
        // end, and for the "from" case the notification tagged with msgId is then cleared. The
        // intent passed in must not be null, because its extras are read directly.
        Intent intent2 = null;
        Bundle b = intent.getExtras();//得到传过来的bundle
        // A notification of type 13 that starts the app (EasemobReceiver) opens the message tab.
        if ("mesList".equals(intent.getStringExtra("jump")) && navigationBar != null) navigationBar.selectTab(1);
        Uri uri = null;
        String from = "";
        // getString gives null when "from" is missing; the TextUtils.isEmpty check below treats
        // that the same as an empty string.
        if (b != null) from = b.getString("from");
        if (b != null) uri = b.getParcelable("uri");
        // A uri takes priority: when one is present the whole "from" branch is skipped.
        if (uri != null) {
            String url = uri.toString();
            String scheme = uri.getScheme();

            if ("mpatient".equals(scheme)) {
                List<String> segments = uri.getPathSegments();
                String type = uri.getQueryParameter("type");
                // -1 stands for a missing or unknown type, which leads to no action in the switch
                // below.
                int code = -1;
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        //签约医生
                        case "signDoctor":
                            code = 0;
                            break;
                        default:
                            break;
                    }

                }
                switch (code) {
                    case 0:
                        String doctorCode = uri.getQueryParameter("doctorCode");
                        Intent intent1 = new Intent(MainActivity.this, MineSigningActivity.class);
                        intent1.putExtra("qyDoctorCode", doctorCode);
                        // CLEAR_TOP removes any activities above an existing MineSigningActivity
                        // so that instance is brought forward rather than stacked again.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                        break;
                    default:

                        break;
                }

            }

        } else if (!TextUtils.isEmpty(from)) {
            // 解析失败或不是JSON时，type 保持为 from 原值
            String type = from;
            String extend = "";
            String doctorId = "";
            String msgId = "";
            // Keys are read in order, and a missing key throws into the empty catch, so fields
            // read before it are kept. For example {"msgId":"m1"} alone leaves type as the whole
            // JSON text, which matches no number and reaches the final else branch.
            if (Utils.isJsonObject(from)) {
                try {
                    JSONObject js = new JSONObject(from);
                    msgId = js.getString("msgId");
                    type = js.getString("typeRemind");
                    extend = js.getString("extend");
                    doctorId = js.getString("doctorId");
                } catch (Exception e) {
                }

            }
            // Each branch only builds intent2; starting happens once after the chain, so a branch
            // that sets nothing opens nothing.
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("1")) {
                    //用药建议
                    try {
                        // Types 1 and 2 differ only in the index extra (1 or 2) given to
                        // MedicineSuggestedDetailsActivity. An empty or invalid extend throws here
                        // and leaves intent2 null.
                        JSONObject je = new JSONObject(extend);
                        String mId = je.getString("recordId");
                        Intent intent1 = new Intent();
                        intent1.putExtra("index", 1);
                        intent1.putExtra("mId", mId);
                        intent1.putExtra("patientId", je.getString("patientId"));
                        intent1.setClass(BaseApplication.getAppContext(), MedicineSuggestedDetailsActivity.class);
                        intent2 = intent1;
                    } catch (Exception e) {

                    }
                } else if (type.equals("2")) {
                    //检查建议
                    try {
                        JSONObject je = new JSONObject(extend);
                        String mId = je.getString("recordId");
                        Intent intent1 = new Intent();
                        intent1.putExtra("index", 2);
                        intent1.putExtra("mId", mId);
                        intent1.putExtra("patientId", je.getString("patientId"));
                        intent1.setClass(BaseApplication.getAppContext(), MedicineSuggestedDetailsActivity.class);
                        intent2 = intent1;
                    } catch (Exception e) {

                    }
                } else if (type.equals("3")) {
                    //用药提醒
                    Intent intent1 = new Intent();
                    intent1.setClass(BaseApplication.getAppContext(), MyMedicationActivity.class);
                    intent1.putExtra("tag", 0);
                    intent2 = intent1;
                } else if (type.equals("4")) {
                    //4. 随访提醒
                    Intent intent1 = new Intent();
                    // Follow-up reminders go through NotifyTransferActivity, which reads the
                    // "type" extra and hands the jump to NotifyManager.
                    intent1.setClass(BaseApplication.getAppContext(), NotifyTransferActivity.class);
                    intent1.putExtra("type", "4");
                    intent2 = intent1;
                } else if (type.equals("5")) {
                    //5. 进入与医生的聊天界面
                    try {
                        JSONObject je = new JSONObject(extend);
                        String doctId = je.getString("doctorId");
                        String title = je.getString("doctorName");
                        String msgPatientId = je.getString("patientId");
                        Intent intent1 = new Intent();
                        intent1.putExtra("doctId", doctId);
                        intent1.putExtra("title", title);
                        intent1.putExtra("msgPatientId", msgPatientId);
                        intent1.setClass(BaseApplication.getAppContext(), ChatNewActivity.class);
                        intent2 = intent1;
                    } catch (Exception e) {

                    }


                } else if (type.equals("6")) {
                    //6.签约医生变更
                    Intent intent1 = new Intent();
                    intent1.setClass(BaseApplication.getAppContext(), MineSigningActivity.class);
                    intent2 = intent1;
                } else if (type.equals("7")) {
                    //7.签约医生迁移
                    Intent intent1 = new Intent();
                    intent1.setClass(BaseApplication.getAppContext(), MineSigningActivity.class);
                    intent2 = intent1;
                } else if (type.equals("8")) {
                    //8. 进入在线问诊界面
                    try {
                        JSONObject je = new JSONObject(extend);
                        String doctId = je.getString("doctorId");
                        String msgPatientId = je.getString("patientId");
                        Intent intent1 = new Intent();
                        intent1.putExtra("doctId", doctId);
                        intent1.putExtra("msgPatientId", msgPatientId);
                        intent1.setClass(BaseApplication.getAppContext(), AskActivity.class);
                        intent2 = intent1;
                    } catch (Exception e) {

                    }


                } else if (type.equals("10")) {
                    //10. 无需跳转


                } else if (type.equals("11")) {
                    //11. 随访记录跳转
                    Intent intent1 = new Intent();
                    // Unlike types 1, 2, 5, 8 and 12, the intent is kept even if parsing fails,
                    // but setClass runs only after extend parses, so an invalid extend leaves it
                    // without a component and the check below skips it. If only recordId or
                    // patientId is missing, the component is set and NotifyTransferActivity still
                    // opens without those extras.
                    try {
                        JSONObject je = new JSONObject(extend);
                        intent1.setClass(BaseApplication.getAppContext(), NotifyTransferActivity.class);
                        intent1.putExtra("type", "11");
                        intent1.putExtra("recordId", je.getString("recordId"));
                        intent1.putExtra("patientId", je.getString("patientId"));
                    } catch (Exception e) {

                    }
                    intent2 = intent1;

                } else if (type.equals("12")) {
                    //12. 跳转Web随访建议页面
                    try {
                        JSONObject je = new JSONObject(extend);
                        WebBean bean = new WebBean();
                        GetFupDetailRequestBean reqBean = new GetFupDetailRequestBean();
                        reqBean.setId(je.getString("recordId"));
                        bean.setData(reqBean);
                        Intent intent1 = new Intent();
                        // The web page receives the record id wrapped as WebBean data, serialized
                        // to JSON under "return_json".
                        intent1.putExtra("return_json", new Gson().toJson(bean));
                        intent1.putExtra("url", "/api/followUpComboRecord/followUpFeedback");
                        intent1.putExtra("title", "随访建议");
                        intent1.putExtra("back_color_res", R.color.color_FF4A90E2);
                        intent1.setClass(this, MyWebActivity.class);
                        intent2 = intent1;
                    } catch (Exception e) {

                    }

                } else if (type.equals("13")) {
                    //13. 切换到消息页
                    if (navigationBar != null) {
                        // Type 13 only switches tabs; intent2 stays null, so nothing is started.
                        navigationBar.selectTab(1);
                    }
                } else {
                    // Any other non-empty type, including a non-JSON "from" or JSON without
                    // typeRemind, opens ChatActivity with the signed doctor's name and chat id
                    // from SharedPreferenceUtil; doctId is the JSON's doctorId, or empty when it
                    // was not read.
                    Intent intent1 = new Intent();
                    intent1.setClass(BaseApplication.getAppContext(), ChatActivity.class);
                    intent1.putExtra("title", SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getQyYsName());
                    intent1.putExtra("doctChatId", SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getDoctorChatId());
                    intent1.putExtra("doctId", doctorId);
                    intent2 = intent1;
                }
            }
            // Type 10, type 13 and failed parses leave intent2 null or without a component, so
            // only fully built targets start.
            if (intent2 != null && intent2.getComponent() != null) {
                startActivity(intent2);
            }
            // Runs for every "from"-based push, even when nothing opened; msgId is empty when
            // "from" was not JSON or lacked that key.
            MyPushManager.getIntance().removeNotifyForTag(msgId);
        }
    }


    /**
     * Called from getUserInfoBack once user info has loaded. The builder ties tab i to fragment i,
     * and tab 0 is selected last so the home fragment shows first.
     */
    private void initView() {
        navigationBar = findViewById(R.id.navigationBar);
        fragments.add(new MainFragment());
        fragments.add(new MesFragment());
        fragments.add(new MineFragment());
        navigationBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .normalTextColor(Color.parseColor("#666666"))        //Tab未选中字体颜色
                .selectTextColor(Color.parseColor("#4A90E2"))       //Tab选中字体颜色
                .fragmentManager(getSupportFragmentManager())
                .build();
        // The prompt's callback is empty, so nothing here waits on the user's answer.
        if (Build.VERSION.SDK_INT >= 19) {
            NotificationUtil.OpenNotificationSetting(this, new NotificationUtil.OnNextLitener() {
                @Override
                public void onNext() {

                }
            });
        }
        navigationBar.selectTab(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with EaseUI only while in the foreground; onPause undoes it with popActivity.
        EaseUI.getInstance().pushActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EaseUI.getInstance().popActivity(this);
    }


    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the activity's window goes away; stopLoad skips
        // this while finishing, so this is where it is released.
        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
        super.onDestroy();
        ActivityStackManager.getActivityStackManager().removeActivity(this);
        EventBus.getDefault().unregister(this);
        ImmersionBar.with(this).destroy();
    }

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long firstTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        long secondTime = System.currentTimeMillis();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Two presses within 1000 ms exit. For example presses at t=5000 and t=5600 differ
                // by 600, so every stacked activity is finished; a second press at t=6700 would
                // differ by 1700 and show the hint again.
                if (secondTime - firstTime > 1000) {
                    Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
                    firstTime = System.currentTimeMillis();
                    return true;
                } else {
                    ActivityStackManager.getActivityStackManager().popAllActivity();
                    finish();
                }
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        // Code 1063 sets the badge on tab 1 to the event's position value; it is ignored before
        // the tab bar exists.
        if (event.getCode() == 1063) {
            //消息推送
            if (navigationBar != null) {
                navigationBar.setMsgPointCount(1, event.getPosition());
            }
        } else if (event.getCode() == 1073 || event.getCode() == 1074) {
            // Codes 1073 and 1074 carry an Integer in data; only 1 runs the one-time setup in
            // getUserInfoBack, and any other value does nothing here.
            int back = (int) event.getData();
            if (back == 1) {
                stopLoad();
                getUserInfoBack();
            }

        }
    }


    /**
     * Creates the dialog on first use and reshows it if hidden; a call while it is already showing
     * does nothing, so overlapping loads share one dialog.
     */
    public void startLoad() {
        if (mDialog == null) {
            mDialog = new LoadDialog(this);
            mDialog.showDialog();
        } else if (!mDialog.isShow()) {
            mDialog.showDialog();
        }
    }

    /**
     * Dismisses the dialog and drops it so the next startLoad builds a new one; while the activity
     * is finishing it is left for onDestroy to dismiss.
     */
    public void stopLoad() {
        if (!isFinishing()) {
            if (mDialog != null) {
                mDialog.dismissDialog();
                mDialog = null;
            }
        }
    }

    private void checkVer() {
        // With the auto-login flag set, no version request is sent and this method shows no
        // dialog.
        if (Constans.isAutoLogin) return;
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        PageReq req = new PageReq();
        // The app's version name is sent as verNo; concatenating with "" turns whatever
        // getVersionName returns into text.
        req.setVerNo(Utils.getVersionName(this) + "");
        new RetrofitUtils().getRetrofitDefaultUrl()
                .checkPatientVersion(RetrofitUtils.getRequestBody(req))
                .enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<CheckNewBean>() {
                    @Override
                    public void onResponse(Call<CheckNewBean> call, Response<CheckNewBean> response) {
                        CheckNewBean bean = response.body();
                        // The update dialog appears only for code 200 with isLasted not equal to
                        // "true". A non-zero force blocks closing by outside touch or back, and
                        // force is also passed to CheckDialog.
                        if (bean != null && bean.getCode() == 200) {
                            if (!"true".equals(bean.getData().getIsLasted())) {
                                XPopup.Builder builder = new XPopup.Builder(MainActivity.this);
                                if (bean.getData().getForce() != 0) {
                                    builder.dismissOnTouchOutside(false);//强制更新不能触摸屏幕外
                                    builder.dismissOnBackPressed(false);//强制更新不能返回
                                }
                                builder.asCustom(new CheckDialog(MainActivity.this, bean.getData().getMsg(), bean.getData().getDownloadUrl(), bean.getData().getForce()))
                                        .show();

                            }
                        }
                        // Both the response and failure paths stop loading, which can also hide
                        // the dialog the user-info load started.
                        MainActivity.this.stopLoad();
                    }

                    @Override
                    public void onFailure(Call<CheckNewBean> call, Throwable e) {
                        MainActivity.this.stopLoad();
                    }
                }));
    }

    private void hxLogin() {
        // Logs in to the chat client with credentials stored in SharedPreferenceUtil; success is
        // reported through UserManager.HxLoginSucess, and errors are only logged.
        String userName = SharedPreferenceUtil.getInstance(this).getUserName();
        String password = SharedPreferenceUtil.getInstance(this).getPassword();
        Log.d("kangtest", "loginHx userName=" + userName);

        EMClient.getInstance().login(userName, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                UserManager.HxLoginSucess();
                Log.d("kangtest", "hxLogin onSuccess");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("kangtest", "hxLogin erro=" + message + ":code=" + code);
            }
        });
    }

    private void init() {
        checkVer();
        // When the user refused storage before, setup runs without asking again; otherwise it runs
        // after the request answers, whether granted or not, because the subscriber ignores the
        // result.
        if (SharedPreferenceUtil.getInstance(this).getIsRefuseWRITE_EXTERNAL_STORAGE()) {
            //拒绝不在申请
            initForPermissions();
        } else {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> initForPermissions());
        }


    }

    private void initForPermissions() {
        // EventBus registration comes before getUserInfoData(1) below, whose result onGetMessage
        // receives as a 1073 or 1074 event.
        EventBus.getDefault().register(this);
        ActivityStackManager.getActivityStackManager().pushActivity(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        HMSPushHelper.getInstance().getHMSToken(this);

        // Closes the one-tap login page 300 ms later through the main-thread handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                JVerificationInterface.dismissLoginAuthActivity();
            }
        }, 300);

        //安装APK
        LiveDataBus.get().with("install_apk", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String path) {
                DownloadUpdateManager.installApk(MainActivity.this, path);
            }
        });

        // Shows the loading dialog, or keeps the one from checkVer, until onGetMessage or the
        // version callback stops it.
        startLoad();
        UserManager.getIntance().getUserInfoData(1);
    }

    private void getUserInfoBack() {
        // initView must come first so navigationBar exists when toIntent handles push types that
        // select tab 1.
        initView();

        // Only the launch intent is read here; intents that arrive later are handled in
        // onNewIntent.
        toIntent(getIntent());//对应推送跳转
        hxLogin();

        GTAnalyticsUtils.loginEvent(this);

    }


    //模拟消息推送
    private void moniNotify() {
        // Posts a test notification on channel "消息" that opens ChatNewActivity. Id 341 serves as
        // both the PendingIntent request code and the notification id, so posting again replaces
        // the earlier one.
        try {
            String channelId = "消息";
            String seeName = "消息";
            NotificationManager notification = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(channelId, seeName, NotificationManager.IMPORTANCE_DEFAULT);
            notification.createNotificationChannel(notificationChannel);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            // 点击后自动取消
            builder.setAutoCancel(true);
            // 设置送达时间为当前时间
            builder.setWhen(System.currentTimeMillis());
            builder.setContentTitle("测试消息");
            builder.setTicker("msg111");

            Intent intent1 = new Intent();
            intent1.setClass(BaseApplication.getAppContext(), ChatNewActivity.class);
            int id = 341;
            builder.setContentIntent(PendingIntent.getActivity(this, id,
                    intent1, PendingIntent.FLAG_UPDATE_CURRENT));
            builder.setContentText("你好");

            builder.setSmallIcon(R.mipmap.app_icon);

            Notification notification1 = builder.build();
            notification.notify(id, notification1);

        } catch (Exception e) {
            Log.d("kangtest", "e.getMessage()" + e.getMessage());
            e.printStackTrace();
        }
    }
}
