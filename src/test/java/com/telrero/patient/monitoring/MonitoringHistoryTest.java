/*
 * Checks the blood pressure history screen, a WebView showing a bundled page. The screen loads the
 * page, then on start feeds it the backend's base URL and the patient id through javascript:
 * calls, and the page fetches records itself with a token from the mtNative bridge. A WebView
 * shadow records every loadUrl so the test can see those calls. The test saves a reading through
 * the add screen, sends the page's query directly over HTTP, and finally checks that index.html
 * holds the route and functions the screen depends on.
 */
package com.telrero.patient.monitoring;

import static com.telrero.patient.monitoring.MonitoringTests.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.MonitoringDetailsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** A measurement's history, a bundled page fed by the screen and asking the server itself. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MonitoringHistoryTest.RecordingWebView.class)
public class MonitoringHistoryTest {

    /** Robolectric's WebView, keeping every URL it is told to load (javascript: calls included). */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * The list is static and shared by every test in the class, so the test clears it just
         * before the calls it checks.
         */
        static final List<String> LOADED = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            // Records the URL and then delegates, so the shadow's getLastLoadedUrl still reports
            // the latest URL.
            LOADED.add(url);
            super.loadUrl(url, headers);
        }
    }

    /**
     * The page URL is already loaded by the time create() returns: the bundled asset with the hash
     * route used by the blood pressure tile.
     */
    private static final String PAGE = "file:///android_asset/index.html#/livingAtHomeMonitoring/pressurerateproduct";

    /**
     * The blood pressure tile loads the bundled page and calls it with the server and the patient; once a
     * value is added, the page's query (with the token the bridge gives) answers what was saved; a query
     * with a stale token is refused.
     */
    @Test
    public void loadsThePageAndAnswersItsQueries() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        Activity overview = MonitoringTests.openOverview(MonitoringTests.loginAs(backend, "13900000941"));
        String id = backend.accounts.patient("13900000941").patientId;
        overview.findViewById(R.id.to_xy).performClick();
        Intent intent = shadowOf(AppDriver.app()).getNextStartedActivity();
        ActivityController<MonitoringDetailsActivity> controller =
                Robolectric.buildActivity(MonitoringDetailsActivity.class, intent).create();
        MonitoringDetailsActivity details = controller.get();
        WebView web = details.findViewById(R.id.detail_web_view);
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // Clearing here drops the page load from create(), leaving only the calls made by start,
        // resume and visible.
        RecordingWebView.LOADED.clear();
        controller.start().resume().visible();
        AppDriver.idle();
        // Both the order and the exact text are checked: the base URL call first, then the patient
        // id call.
        assertEquals(Arrays.asList("javascript:getNativeUrl('" + backend.baseUrl() + "')",
                "javascript:getpressurerateproductData('" + id + "')"), RecordingWebView.LOADED);
        MonitoringDetailsActivity.AndroidInterfaceForJS bridge =
                (MonitoringDetailsActivity.AndroidInterfaceForJS) shadowOf(web).getJavascriptInterface("mtNative");
        // The bridge gives the page the logged-in patient's token, and the direct query below
        // reuses it.
        String token = bridge.call("getToken", "");
        assertEquals(backend.accounts.patient("13900000941").token, token);
        assertEquals("alive", bridge.call("heart", ""));

        Activity add = MonitoringTests.openAdd(details);
        // Picking a slot sends getEditMonitor, and answered waits for that reply before any
        // typing.
        answered("/monitor/getEditMonitor", () -> MonitoringTests.pickSlot(add, 0));
        MonitoringTests.type(add, R.id.edit_ssy, "128");
        MonitoringTests.type(add, R.id.edit_szy, "82");
        answered("/monitor/savePressure", () -> add.findViewById(R.id.mm_btn_save).performClick());

        // Built like the page's own query, whose prefix the last check looks for in index.html.
        String query = backend.baseUrl() + "/monitor/getMonitorList?patientId=" + id + "&item=0";
        JSONObject reply = new JSONObject(MonitoringTests.get(query, Collections.singletonMap("token", token)));
        assertEquals(200, reply.getInt("code"));
        JSONArray rows = reply.getJSONArray("data");
        assertEquals(1, rows.length());
        JSONObject row = rows.getJSONObject(0);
        // today(0) formats today as zero-padded yyyy-MM-dd, matching testTime.
        assertEquals(RecordBloodPressureTest.today(0), row.getString("testTime"));
        assertEquals("上午", row.getString("timeName"));
        JSONArray values = row.getJSONArray("values");
        // Joins name, a space, result and unit for each of the two values into one readable
        // string.
        assertEquals("收缩压 128mmHg, 舒张压 82mmHg", values.getJSONObject(0).getString("name") + " "
                + values.getJSONObject(0).getString("result") + values.getJSONObject(0).getString("unit") + ", "
                + values.getJSONObject(1).getString("name") + " " + values.getJSONObject(1).getString("result")
                + values.getJSONObject(1).getString("unit"));
        // A token other than the patient's gets code 401 in the body; read switches to the error
        // stream for HTTP status 400 and above, so the reply parses either way.
        JSONObject stale = new JSONObject(MonitoringTests.get(query, Collections.singletonMap("token", "stale")));
        assertEquals(401, stale.getInt("code"));

        // the bundled page holds the route the screen opens and the functions it calls
        String page = new String(Files.readAllBytes(Paths.get("src/main/assets/index.html")), StandardCharsets.UTF_8);
        // The asset is read from the source tree relative to the working directory; each fragment
        // ties the page to this test and screen: the route, both javascript: functions, the query
        // prefix and the token call.
        for (String part : new String[]{"route.indexOf('livingAtHomeMonitoring/')", "function getNativeUrl(",
                "function getpressurerateproductData(", "'/monitor/getMonitorList?patientId='", "bridge('getToken')"}) {
            assertTrue(part, page.contains(part));
        }
    }
}
