/*
 * Base for the app's screens. onCreate puts the activity on a shared stack, sets the subclass
 * layout from getLayoutId, binds views with ButterKnife, then calls initView and initData in that
 * order, and onDestroy removes the stack entry and the binding again. A per-activity Handler
 * carries loading-dialog show and hide onto the main thread. Touch dispatch hides the soft
 * keyboard when a tap lands outside the focused EditText. Helper methods wrap H5 requests with a
 * random AES key and unwrap H5 responses.
 */
package com.telrero.patient.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.bean.HXSingleSign;
import com.telrero.patient.dialog.LoadDialog;
import com.telrero.patient.net.DataEncryptInterceptor;
import com.telrero.patient.utils.LogUtil;
import com.telrero.patient.utils.Security;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Built on the thread constructing the activity, the main thread, so runnables posted by
     * startLoad and stopLoad and messages for handlerHandleMessage all run there.
     */
    protected Handler mHandler = new BaseHandler();
    protected Context mContext = this;
    protected LoadDialog mDialog;
    public ImmersionBar mImmersionBar;
    protected boolean haveEdit = false;
    private Unbinder mUnbinder;

    class BaseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            handlerHandleMessage(msg);
        }
    }

    /**
     * Message what 39320 hides the loading dialog and 39321 shows it; any other value is ignored
     * here.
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
        Log.d("kangtest", "name=" + getClass().getName());
        mContext = this;
        //将当前Activity压入栈中
        ActivityStackManager.getActivityStackManager().pushActivity(this);
        // The layout must be set and the views bound before initView, so subclasses can use bound
        // fields there.
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 设置布局
     *
     * @return 布局文件ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * 退出应用
     */
    public void exitApp() {
        ActivityStackManager.getActivityStackManager().popAllActivity();
    }

    @Override
    protected void onDestroy() {
        // Drops pending startLoad and stopLoad runnables, so none touches the dialog after the
        // activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
        super.onDestroy();
        //将当前Activity移除栈
        ActivityStackManager.getActivityStackManager().removeActivity(this);
        this.mUnbinder.unbind();
        ImmersionBar.with(this).destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN, the keyboard is hidden and EditText focus cleared when the tap is
        // outside the focused EditText, then normal dispatch follows; other actions go to the
        // window first and fall back to onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    if (v != null && v instanceof EditText) {
                        ((EditText) v).clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The view's bounds are in window coordinates and are compared with raw screen
            // coordinates, and edges count as outside: an EditText at left 0 with width 300 treats
            // rawX 300 as outside, because 300 < 300 fails.
            return !(event.getRawX() > left) || !(event.getRawX() < right)
                    || !(event.getRawY() > top) || !(event.getRawY() < bottom);
        }
        return false;
    }

    /**
     * Creates the dialog once and shows it again only if it is not already showing, so repeated
     * calls never stack dialogs.
     */
    public void startLoad() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDialog == null) {
                    mDialog = new LoadDialog(mContext);
                    mDialog.showDialog();
                } else if (!mDialog.isShow()) {
                    mDialog.showDialog();
                }
            }
        });
    }


    /**
     * Nulling the dialog makes the next startLoad build a fresh one; when finishing, this is
     * skipped and onDestroy does the dismissal.
     */
    public void stopLoad() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (mDialog != null) {
                    mDialog.dismissDialog();
                    mDialog = null;
                }
            }
        });
    }


    public void back(View v) {
        if (isFinishing()) {
            return;
        }
        this.finish();
    }

    /**
     * 改变状态栏文字图标颜色，isBlack 为 true 时为深色
     */
    public void changeStatusBarTextImgColor(boolean isBlack) {
        // setSystemUiVisibility replaces the whole flag set, so either branch also clears any
        // other system UI flags set earlier.
        if (isBlack) {
            //深色字体
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else {
            //恢复默认
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * When not logged in, finishes any activity other than the listed welcome, login, H5,
     * hospital, chat and register screens, and posts HXSingleSign so BaseApplication.onSingleLogin
     * sends the user back to the welcome screen.
     */
    private void interruptToLogin() {
        //当登录状态非登录的时候，关闭当前页面，并且提示重新登录
        String name = getClass().getName();
        if (!name.equals("com.telrero.patient.ui.WelcomeActivity") &&
                !name.equals("com.telrero.patient.ui.LoginActivity") &&
                !name.equals("com.telrero.patient.ui.H5Activity") &&
                !name.equals("com.telrero.patient.ui.SelectHospitalActivity") &&
                !name.equals("com.telrero.patient.chat.ChatActivity") &&
                !name.equals("com.telrero.patient.ui.RegisterActivity") &&
                !SharedPreferenceUtil.getInstance(this).getIsLogin()) {
            finish();
            HXSingleSign hxSingleSign = new HXSingleSign();
            EventBus.getDefault().post(hxSingleSign);
        }
    }

    /**
     * 给h5传递加密数据
     */
    public String getEncryptRequest(String oldRequestStr) {
        LogUtil.d("H5 未加密前 请求内容 : " + oldRequestStr);
        // Returns JSON with three keys: the plain AES key, that key passed through
        // DataEncryptInterceptor.RSAEncryptAndBase64, and the request AES-encrypted with it. Empty
        // or null input returns an empty string, not JSON.
        if (!TextUtils.isEmpty(oldRequestStr)) {
            //生成随机AESKey
            String aesKey = Security.generateKeyString();
            //RSA加密AESKey
            String appAesKey = DataEncryptInterceptor.RSAEncryptAndBase64(aesKey);
            //AES加密请求内容
            String aesEncrypt = Security.encryptAES(oldRequestStr, aesKey);
            HashMap<String, String> map = new HashMap<>();
            map.put("aesKey", aesKey);
            map.put("appAesKey", appAesKey);
            map.put("parameter", aesEncrypt);
            String jsonMap = new Gson().toJson(map);
            LogUtil.e("H5 加密后返回H5页面的json : " + jsonMap, null);
            return jsonMap;
        }
        return "";
    }

    /**
     * 对h5返回的数据进行解密
     */
    public String getDecryptReturn(String aesKey, String oldResponseBodyStr) {
        LogUtil.e("H5 解密前接口返回数据 oldResponseBodyStr : " + oldResponseBodyStr, null);
        // Both the body and the key must be non-empty; otherwise an empty string is returned
        // without decrypting.
        if (!TextUtils.isEmpty(oldResponseBodyStr) && !TextUtils.isEmpty(aesKey)) {
            return ReturnDecrypt(oldResponseBodyStr, aesKey);
        }
        return "";
    }

    //用于解密调用H5后返回的数据
    public static String ReturnDecrypt(String oldResponseBodyStr, String aesKey) {
        String decrypt = Security.decryptAES(oldResponseBodyStr, aesKey);
        LogUtil.e("H5 解密后数据  : " + decrypt, null);
        try {
            // Drops the first and last characters and turns escaped quotes into single quotes so
            // the inner object parses. For example, "{\"a\":1}" becomes {'a':1}, and JSONObject
            // then prints {"a":1}. If parsing fails, the raw decrypted text is returned.
            String substring = decrypt.substring(1, decrypt.length() - 1);
            String s = substring.replace("\\\"", "'");
            JSONObject jsonObject = new JSONObject(s);
            decrypt = jsonObject.toString();
            LogUtil.e("H5 解密后json转对象: " + decrypt, null);
        } catch (JSONException e) {
            LogUtil.e("H5 解密后json转对象 e: " + e.getMessage(), null);
            e.printStackTrace();
        }
        return decrypt;
    }

    /**
     * Does nothing in this class; BaseFragment.joinCall forwards non-null calls here.
     */
    public void joinCall(Call call) {
    }

}
