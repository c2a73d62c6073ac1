/*
 * Receives WeChat payment results and rebroadcasts them over EventBus. onCreate passes the intent
 * to PayManager's shared API object, which calls back onResp. onResp reads orderNo and pageType
 * from the response's JSON extData and maps the error code to a WxPayResultBean type: 1 for
 * success, 2 for user cancel, 0 otherwise. It posts that bean as a BaseEvent with id 1077, then
 * finishes.
 */
package com.telrero.patient.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.manager.PayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.Log;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("kangtest", "WXEntryActivity onCreate");

        // iwxapi is dereferenced directly, so PayManager must have set it before this activity
        // starts.
        PayManager.getIntance().iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("kangtest", "baseResp.errCode="+baseResp.errCode);

        // These defaults are posted unchanged when the response is not a PayResp, extData is
        // empty, or parsing fails before a field is set.
        String orderNo = "";
        int pageType = -1;
        if (baseResp instanceof PayResp){
            String extData = ((PayResp)baseResp).extData;
            if (!TextUtils.isEmpty(extData)){
                // Parse errors are swallowed, and fields are read in order. If orderNo parses but
                // pageType is missing, orderNo keeps its value and pageType stays -1. For example,
                // {"orderNo":"A1"} gives A1 and -1.
                try {
                    JSONObject json = new JSONObject(extData);
                    orderNo = json.getString("orderNo");
                    pageType = json.getInt("pageType");
                }catch (Exception e){
                }
            }
        }

        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.d("kangtest", "onResp OK");
                EventBus.getDefault().post(new BaseEvent<>(1077, new WxPayResultBean(1, orderNo, pageType)));
                break;
            // Auth denial is reported the same way as a generic failure, type 0, so subscribers
            // cannot tell the two apart.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.d("kangtest", "onResp ERR_AUTH_DENIED");
                EventBus.getDefault().post(new BaseEvent<>(1077, new WxPayResultBean(0, orderNo, pageType)));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.d("kangtest", "onResp ERR_USER_CANCEL ");
                EventBus.getDefault().post(new BaseEvent<>(1077, new WxPayResultBean(2, orderNo, pageType)));
                break;
            default:
                Log.d("kangtest", "onResp default errCode "+baseResp.errCode);
                EventBus.getDefault().post(new BaseEvent<>(1077, new WxPayResultBean(0, orderNo, pageType)));
                break;
        }
        // finish runs after every branch, once the event has been posted.
        finish();
    }

    /**
     * Payload of event 1077; subscribers read type, orderNo and pageType from it.
     */
    public static class WxPayResultBean{
        private int type; // 支付结果：0表示支付失败，1表示支付成功，2表示取消支付
        private String orderNo;
        private int pageType;

        public WxPayResultBean(int type, String orderNo, int pageType) {
            this.type = type;
            this.orderNo = orderNo;
            this.pageType = pageType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getPageType() {
            return pageType;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }
    }
}
