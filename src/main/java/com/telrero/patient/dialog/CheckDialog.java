/*
 * Shows an app update prompt with a message and, depending on a force flag, an optional cancel
 * button. The update button downloads the package from a given URL through DownloadUpdateManager.
 * The constructors set the fields, and onCreate reads them: it fills in the message, hides the
 * market row, hides the cancel row when the update is forced, and wires the three buttons.
 */
package com.telrero.patient.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.telrero.patient.R;
import com.telrero.patient.utils.DownloadUpdateManager;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class CheckDialog extends CenterPopupView {
    private Button mm_btn_save;
    private Button mm_btn_cancel_new;
    private View mm_ll_cancel_new;

    private String mesStr;
    private String apkUrl;

    /**
     * This constructor leaves force at 0, so the cancel row stays visible and the update is
     * optional.
     */
    public CheckDialog(Context context, String mesStr, String apkUrl) {
        super(context);
        this.mesStr = mesStr;
        this.apkUrl = apkUrl;
        this.mContext = context;
    }

    /**
     * @param context
     * @param mesStr
     * @param apkUrl
     * @param force   是否强制升级，1：强制升级，0：选择是否升级
     */
    public CheckDialog(Context context, String mesStr, String apkUrl, int force) {
        super(context);
        this.mesStr = mesStr;
        this.apkUrl = apkUrl;
        this.force = force;
        this.mContext = context;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.check_dialog;
    }

    private Context mContext;

    private int force;

    private Button mm_btn_market_update;

    @Override
    protected void onCreate() {
        super.onCreate();
        mm_btn_cancel_new = findViewById(R.id.mm_btn_cancel_new);
        mm_btn_save = findViewById(R.id.mm_btn_save);
        mm_ll_cancel_new = findViewById(R.id.mm_ll_cancel_new);
        mm_btn_market_update = findViewById(R.id.mm_btn_market_update);
        // The app-market row is hidden each time the popup is created.
        findViewById(R.id.mm_ll_market_update).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.check_mes)).setText(mesStr);
        // Any non-zero value hides the cancel row, not only 1, which leaves update as the only
        // button.
        if (force != 0) {
            mm_ll_cancel_new.setVisibility(View.GONE);
        }
        mm_btn_cancel_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        mm_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RxPermissions needs an Activity, so with any other context the download starts
                // without a runtime permission request.
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    new RxPermissions(activity).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(granted -> {
                                // A denied permission does nothing, and the popup stays open so
                                // the user can tap again.
                                if (granted) {
                                    // The popup is not dismissed here, and the download dialog
                                    // opens on top of it.
                                    new DownloadUpdateManager(getContext(), apkUrl).showDownloadDialog();
                                }
                            });
                } else {
                    new DownloadUpdateManager(getContext(), apkUrl).showDownloadDialog();
                }
            }
        });
        mm_btn_market_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store detail page for the app's package only when Utils.isAvilible
                // returns true; otherwise only a toast is shown.
                if (Utils.isAvilible(getContext())) {
                    Utils.launchAppDetail(getContext(), "com.telrero.patient", "");
                } else {
                    ToastUtil.show("未找到市场，请点击下载更新升级app");
                }
            }
        });
    }
}
