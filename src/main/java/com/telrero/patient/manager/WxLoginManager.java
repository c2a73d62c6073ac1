/*
 * Runs WeChat sign-in to obtain the user's openid. The single instance registers the WeChat API
 * with WxPayUtils.appid, and wx_login asks the WeChat app for user-info authorization.
 * get_wx_opendid takes an authorization code, exchanges it at the WeChat OAuth access-token
 * endpoint, and posts the resulting openid on the EventBus as event 1078.
 */
package com.telrero.patient.manager;

import android.content.Context;
import android.text.TextUtils;

import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.wxapi.WxPayUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信授权登录工具类
 */
public class WxLoginManager {

    private static WxLoginManager instance;//WxLoginManager
    private Context mContext;//上下文
    /**
     * Created and registered once in the constructor and shared through the singleton.
     */
    public IWXAPI iwxapi; //微信获取OpenId

    /**
     * 创建本类对象方法(单例模式)
     */
    public static WxLoginManager getIntance() {
        if (instance == null) {
            synchronized (WxLoginManager.class) {
                if (instance == null) {
                    instance = new WxLoginManager();
                }
            }
        }
        return instance;
    }

    private WxLoginManager() {
        //上下文
        this.mContext = BaseApplication.getAppContext();
        //微信获取OpenId
        iwxapi = WXAPIFactory.createWXAPI(mContext, WxPayUtils.appid, false);
        // Registration happens only once, when the singleton is first built.
        iwxapi.registerApp(WxPayUtils.appid);
    }

    //-----------------微信密码登录时授权登录------------------------
    public void wx_login() {
        SendAuth.Req req = new SendAuth.Req();
        // Requests user-info scope with a fixed state string; this class never checks the state
        // when a reply comes back.
        req.scope = "snsapi_userinfo";
        req.state = "wx_login_state";
        iwxapi.sendReq(req);
    }

    /**
     * -----------------微信密码登录时授权登录,第二步获取OpenId------------------------
     */
    public void get_wx_opendid(String code) {
        // A null or empty code is treated as a failed authorization: a toast is shown and no
        // request is made.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("授权失败");
            return;
        }
        String get_access_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + WxPayUtils.appid + "&secret=" + WxPayUtils.appSecret + "&code=" + code + "&grant_type=authorization_code";
        OkHttpClient client = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(get_access_token_url)
                .build();
        // Asynchronous OkHttp call; a network failure only shows the failure toast and posts no
        // event.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.show("授权失败");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String string = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(string);
                    // getString throws JSONException when the reply has no openid field, as in an
                    // error reply. The catch block then shows the failure toast instead of posting
                    // the event.
                    String openid = jsonObject.getString("openid");
                    Log.i("kangtest", "openid=" + openid);
                    BaseEvent baseEvent = new BaseEvent(1078, openid);
                    EventBus.getDefault().post(baseEvent);
                } catch (JSONException e) {
                    ToastUtil.show("授权失败");
                    e.printStackTrace();
                }
            }
        });
    }

    public void release() {
    }

    public static void instanceDestory() {
    }
}
