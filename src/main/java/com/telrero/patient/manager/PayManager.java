/*
 * A singleton that wraps the WeChat SDK: it registers the app id once when created and then sends
 * payment requests. wx_pay builds a PayReq from the server's prepay id, adds a timestamp in
 * seconds and a fresh nonce, has WxPayUtils compute the signature and hands the request to WeChat.
 */
package com.telrero.patient.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.wxapi.WxPayUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 业务处理类  支付
 */
public class PayManager {
    private Context mContext;
    public IWXAPI iwxapi;

    @SuppressLint("StaticFieldLeak")
    private static PayManager instance;

    private PayManager() {
        mContext = BaseApplication.getAppContext();
        // Registered once at construction, so every later sendReq uses the same registered app id.
        iwxapi = WXAPIFactory.createWXAPI(mContext, WxPayUtils.appid, false);
        iwxapi.registerApp(WxPayUtils.appid);
    }

    public static PayManager getIntance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    /** @return whether WeChat was launched with the request (false when it is not installed or refused it) */
    public boolean wx_pay(String wx_cip_prepay_id, String sign, String partnerId) {
        // Without a prepay id nothing is sent and false is returned.
        if (TextUtils.isEmpty(wx_cip_prepay_id)) {
            return false;
        }
        // An empty partner id falls back to the configured WxPayUtils.partnerid.
        if (TextUtils.isEmpty(partnerId)) {
            partnerId = WxPayUtils.partnerid;
        }

        PayReq req = new PayReq();
        req.appId = WxPayUtils.appid;
        req.packageValue = "Sign=WXPay";
        req.partnerId = partnerId;
        // Seconds since the epoch, so 1700000000123 ms becomes "1700000000".
        long timestamp = System.currentTimeMillis() / 1000;
        String timeStampStr = timestamp + "";

        String nonceStr = WxPayUtils.generateNonceStr();

        req.timeStamp = timeStampStr;
        req.nonceStr = nonceStr;
        req.prepayId = wx_cip_prepay_id;
        // The caller's sign argument goes into extData; the request's own sign is computed below
        // from the timestamp, nonce and prepay id.
        req.extData = sign;

        Log.d("kangtest", "appId=" + req.appId + ":partnerId=" + req.partnerId + ":timeStampStr=" +
                req.timeStamp + ":nonceStr=" + req.nonceStr + ":prepayId=" + req.prepayId);

        try {
            // If signing throws, req.sign stays null, the log below records that, and the request
            // is still sent.
            req.sign = WxPayUtils.generateSignature(timeStampStr, nonceStr, wx_cip_prepay_id);
        } catch (Exception e) {
        }

        Log.d("kangtest", "sign generated=" + (req.sign != null));
        return iwxapi.sendReq(req);
    }

    public static void instanceDestory() {
    }

    public void release() {
    }

}
