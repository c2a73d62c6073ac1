/*
 * Exercises MyWebActivity and the object it registers on its WebView as mtNative. Set-up logs in,
 * taps the home tab's ll_into_xg tile, and keeps the activity, its WebView, that bridge object and
 * the stored token. Tests call bridge methods by name through call(name, argument), as the page's
 * script would. They check loaded URLs, request headers, toasts, started screens and activity
 * results. Pages are also fetched over HTTP with KnowledgeTests.page, so the checks cover both
 * what the app sends and what the server returns for it. getToken answers according to the page
 * last reported as started, so pageStarted must run before it.
 */
package com.telrero.patient.knowledge;

import static com.telrero.patient.knowledge.KnowledgeTests.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.previewlibrary.GPreviewActivity;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.bean.UserViewInfo;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.MyWebActivity;
import com.telrero.patient.ui.WelcomeActivity;
import com.telrero.patient.utils.SharedPreferenceUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** MyWebActivity loads a page of the server with the token, and its mtNative bridge answers the page. */
@RunWith(RobolectricTestRunner.class)
public class WebPageBridgeTest {

    private LocalBackend backend;
    private MyWebActivity web;
    private WebView view;
    private MyWebActivity.JsInterface bridge;
    private String token;

    /** The home tab's interaction tile opens MyWebActivity on its page; the engine starts loading it. */
    @Before
    public void openHomePage() throws Exception {
        backend = AppDriver.agreedInstall();
        MainActivity main = KnowledgeTests.loginAs(backend, KnowledgeTests.newPhone(), "周敏");
        main.findViewById(R.id.ll_into_xg).performClick();
        web = (MyWebActivity) AppDriver.next();
        view = web.findViewById(R.id.detail_web_view);
        // This is the object the activity registered on the view as mtNative; casting it to
        // JsInterface lets the test call it directly.
        bridge = (MyWebActivity.JsInterface) shadowOf(view).getJavascriptInterface("mtNative");
        // This is the token saved at login; headers and bridge answers are compared with it.
        token = SharedPreferenceUtil.getInstance(web).getToken();
    }

    private void pageStarted(WebView webView) {
        // Tells the activity's WebViewClient that the loaded URL has started, as a running engine
        // would; later getToken answers depend on it.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, loaded(webView), null);
    }

    @Test
    public void pageGetsTokenAndServerCalls() throws Exception {
        // The tile loads WEB_URL_XG_XHZY under the base URL and sends the token header; the
        // screen's own top bar mm_top_t_c is hidden.
        assertEquals(backend.baseUrl() + MyWebActivity.WEB_URL_XG_XHZY, loaded(view));
        assertEquals(token, shadowOf(view).getLastAdditionalHttpHeaders().get("token"));
        assertEquals(View.GONE, web.findViewById(R.id.mm_top_t_c).getVisibility());
        // A non-empty token keeps the header check from passing on two empty strings.
        assertFalse(token.isEmpty());
        assertTrue(KnowledgeTests.page(view).contains("周敏，您好"));   // the server knows the patient by the token

        pageStarted(view);
        // On this screen getParameter answers with an empty string.
        assertEquals(token, bridge.call("getToken", ""));
        assertEquals("alive", bridge.call("heart", ""));
        assertEquals("", bridge.call("getParameter", ""));

        // the page sends a request encrypted by the bridge, and reads the server's answer decrypted by it
        JsonObject sealed = JsonParser.parseString(bridge.call("getEncrypt", "{\"patientId\":\"1\"}")).getAsJsonObject();
        // getEncrypt returns parameter as the body, appAesKey to send as a header, and aesKey to
        // keep for reading the answer; the request sends them as the page would.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "/medicineKnows/getHumanBodySystem").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("appAesKey", sealed.get("appAesKey").getAsString());
        try (OutputStream out = c.getOutputStream()) {
            out.write(sealed.get("parameter").getAsString().getBytes(StandardCharsets.UTF_8));
        }
        // The raw answer goes back to getDecrypt with the kept aesKey. The result is plain JSON
        // with code 200 and a list of body systems, the first being 循环系统.
        String answer = AppDriver.readText(c.getInputStream());
        JsonObject open = new JsonObject();
        open.addProperty("aesKey", sealed.get("aesKey").getAsString());
        open.addProperty("decrypt", answer);
        JsonObject reply = JsonParser.parseString(bridge.call("getDecrypt", open.toString())).getAsJsonObject();
        assertEquals(200, reply.get("code").getAsInt());
        assertEquals("循环系统", reply.getAsJsonArray("data").get(0).getAsJsonObject().get("humanBodySystemName").getAsString());

        // a page of another host gets no token
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://example.org/x.html", null);
        // Once a page of another host has started, getToken returns an empty string, so only the
        // backend's pages receive the token.
        assertEquals("", bridge.call("getToken", ""));
    }

