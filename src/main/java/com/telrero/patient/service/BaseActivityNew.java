/*
 * Abstract base activity that, in onCreate, registers itself on the activity stack, sets the
 * subclass layout, binds views and then calls initView and initData, while onDestroy undoes this.
 * One handler owned by the activity handles the loading dialog: startLoad and stopLoad post work
 * to it, and messages sent to it are routed through handlerHandleMessage. Retrofit calls handed to
 * joinCall are cancelled when the activity is destroyed.
 */
package com.telrero.patient.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.base.ActivityStackManager;
import com.telrero.patient.bean.HXSingleSign;
import com.telrero.patient.dialog.LoadDialog;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public abstract class BaseActivityNew extends RxAppCompatActivity {
    /**
     * Built by the no-argument Handler constructor during field initialisation, so it uses the
     * Looper of the thread creating the activity, normally the main thread, and all dialog work
     * runs there.
     */
    protected Handler mHandler = new BaseHandler();
    protected Context mContext = this;
    protected LoadDialog mDialog;

    public ImmersionBar mImmersionBar;
    private Unbinder mUnbinder;
    private List<Call> requestCallList = new ArrayList<>();

    class BaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            handlerHandleMessage(msg);
        }
    }

    /**
     * Subclasses can override this to handle more codes; these two cases only call stopLoad and
     * startLoad, which post again, and any other code is ignored here.
     */
    protected void handlerHandleMessage(Message msg) {
        switch (msg.what) {
            case 39320:
                stopLoad();
                break;
            case 39321:
                startLoad();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("kangtest", "name=" + this.getClass().getName());
        mContext = this;
        ActivityStackManager.getActivityStackManager().pushActivity(this);
        // The layout must be set before ButterKnife.bind, which finds the annotated views in it;
        // the returned Unbinder is kept for onDestroy.
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        // initView runs before initData, so data loading can rely on views that are already bound
        // and set up.
        initView();
        initData();
    }

    public void exitApp() {
        ActivityStackManager.getActivityStackManager().popAllActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCalls();
        // Removes pending startLoad and stopLoad runnables and messages so none run after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        // Also closes a dialog that stopLoad skipped because the activity was already finishing.
        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
        ActivityStackManager.getActivityStackManager().removeActivity(this);
        // Relies on onCreate having completed so that mUnbinder is set.
        mUnbinder.unbind();
        ImmersionBar.with(this).destroy();
    }

    public void startLoad() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The dialog is created lazily, and an existing one is shown again only if hidden,
                // so repeated startLoad calls keep a single dialog.
                if (mDialog == null) {
                    mDialog = new LoadDialog(mContext);
                    mDialog.showDialog();
                } else {
                    if (!mDialog.isShow()) {
                        mDialog.showDialog();
                    }
                }
            }
        });
    }

    public void stopLoad() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nulling the field makes the next startLoad build a fresh dialog.
                if (!isFinishing() && mDialog != null) {
                    mDialog.dismissDialog();
                    mDialog = null;
                }
            }
        });
    }

    /**
     * Finishes this activity and posts an HXSingleSign event on the default EventBus when the
     * stored login flag is false. The three listed screens are exempt, matched by exact class
     * name, so their subclasses are not exempt.
     */
    private void interruptToLogin() {
        String errorClact = this.getClass().getName();
        if (!errorClact.equals("com.telrero.patient.ui.WelcomeActivity")
                && !errorClact.equals("com.telrero.patient.ui.LoginActivity")
                && !errorClact.equals("com.telrero.patient.ui.RegisterActivity")
                && !SharedPreferenceUtil.getInstance(this).getIsLogin()) {
            this.finish();

            HXSingleSign event = new HXSingleSign();
            EventBus.getDefault().post(event);

        }
    }

    //加入回调，到时候统一取消
    public void joinCall(Call call) {
        // Null calls are skipped; every stored call is cancelled in onDestroy.
        if (call != null) {
            requestCallList.add(call);
        }
    }

    private void cancelCalls() {
        for (Call call : requestCallList) {
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * Layout resource that onCreate sets before binding views.
     */
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();
}
