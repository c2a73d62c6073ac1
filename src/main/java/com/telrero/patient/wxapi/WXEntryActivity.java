/*
 * Receives the result of a WeChat OpenSDK login request and closes itself whatever the outcome.
 * onCreate hands the launching intent to the shared API object on WxLoginManager, which calls back
 * onResp on this activity. Only a successful SendAuth response passes its code on to
 * WxLoginManager.get_wx_opendid.
 */
package com.telrero.patient.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.telrero.patient.manager.WxLoginManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.utils.Log;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // iwxapi is dereferenced directly, so WxLoginManager must have set it before this activity
        // is launched; handleIntent dispatches to onReq or onResp here.
        WxLoginManager.getIntance().iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Log.i("kangtest", "onResp OK");
                // Only an auth response carries a code; any other successful response type just
                // closes the activity.
                if (baseResp instanceof SendAuth.Resp){
                    SendAuth.Resp res = (SendAuth.Resp)baseResp;
                    String code = res.code;
                    Log.i("kangtest", "code="+code);
                    WxLoginManager.getIntance().get_wx_opendid(code);
                }
                // Every branch calls finish, so the activity never stays on screen after the
                // callback.
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Log.i("kangtest", "onResp ERR_AUTH_DENIED");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Log.i("kangtest", "onResp ERR_USER_CANCEL ");
                finish();
                break;
            default:
                Log.i("kangtest", "onResp default errCode "+baseResp.errCode);
                finish();
                break;
        }
    }
}