    @Test
    public void imagesToastsAndClose() throws Exception {
        // An empty list toasts 未找到图片; the preview intent taken below would be a different one if
        // this call had started a screen.
        bridge.call("showImage", "{\"list\":[]}");
        assertEquals("未找到图片", AppDriver.lastToast());
        // The relative path gets the backend's base URL in front, while the https address is kept
        // as given; index 1 becomes the preview's starting position.
        bridge.call("showImage", "{\"list\":[\"/imageT/a.png\",\"https://example.org/b.png\"],\"index\":1}");
        Intent preview = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        java.util.List<UserViewInfo> shown = preview.getParcelableArrayListExtra("imagePaths");
        assertEquals(backend.baseUrl() + "/imageT/a.png", shown.get(0).getUrl());
        assertEquals("https://example.org/b.png", shown.get(1).getUrl());
        assertEquals(1, preview.getIntExtra("position", -1));

        // toast shows its argument exactly as given.
        bridge.call("toast", "已保存");
        assertEquals("已保存", AppDriver.lastToast());

        // close finishes the screen with RESULE_CODE_CLOSE and returns its argument unchanged in
        // the cjson extra.
        bridge.call("close", "{\"saved\":true}");
        assertTrue(web.isFinishing());
        assertEquals(MyWebActivity.RESULE_CODE_CLOSE, shadowOf(web).getResultCode());
        assertEquals("{\"saved\":true}", shadowOf(web).getResultIntent().getStringExtra("cjson"));
    }

    /** An expired login: the page says so and the app returns to its start, signed out. */
    @Test
    public void tokenInvalidSignsOut() throws Exception {
        // idle runs the queued main-looper work before the toast, the WelcomeActivity start and
        // the cleared login flag are checked.
        bridge.call("tokenInvalid", "");
        AppDriver.idle();
        assertEquals("请重新登录", AppDriver.lastToast());
        Intent next = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SharedPreferenceUtil.getInstance(web).getIsLogin());
    }

    /** jump opens the page it names with its data; closing it hands the page's answer back to the first page. */
    @Test
    public void jumpsOpenPages() throws Exception {
        // A page-type jump starts a new MyWebActivity for a result. Peeking leaves the request
        // queued so AppDriver.next can start it, while asked is kept for returning the result.
        bridge.call("jump", "{\"type\":\"page\",\"url\":\"/medicineKnows/knowDetail?type=0&id=301\",\"data\":{\"recordId\":\"7\"}}");
        Intent asked = shadowOf(web).peekNextStartedActivityForResult().intent;
        MyWebActivity second = (MyWebActivity) AppDriver.next();
        WebView secondView = second.findViewById(R.id.detail_web_view);
        // The url is joined to the base URL, and the data object becomes the new screen's
        // getParameter answer.
        assertEquals(backend.baseUrl() + "/medicineKnows/knowDetail?type=0&id=301", loaded(secondView));
        MyWebActivity.JsInterface secondBridge = (MyWebActivity.JsInterface) shadowOf(secondView).getJavascriptInterface("mtNative");
        assertEquals("{\"recordId\":\"7\"}", secondBridge.call("getParameter", ""));
        assertTrue(KnowledgeTests.page(secondView).contains("高血压的日常管理"));
        secondBridge.call("close", "{\"done\":1}");
        ShadowActivity first = shadowOf(web);
        // The second screen's result code and intent are handed to the first screen. The first
        // then calls jsCloseBack on its page with the closing JSON, escaped into a JavaScript
        // string.
        first.receiveResult(asked, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        assertEquals("javascript:jsCloseBack(\"{\\\"done\\\":1}\")", loaded(view));

        // A fupHistoryChart jump opens WEB_URL_FUP_HISTORY titled 历史记录. Its getParameter answer
        // keeps the data object wrapped under a data key, unlike the page jump.
        bridge.call("jump", "{\"type\":\"fupHistoryChart\",\"data\":{\"itemCode\":\"BP\"}}");
        MyWebActivity history = (MyWebActivity) AppDriver.next();
        WebView historyView = history.findViewById(R.id.detail_web_view);
        assertEquals(backend.baseUrl() + MyWebActivity.WEB_URL_FUP_HISTORY, loaded(historyView));
        assertEquals("历史记录", ((TextView) history.findViewById(R.id.web_m_title)).getText().toString());
        assertEquals("{\"data\":{\"itemCode\":\"BP\"}}",
                ((MyWebActivity.JsInterface) shadowOf(historyView).getJavascriptInterface("mtNative")).call("getParameter", ""));
    }

    /** A link with the app:// scheme opens that page (http) in a new MyWebActivity, as it is, not behind the base URL. */
    @Test
    public void appLinkOpensPage() throws Exception {
        String link = backend.baseUrl().replaceFirst("^http", "app") + "/medicineKnows/knowDetail?type=2&id=201&from=app";
        // A true result means the current view does not follow the link; a new MyWebActivity loads
        // it with http restored.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link));
        MyWebActivity linked = (MyWebActivity) AppDriver.next();
        WebView linkedView = linked.findViewById(R.id.detail_web_view);
        assertEquals(backend.baseUrl() + "/medicineKnows/knowDetail?type=2&id=201&from=app", loaded(linkedView));
        assertTrue(KnowledgeTests.page(linkedView).contains("布地奈德福莫特罗吸入粉雾剂使用方法"));

        // a link of the app's own host stays in the same view, with the token
        String own = backend.baseUrl() + "/medicineKnows/knowDetail?type=0&id=302";
        // The return value is not checked here, only what the view then loaded and the header it
        // sent.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
        assertEquals(own, loaded(view));
        assertEquals(token, shadowOf(view).getLastAdditionalHttpHeaders().get("token"));
    }
}
