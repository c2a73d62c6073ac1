/*
 * Shows a debug screen listing app, device and configuration details. From it the user can change
 * the stored request address or Hyphenate app key, start a WeChat payment with a typed order id,
 * or start a WeChat login. DebugActivity_ViewBinding fills the view fields and routes clicks to
 * onClicks, which opens an edit dialog or calls the pay or login manager. EventBus events with
 * code 1078 arrive in onGetMessage and are shown in a copyable dialog. Saving either override ends
 * the process after a one-second delay.
 */
package com.telrero.patient;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.telrero.patient.base.ActivityStackManager;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.manager.PayManager;
import com.telrero.patient.manager.WxLoginManager;
import com.telrero.patient.utils.PreferencesUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SystemUtil;
import com.telrero.patient.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebugActivity extends BaseActivity {


    @BindView(R.id.tv_appname)
    TextView tv_appname;
    /**
     * Shows the address saved under request_ip, while tv_cur_ip shows Constans.BaseUrl, so the two
     * lines can differ.
     */
    @BindView(R.id.tv_ip)
    TextView tv_ip;

    @BindView(R.id.tv_hx_appkey)
    TextView tv_hx_appkey;
    @BindView(R.id.tv_sys_version)
    TextView tv_sys_version;
    @BindView(R.id.tv_screen)
    TextView tv_screen;
    @BindView(R.id.tv_mode)
    TextView tv_mode;
    @BindView(R.id.tv_brand)
    TextView tv_brand;
    @BindView(R.id.tv_version_name)
    TextView tv_version_name;
    /**
     * Kept as a field as well as being a click target that onClicks routes to alert_edit.
     */
    @BindView(R.id.ll_ip)
    View ll_ip;
    @BindView(R.id.tv_chid)
    TextView tv_chid;
    @BindView(R.id.tv_cur_ip)
    TextView tv_cur_ip;

    /**
     * Every id here is also wired in DebugActivity_ViewBinding.
     */
    @OnClick({R.id.tv_back, R.id.ll_ip, R.id.ll_hx_appkey, R.id.ll_wxzf_pid, R.id.ll_wx_openid})
    public void onClicks(View view) {
        // Dispatches on the clicked view's id, and any id not listed here does nothing.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
          case R.id.ll_ip:
              alert_edit();
              break;
            case R.id.ll_hx_appkey:
                alert_hx_edit();
                break;
            case R.id.ll_wx_openid:
                WxLoginManager.getIntance().wx_login();
                break;
            case R.id.ll_wxzf_pid:
                alert_wx_setting();
                break;
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    protected void initView() {


        // Keeps content clear of the system bars and pairs a white status bar with dark status-bar
        // icons so they stay visible.
        ImmersionBar.with(this).fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true).init();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in initData, so no
        // further EventBus events reach onGetMessage while the activity is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {

        // Registration happens here, so onGetMessage receives events only after initData has run.
        EventBus.getDefault().register(this);

        // Both reads fall back to the Constans defaults when nothing has been saved, which matches
        // what the edit dialogs prefill.
        String ip = PreferencesUtils.getInstance().getString("request_ip", Constans.defaultBaseUrl);
        String hx_key = PreferencesUtils.getInstance().getString("hx_appkey", Constans.defaultHxAppkey);

        tv_appname.setText("应用名称:" + SystemUtil.getAppName(this));

        tv_sys_version.setText("系统版本:" + SystemUtil.getSystemVersion());
        // Width comes first, so a 1080 by 2340 screen is shown as 1080×2340.
        tv_screen.setText("分辨率:" + SystemUtil.getScreenW(this) + "×"
                + SystemUtil.getScreenH(this));

        tv_mode.setText("设备:" + SystemUtil.getDeviceBrand());
        tv_brand.setText("设备型号:" + SystemUtil.getSystemModel());

        tv_chid.setText("定制医院编码:"+Constans.CUSTOM_HOSPATIL_CODE);
        tv_ip.setText("请求地址:" + ip);
        tv_hx_appkey.setText("环信AppKey:" + hx_key);
        tv_version_name.setText("版本号:" + SystemUtil.getVersionName(this));

        // Shows the address constant in use, which alert_edit does not change when it saves a new
        // address.
        tv_cur_ip.setText("当前地址:"+Constans.BaseUrl);

    }


    /**
     * Runs on the main thread because it opens a dialog; only code 1078 is handled, and its data
     * must be a String or the cast throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent baseEvent) {
            if (baseEvent.getCode() == 1078) {
                alert_wx_opendid_result((String) baseEvent.getData());
        }
    }

    /**
     * 测试
     */
    public void alert_edit() {

        // Reads the stored address again on each call, so the box starts with the latest saved
        // value.
        String ip = PreferencesUtils.getInstance().getString("request_ip", Constans.defaultBaseUrl);
        final EditText editText = new EditText(this);
        editText.setText(ip);
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(this);
        inputDialog.setTitle("请输入地址").setView(editText)
                .setPositiveButton("修改并退出app", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Saving happens only when Constans.CUSTOM_HOSPATIL_CODE is null or empty;
                        // otherwise the button just closes the dialog and nothing changes.
                        if (TextUtils.isEmpty(Constans.CUSTOM_HOSPATIL_CODE)) {
                            // The text is stored exactly as typed, so an empty entry saves an
                            // empty address.
                            String input_ip = editText.getText().toString();
                            PreferencesUtils.getInstance().putString("request_ip", input_ip);
                            //默认删除用户缓存
                            SharedPreferenceUtil.getInstance(getApplicationContext()).signOut();
                            //结束会话
                            EMClient.getInstance().logout(true);
                            // After the cached user data is cleared and the Hyphenate session is
                            // logged out, exit waits 1000 ms on a Handler for this thread, then
                            // empties the activity stack and ends the process with status 0.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityStackManager.getActivityStackManager().popAllActivity();
                                    finish();
                                    System.exit(0);
                                }
                            }, 1000);

                        }
                        // Runs whether or not the value was saved.
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", null).show();

    }


    /**
     * 环信测试
     */
    public void alert_hx_edit() {

        // Follows the same flow as alert_edit but for hx_appkey; unlike alert_edit, it neither
        // clears the cached user nor logs out before exiting.
        String ip = PreferencesUtils.getInstance().getString("hx_appkey", Constans.defaultHxAppkey);
        final EditText editText = new EditText(this);
        editText.setText(ip);
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(this);
        inputDialog.setTitle("请输入环信appkey").setView(editText)
                .setPositiveButton("修改并退出app", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (TextUtils.isEmpty(Constans.CUSTOM_HOSPATIL_CODE)) {
                            String input_ip = editText.getText().toString();
                            PreferencesUtils.getInstance().putString("hx_appkey", input_ip);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityStackManager.getActivityStackManager().popAllActivity();
                                    finish();
                                    System.exit(0);
                                }
                            }, 1000);
                        }
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", null).show();

    }


    /**
     * 微信预支付单号设置
     */
    public void alert_wx_setting() {

        // The box starts empty, and whatever is typed, including nothing, goes to wx_pay as the
        // first argument with empty strings for the other two.
        final EditText editText = new EditText(this);
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(this);
        inputDialog.setTitle("请输入微信预订单号").setView(editText)
                .setPositiveButton("支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        String order = editText.getText().toString();
                        PayManager.getIntance().wx_pay(order, "", "");//单号

                        dialogInterface.dismiss();
                    }
                }).setNegativeButton("取消", null).show();

    }

    /**
     * 微信opendid获取
     */
    public void alert_wx_opendid_result(String data) {

        // The text stays editable, so Copy puts the box's current text on the clipboard, including
        // any edits made after the dialog opened.
        final EditText editText = new EditText(this);
        editText.setText(data);
        editText.setEnabled(true);
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(this);
        inputDialog.setTitle("微信oppendid").setView(editText)
                .setPositiveButton("复制", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        String str = editText.getText().toString();
                        // Any exception from the clipboard service is swallowed, so the success
                        // toast appears only when setPrimaryClip returns normally.
                        try {
                            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            // 将ClipData内容放到系统剪贴板里。

                            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", str));
                            ToastUtil.show("复制成功");
                        } catch (Exception e) {
                        }
                    }
                }).setNegativeButton("取消", null).show();

    }


}
