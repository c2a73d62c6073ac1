package com.telrero.patient.monitoring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.MyWebActivity;
import com.telrero.patient.widget.WheelViewNew;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

/** Steps the monitoring tests share: log in, open the monitoring screens, work the pickers, act as a page. */
public final class MonitoringTests {

    /** The backend the last loginAs used. */
    static LocalBackend backend;

    private MonitoringTests() {
    }

    /** Runs the step, waits until the backend has answered path once more and lets the reply reach the screen. */
    static void answered(String path, AppDriver.Step step) throws Exception {
        AppDriver.called(path, 1, step);
        AppDriver.settle(10, 20);
    }

    /** Back on an activity that another screen covered: it is paused and resumed, as Android does. */
    static void backTo(Activity activity) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        AppDriver.idle();
    }

    /** Registers a patient, logs in with the SMS code through LoginActivity and returns the home screen. */
    static MainActivity loginAs(LocalBackend server, String phone) throws Exception {
        backend = server;
        backend.accounts.registerPatient(phone, "王五", "7", "第一人民医院");
        return AppDriver.login(phone);
    }

    /** The home tab's monitoring tile: the overview, once it has its data. */
    static Activity openOverview(MainActivity main) throws Exception {
        AppDriver.until(() -> main.findViewById(R.id.jc_content) != null);
        final Activity[] overview = new Activity[1];
        answered("/monitor/getHomeMonitoring", () -> overview[0] = click(main, R.id.jc_content));
        return overview[0];
    }

    /** Clicks a view of the activity and starts the screen it asks for. */
    static Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        AppDriver.idle();
        return AppDriver.next();
    }

    /** The add button of a measurement's history screen: the add screen, once it has its goals. */
    static Activity openAdd(Activity details) throws Exception {
        final Activity[] add = new Activity[1];
        answered("/api/followUpComboRecord/getTreatGoal", () -> add[0] = click(details, R.id.mon_add));
        return add[0];
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the slot wheel (测量时间), turns it by steps and confirms. */
    static void pickSlot(Activity add, int steps) {
        add.findViewById(R.id.add_check_time_content_new).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        turn(dialog.findViewById(R.id.ren_wheelview), steps);
        dialog.findViewById(R.id.commit).performClick();
        AppDriver.idle();
    }

    /** Opens the date picker (测量日期), turns its year wheel by years and confirms. */
    static void pickDate(Activity add, int years) throws Exception {
        add.findViewById(R.id.add_check_time_content).performClick();
        PopupWindow popup = shadowOf(AppDriver.app()).getLatestPopupWindow();
        View yearWheel = find(popup.getContentView(), WheelViewNew.class);
        turn(yearWheel, years);
        find(popup.getContentView(), "确定").performClick();
        AppDriver.idle();
    }

    /** Taps the item steps rows below the middle of a wheel and lets it scroll there, as a finger does. */
    static void turn(View wheel, int steps) {
        if (steps == 0) {
            return;
        }
        int itemHeight;
        try {
            Field f = WheelViewNew.class.getDeclaredField("itemHeight");
            f.setAccessible(true);
            itemHeight = f.getInt(wheel);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        float y = (wheel.getPaddingTop() + wheel.getHeight() - wheel.getPaddingBottom()) / 2f + steps * itemHeight;
        long now = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        wheel.computeScroll();
        AppDriver.idle();
    }

    /** The first view under root (hidden ones too) that is of the class or a TextView showing the string. */
    private static View find(View root, Object what) {
        java.util.List<View> found = AppDriver.findAll(root, v -> what instanceof Class && ((Class<?>) what).isInstance(v)
                || what instanceof String && v instanceof android.widget.TextView
                && what.equals(((android.widget.TextView) v).getText().toString()), false);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Confirms the goal or alert dialog on top of the screen; false when none is shown. */
    static boolean confirmDialog(Activity activity) {
        View confirm = activity.getWindow().getDecorView().findViewById(R.id.tv_confirm);
        if (confirm == null || !confirm.isShown()) {
            return false;
        }
        confirm.performClick();
        AppDriver.idle();
        return true;
    }

    // ---- acting as a web page ----------------------------------------------------------------

    /** The mtNative bridge that a web screen gives its page. */
    public static MyWebActivity.JsInterface bridge(MyWebActivity web) {
        return (MyWebActivity.JsInterface) shadowOf((WebView) web.findViewById(R.id.detail_web_view))
                .getJavascriptInterface("mtNative");
    }

    /** What the WebView does when the page it was told to load starts. */
    public static void pageStarted(Activity activity, int webViewId) {
        WebView webView = activity.findViewById(webViewId);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, shadowOf(webView).getLastLoadedUrl(), null);
    }

    /** Where the scale page submits each scale (by scale code 0 .. 3). */
    private static final String[] SCALE_SAVES = {"/monitor/saveCopd", "/monitor/saveAct", "/monitor/saveHra",
            "/monitor/savePainScore"};

    /**
     * A tile of the assessment summary opens the scale page; answers it as the page does on 提交 (the patient
     * and doctor from the page's parameter, the answers given, the scale's save path) and, as the page does
     * with the reply, toasts and goes back on success. Returns the decrypted reply.
     */
    static org.json.JSONObject fillScale(Activity summary, int tile, String answers) throws Exception {
        MyWebActivity page = (MyWebActivity) click(summary, tile);
        pageStarted(page, R.id.detail_web_view);
        MyWebActivity.JsInterface bridge = bridge(page);
        org.json.JSONObject data = new org.json.JSONObject(bridge.call("getParameter", "")).getJSONObject("data");
        org.json.JSONObject body = new org.json.JSONObject(answers);
        body.put("patientId", data.getString("patientId"));
        body.put("doctorCode", data.optString("doctorCode"));
        org.json.JSONObject reply = new org.json.JSONObject(submit(bridge, backend.baseUrl(),
                SCALE_SAVES[data.getInt("scaleCode")], body.toString()));
        if (reply.getInt("code") == 200) {
            bridge.call("toast", "保存成功");
            bridge.call("back", "");
        } else {
            bridge.call("toast", "保存失败:" + reply.getString("message"));
        }
        AppDriver.idle();
        return reply;
    }

    /** A GET as a page makes it (headers as given); returns the text of the reply. */
    static String get(String url, Map<String, String> headers) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        for (Map.Entry<String, String> h : headers.entrySet()) {
            c.setRequestProperty(h.getKey(), h.getValue());
        }
        return read(c);
    }

    /**
     * What the scale page does on 提交: encrypts the answers through the bridge, posts them to the path with the
     * app's headers and decrypts the reply through the bridge; returns the decrypted reply.
     */
    public static String submit(MyWebActivity.JsInterface bridge, String baseUrl, String path, String json) throws Exception {
        org.json.JSONObject encrypted = new org.json.JSONObject(bridge.call("getEncrypt", json));
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
        c.setRequestProperty("appAesKey", encrypted.getString("appAesKey"));
        c.setRequestProperty("token", bridge.call("getToken", ""));
        try (OutputStream out = c.getOutputStream()) {
            out.write(encrypted.getString("parameter").getBytes(StandardCharsets.UTF_8));
        }
        String reply = read(c);
        org.json.JSONObject decrypt = new org.json.JSONObject();
        decrypt.put("aesKey", encrypted.getString("aesKey"));
        decrypt.put("decrypt", reply);
        return bridge.call("getDecrypt", decrypt.toString());
    }

    private static String read(HttpURLConnection c) throws Exception {
        return AppDriver.readText(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream());
    }
}
