package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.telrero.patient.bean.HXSingleSign;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.utils.SharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows one education article, a page of the server. type "0" is a disease/health article (id =
 * article oid), "1" a drug's medication guide (id = drugInformationId), "2" a use-guide article
 * (id = article oid). The page gets type and id in its URL query (also through
 * mtNative.call("getParameter")) and is loaded with the login token, as MyWebActivity loads its pages.
 */
public class KnowH5Activity extends PageWebActivity {
    /**
     * Path of the article page on the server (Constans.BaseUrl). The checkout names no page, so
     * the path is this screen's own convention.
     */
    private static final String URL_KNOW = "/medicineKnows/knowDetail";

    private String id;
    private String type;

    public static void toKnowH5(Context context, String title, String id, String type) {
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("type", type);
        intent.setClass(context, KnowH5Activity.class);
        context.startActivity(intent);
    }

    /**
     * The article page reads local files too and talks to the app through mtNative.
     */
    @Override
    protected void initView() {
        super.initView();
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.addJavascriptInterface(new KnowInterface(), "mtNative");
    }

    @Override
    protected void initData() {
        txtTitle.setText(getIntent().getStringExtra("title"));
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        String url = Constans.BaseUrl + URL_KNOW + "?type=" + Uri.encode(type == null ? "" : type) + "&id=" + Uri.encode(id == null ? "" : id);
        Map<String, String> headers = new HashMap<>();
        headers.put("token", SharedPreferenceUtil.getInstance(this).getToken());
        webView.loadUrl(url, headers);
    }

    /**
     * Bridge for the page: getParameter gives {id, type, title, patientId}, getToken the login
     * token, tokenInvalid sends the user to sign in again, close/back finish the screen.
     */
    public class KnowInterface {
        @JavascriptInterface
        public String call(String name, String data) {
            if ("getParameter".equals(name)) {
                Map<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("type", type);
                map.put("title", getIntent().getStringExtra("title"));
                map.put("patientId", SharedPreferenceUtil.getInstance(KnowH5Activity.this).getRealPatientId());
                return new Gson().toJson(map);
            } else if ("getToken".equals(name)) {
                return SharedPreferenceUtil.getInstance(KnowH5Activity.this).getToken();
            } else if ("tokenInvalid".equals(name)) {
                EventBus.getDefault().post(new HXSingleSign());
            } else if ("close".equals(name) || "back".equals(name)) {
                finish();
            }
            return "";
        }
    }
}
