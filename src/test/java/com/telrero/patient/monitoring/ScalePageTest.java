/*
 * Robolectric tests for the assessment summary's scale tiles, which open ScaleWebActivity, a
 * WebView page loaded from the LocalBackend. The first test checks the loaded URL, the token
 * header and the HTML the backend serves. It then calls the page's getParameter bridge method to
 * see the scale code and patient id the page starts from. Answers go through
 * MonitoringTests.fillScale, which returns the JSON reply, and afterwards the backend's scale
 * results and the summary views are checked. summary opens the summary from the overview while
 * waiting on /monitor/getPainScore.
 */
package com.telrero.patient.monitoring;

import static com.telrero.patient.monitoring.MonitoringTests.answered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.ScaleWebActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Fill in a scale on the scale page that the assessment summary's tiles open. */
@RunWith(RobolectricTestRunner.class)
public class ScalePageTest {

    /**
     * The CAT tile opens the scale page of the server with the patient's parameter; the page lists the CAT
     * items; answered (sum 21) and submitted through the bridge, it is saved and closes, and the summary shows
     * the result.
     */
    @Test
    public void fillsInTheCatScaleAndTheSummaryShowsIt() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        Activity overview = MonitoringTests.openOverview(MonitoringTests.loginAs(backend, "13900000961"));
        String id = backend.accounts.patient("13900000961").patientId;
        Activity summary = summary(overview);

        // health_assess_one is the tile that opens the CAT page.
        summary.findViewById(R.id.health_assess_one).performClick();
        Activity page = AppDriver.next();
        assertTrue(page instanceof ScaleWebActivity);
        WebView web = page.findViewById(R.id.detail_web_view);
        // Robolectric's WebView shadow records the URL and headers it was asked to load, so both
        // can be checked.
        assertEquals(backend.baseUrl() + "/api/appDictScale/index", shadowOf(web).getLastLoadedUrl());
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        // The page request carries the patient's token as a header.
        assertEquals(backend.accounts.patient("13900000961").token, headers.get("token"));
        // The HTML is fetched directly with the same headers, because the shadowed WebView renders
        // nothing.
        String html = MonitoringTests.get(shadowOf(web).getLastLoadedUrl(), headers);
        // The served page must contain the CAT title, sample items, the save endpoint and the
        // three bridge method names it calls.
        for (String part : new String[]{"慢阻肺评估测试（CAT）", "我从不咳嗽", "我一点精力都没有", "/monitor/saveCopd", "getParameter",
                "getEncrypt", "getDecrypt"}) {
            assertTrue(part, html.contains(part));
        }
        JSONObject parameter = new JSONObject(MonitoringTests.bridge((ScaleWebActivity) page).call("getParameter", ""));
        assertEquals("saveScaleByMonitoring", parameter.getString("pageType"));
        // Scale code 0 is the CAT, the same code the stored results are read by below.
        assertEquals("0", parameter.getJSONObject("data").getString("scaleCode"));
        assertEquals(id, parameter.getJSONObject("data").getString("patientId"));
        // Closing this page lets fillScale open a fresh one from the same tile.
        page.finish();

        // The eight answers 5+4+3+3+2+2+1+1 sum to 21.
        JSONObject reply = MonitoringTests.fillScale(summary, R.id.health_assess_one, "{\"testList\":[5,4,3,3,2,2,1,1]}");
        assertEquals(200, reply.getInt("code"));
        assertEquals("保存成功", AppDriver.lastToast());
        // The stored result is read through MonitoringTests.backend, and its sum matches the
        // answers.
        assertEquals(21, MonitoringTests.backend.scales.results(id, "0").get(0).sum);
        // Returning to the summary reloads it through /monitor/getCopd.
        answered("/monitor/getCopd", () -> MonitoringTests.backTo(summary));
        // The summary shows the sum, the dial text for a score of 21, and hides the empty-state
        // view.
        assertEquals("21", ((android.widget.TextView) summary.findViewById(R.id.jk_one_number)).getText().toString());
        assertEquals("严重影响", ((com.telrero.patient.widget.DialView) summary.findViewById(R.id.huan_one)).getStrContent());
        assertEquals(View.GONE, summary.findViewById(R.id.jk_one_empty).getVisibility());
    }

    /**
     * A scale with an unanswered or out-of-range item, and a pain score with neither scale chosen, are refused
     * with the page's messages; nothing is saved.
     */
    @Test
    public void refusesIncompleteAnswers() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        Activity overview = MonitoringTests.openOverview(MonitoringTests.loginAs(backend, "13900000962"));
        String id = backend.accounts.patient("13900000962").patientId;
        Activity summary = summary(overview);

        // Seven answers leave one CAT item unanswered.
        JSONObject seven = MonitoringTests.fillScale(summary, R.id.health_assess_one, "{\"testList\":[5,4,3,3,2,2,1]}");
        assertEquals("请您完善页面中的所有题目", seven.getString("message"));
        // On tile two, the fifth answer, 6, is out of range and gets the same message as a missing
        // answer.
        JSONObject outOfRange = MonitoringTests.fillScale(summary, R.id.health_assess_two, "{\"testList\":[5,5,5,5,6]}");
        assertEquals("请您完善页面中的所有题目", outOfRange.getString("message"));
        // A pain score whose one field is -1 chooses neither scale.
        JSONObject noPain = MonitoringTests.fillScale(summary, R.id.health_assess_four, "{\"one\":-1}");
        assertEquals("请您至少选择一种评分量表进行作答", noPain.getString("message"));
        // The refusal also reaches the app as a toast after the failure prefix.
        assertEquals("保存失败:请您至少选择一种评分量表进行作答", AppDriver.lastToast());
        // No result is stored under any of codes 0, 1 or 3.
        for (String code : new String[]{"0", "1", "3"}) {
            assertTrue(code, backend.scales.results(id, code).isEmpty());
        }
    }

    /**
     * Clicks the overview's jkpg tile while waiting on /monitor/getPainScore and returns the
     * summary it opens; the array carries the activity out of the lambda.
     */
    static Activity summary(Activity overview) throws Exception {
        final Activity[] summary = new Activity[1];
        answered("/monitor/getPainScore", () -> summary[0] = MonitoringTests.click(overview, R.id.jkpg));
        return summary[0];
    }
}
