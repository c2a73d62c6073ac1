/*
 * Settings screen: it shows the cache size and app version, clears the cache, checks for updates,
 * logs out, and opens the feedback and legal pages. initView wires the click handlers and hides
 * the update badge. initData fills in the cache size and version, subscribes to "install_apk" on
 * LiveDataBus so a posted file path gets installed, then runs checkVerInit. checkVerInit is a
 * quiet version check that only reveals the badge when the server reports a newer version. Tapping
 * the version row runs checkVer, which sends the same request with a loading indicator and answers
 * with a toast or an update dialog. Both checks do nothing while Constans.isAutoLogin is true.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jiguang.verifysdk.api.JVerificationInterface;

import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.DebugActivity;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.CheckNewBean;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.dialog.CheckDialog;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.manager.LiveDataBus;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.CleanDataUtils;
import com.telrero.patient.utils.DownloadUpdateManager;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.telrero.patient.widget.dialog.CustomDialog;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.cache_size)
    TextView txtCache;
    @BindView(R.id.ver_code)
    TextView txtVer;
    /**
     * Counts taps on the title. It is never reset, so the tenth tap and every tap after it opens
     * DebugActivity again.
     */
    private int debugNum;

    /**
     * The update badge is hidden in initView and made visible only by checkVerInit, when the
     * server says this version is not the latest.
     */
    @BindView(R.id.mine_ver_check_tag)
    TextView mine_ver_check_tag;

    public static void toSetting(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        findViewById(R.id.select_address_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        findViewById(R.id.test_ver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkVer();
            }
        });
        findViewById(R.id.clear_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CleanDataUtils.clearAllCache(Objects.requireNonNull(SettingActivity.this));
                // The label is set to "0M" directly rather than measured again after clearing.
                txtCache.setText("0M");
                ToastUtil.show("清理成功");
            }
        });
        findViewById(R.id.signOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(SettingActivity.this).
                        asCustom(new RemoveDialog(SettingActivity.this, new RemoveDialog.OnListener() {
                            @Override
                            public void onSend() {
                                // The chat logout callbacks are empty and nothing waits for them,
                                // so the local sign-out steps below run right away, whatever the
                                // logout result.
                                EMClient.getInstance().logout(true, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError(int i, String s) {

                                    }

                                    @Override
                                    public void onProgress(int i, String s) {

                                    }
                                });
                                // Order here: clear the stored session, clear the JVerification
                                // pre-login cache, open the welcome screen, close this screen,
                                // then call exitApp from the base class.
                                SharedPreferenceUtil.getInstance(SettingActivity.this).signOut();
                                JVerificationInterface.clearPreLoginCache();
                                WelcomeActivity.toWelcome(SettingActivity.this);
                                SettingActivity.this.finish();
                                exitApp();
                            }

                            @Override
                            public void onCancel() {

                            }
                        }, "退出后不删除任何历史数据，下次登录\n可正常使用", "退出")).show();
            }
        });

        findViewById(R.id.feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.toFeedBack(SettingActivity.this);
            }
        });

        findViewById(R.id.yhxy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Activity.toH5(SettingActivity.this, "用户协议", 1);
            }
        });
        findViewById(R.id.yszc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5Activity.toH5(SettingActivity.this, "隐私政策", 2);
            }
        });

        findViewById(R.id.zx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming dismisses the dialog and shows a toast saying the deletion request
                // was submitted. Cancelling only dismisses it.
                CustomDialog.Builder builder = new CustomDialog.Builder(SettingActivity.this);
                builder.setMessage("您是要注销账户吗？")
                        .setContentGravity(Gravity.CENTER_HORIZONTAL)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ToastUtil.show("注销申请提交成功，工作人员会在5个工作日内进行处理");
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                CustomDialog customDialog = builder.create();
                customDialog.show();
            }
        });
        // The badge starts hidden, and checkVerInit may show it later once the server answers.
        mine_ver_check_tag.setVisibility(View.GONE);
    }

    // Tapping the title ten times opens the debug screen
    @OnClick({R.id.mm_top_t_c})
    public void onClicks(View view) {
        int id = view.getId();
        if (id == R.id.mm_top_t_c) {
            // A rapid burst of taps is needed: debugNum lives on this activity instance, so
            // leaving the screen starts the count from zero.
            debugNum++;
            if (debugNum >= 10) {
                startActivity(new Intent(this, DebugActivity.class));
            }

        }
    }

    @Override
    protected void initData() {
        String totalCacheSize = CleanDataUtils.getTotalCacheSize(this);
        txtCache.setText(totalCacheSize);
        // The version name gets a "V" prefix; a version name of 1.2.0 displays as "V1.2.0".
        txtVer.setText("V" + Utils.getVersionName(this));
        // The observer is tied to this activity's lifecycle. Every string posted under
        // "install_apk" is treated as an APK path and passed to installApk.
        LiveDataBus.get().with("install_apk", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String path) {
                DownloadUpdateManager.installApk(SettingActivity.this, path);
            }
        });
        checkVerInit();
    }

    private void checkVer() {
        // While auto-login is active the check returns at once, with no request and no loading
        // indicator.
        if (Constans.isAutoLogin) return;
        NetWorkUtils.toShowNetwork(this);
        // startLoad is matched by stopLoad in both onResponse and onFailure, so the indicator is
        // cleared on either outcome.
        startLoad();
        PageReq pageReq = new PageReq();
        pageReq.setVerNo("" + Utils.getVersionName(this));
        Call call = new RetrofitUtils().getRetrofitDefaultUrl().checkPatientVersion(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<CheckNewBean>(this, new MyCallbackImpl.MyCallback<CheckNewBean>() {
            @Override
            public void onResponse(Call<CheckNewBean> call, Response<CheckNewBean> response) {
                CheckNewBean checkNewBean = response.body();
                if (checkNewBean != null) {
                    if (checkNewBean.getCode() == 200) {
                        // isLasted arrives as a string and is compared with "true". Any other
                        // value counts as an update, which opens CheckDialog with the server
                        // message and download URL.
                        if (checkNewBean.getData().getIsLasted().equals("true")) {
                            ToastUtil.show("当前已是最新版本");
                        } else {
                            new XPopup.Builder(SettingActivity.this).
                                    asCustom(new CheckDialog(SettingActivity.this, checkNewBean.getData().getMsg(), checkNewBean.getData().getDownloadUrl())).show();
                        }
                    } else {
                        // A non-200 code shows the server message in a toast. A null body shows
                        // nothing; stopLoad still runs.
                        ToastUtil.show("获取失败:" + checkNewBean.getMessage());
                    }
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<CheckNewBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * Sends the same request as checkVer but with no loading indicator and no dialog. The only
     * visible results are the badge or an error toast.
     */
    private void checkVerInit() {
        if (Constans.isAutoLogin) return;
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        pageReq.setVerNo("" + Utils.getVersionName(this));
        Call call = new RetrofitUtils().getRetrofitDefaultUrl().checkPatientVersion(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<CheckNewBean>(this, new MyCallbackImpl.MyCallback<CheckNewBean>() {
            @Override
            public void onResponse(Call<CheckNewBean> call, Response<CheckNewBean> response) {
                CheckNewBean checkNewBean = response.body();
                if (checkNewBean != null) {
                    if (checkNewBean.getCode() == 200) {
                        // Any isLasted value other than "true" reveals the badge. The badge is
                        // never hidden again here.
                        if (!checkNewBean.getData().getIsLasted().equals("true")) {
                            mine_ver_check_tag.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.show("获取失败:" + checkNewBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<CheckNewBean> call, Throwable t) {
            }
        }));
    }

}
