/*
 * Tests the medication advice screens against the local backend. RecordingWebView shadows each
 * WebView and keeps, in its loaded list, the URLs and javascript: calls the app loads, in order.
 * Each test logs in a new patient, adds advice through backend.reminders, and opens the list from
 * the home tab's yjy_content tile. For the details screen, loadedPage runs the index.html the app
 * ships in a PageRunner linked to the mtNative bridge. It then reports that loading has finished
 * and replays the calls the screen made, so page elements can be checked as shown. addAdvice's
 * second argument sets the kind: the taps show 1 opens guidance, 2 follow-up advice, and 3 the
 * server's feedback page.
 */
package com.telrero.patient.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.server.RemindApi;
import com.telrero.patient.ui.MedicineSuggestedActivity;
import com.telrero.patient.ui.MedicineSuggestedDetailsActivity;
import com.telrero.patient.ui.MyWebActivity;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.List;

/** Medication advice (用药建议): the list, its pages, the details page with read-aloud, the follow-up advice. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class, qualifiers = "w400dp-h2400dp")  // a tall screen shows every row
public class MedicationAdviceTest {

    /**
     * The text is longer than 50 characters, so it is read aloud in more than one part and pausing
     * happens partway through.
     */
    private static final String LONG_ADVICE = "阿司匹林肠溶片请在早餐后整片吞服，不要嚼碎；服药期间如出现黑便、牙龈出血或皮肤瘀斑，"
            + "请及时就医。华法林与阿司匹林合用会增加出血风险，请按时复查凝血指标。";

    /**
     * This counter is static, so it keeps counting across the tests of one run: the phones are
     * 13900000720, 13900000721 and so on.
     */
    private static int next;
    private LocalBackend backend;
    private MainActivity main;
    private String patientId;

    @Before
    public void login() throws Exception {
        backend = AppDriver.agreedInstall();
        String phone = "1390000072" + next++;
        main = MedicationTests.loginAs(backend, phone);
        patientId = MedicationTests.patientId(backend, phone);
    }

    private MedicineSuggestedActivity openAdvice() throws Exception {
        // The count before the tap lets the wait tell the list's own request apart from earlier
        // ones.
        int before = MedicationTests.count(backend, "/followup/getAdviseList");
        main.findViewById(R.id.yjy_content).performClick();
        MedicineSuggestedActivity list = (MedicineSuggestedActivity) AppDriver.next();
        AppDriver.until(() -> MedicationTests.count(backend, "/followup/getAdviseList") > before);
        MedicationTests.settle();
        return list;
    }

    /**
     * The page of index.html that the details screen's WebView loaded, once it has loaded: runs what the
     * screen then calls on it (getNativeUrl, then the data function of the route), checking the order.
     */
    private PageRunner loadedPage(MedicineSuggestedDetailsActivity details, String hash, String dataFunction)
            throws Exception {
        WebView webView = details.findViewById(R.id.detail_web_view);
        RecordingWebView shadow = Shadow.extract(webView);
        // The first load must be the bundled index.html plus the route hash, for example
        // #/yaosuggest/followUpVisit for follow-up advice.
        assertEquals("file:///android_asset/index.html" + hash, shadow.loaded.get(0));
        String html;
        try (java.io.InputStream in = details.getAssets().open("index.html")) {      // the page the app ships
            html = AppDriver.readText(in);
        }
        // The page gets the screen's real mtNative object, so calls the script makes on the bridge
        // reach the app.
        PageRunner page = new PageRunner(html, "/android_asset/index.html", hash, shadow.getJavascriptInterface("mtNative"));
        // Calls recorded after this point are the ones the screen makes once it is told the page
        // has finished loading.
        int done = shadow.loaded.size();
        // At progress 100 the screen first calls getNativeUrl with the base URL and then the
        // route's data function; the two asserts check them by position.
        shadow.getWebChromeClient().onProgressChanged(webView, 100);
        List<String> calls = new java.util.ArrayList<>(shadow.loaded.subList(done, shadow.loaded.size()));
        assertEquals("javascript:getNativeUrl('" + backend.baseUrl() + "')", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith("javascript:" + dataFunction + "("));
        // The calls are replayed into the page in the order the screen made them.
        for (String call : calls) {
            page.run(call);
        }
        return page;
    }

    /**
     * This counts adapter items rather than laid-out views, so rows off screen are counted too.
     */
    private static int rows(MedicineSuggestedActivity list) {
        return ((RecyclerView) list.findViewById(R.id.recycle_suggested_drud)).getAdapter().getItemCount();
    }

    /**
     * The home tab's advice tile lists the advice newest first, ten a page: loading more appends the rest,
     * loading past the end says 没有更多数据, pulling down starts again from the newest.
     */
    @Test
    public void pagesOfAdvice() throws Exception {
        // With no advice the list shows qy_empty. Finishing the screen lets the second openAdvice
        // start a new list.
        MedicineSuggestedActivity empty = openAdvice();
        assertEquals(android.view.View.VISIBLE, empty.findViewById(R.id.qy_empty).getVisibility());
        empty.finish();

        for (int i = 1; i <= 12; i++) {
            // Odd i gives kind 1 and even i kind 2, so the first page holds both kinds and both
            // labels checked below.
            backend.reminders.addAdvice(patientId, i % 2 == 0 ? 2 : 1, "R" + i, "药师" + i, "", "建议" + i);
        }
        MedicineSuggestedActivity list = openAdvice();
        SmartRefreshLayout refresh = list.findViewById(R.id.refreshLayout);
        assertEquals(10, rows(list));
        String shown = MedicationTests.texts(list.findViewById(R.id.recycle_suggested_drud));
        assertTrue(shown, shown.contains("药师12") && shown.contains("随访反馈") && shown.contains("用药指导"));
        // Newest first, ten to a page, the first page runs from 药师12 down to 药师3. The trailing
        // newline stops 药师2 from matching inside 药师12.
        assertFalse(shown, shown.contains("药师2\n"));

        // Each load-more is paired with one getAdviseList request through serve; the second page
        // brings 药师2 and 药师1, making 12 rows.
        MedicationTests.serve(backend, "/followup/getAdviseList", 1, refresh::autoLoadMore);
        assertEquals(12, rows(list));
        // A third page has nothing, so the row count stays at 12 and the toast reports the end.
        MedicationTests.serve(backend, "/followup/getAdviseList", 1, refresh::autoLoadMore);
        assertEquals("没有更多数据", AppDriver.lastToast());
        assertEquals(12, rows(list));

        backend.reminders.addAdvice(patientId, 1, "R13", "药师13", "", "建议13");
        // Pull-to-refresh starts again from the first page: the rows drop back to 10, with the
        // newest, 药师13, among them.
        MedicationTests.serve(backend, "/followup/getAdviseList", 1, refresh::autoRefresh);
        assertEquals(10, rows(list));
        assertTrue(MedicationTests.texts(list.findViewById(R.id.recycle_suggested_drud)).contains("药师13"));
    }

    /** A tap opens medication guidance (index 1, by outpatient record), follow-up advice (index 2) or the feedback page. */
    @Test
    public void tapsOpenTheAdvice() throws Exception {
        // Advice is added oldest first, so the list shows OR1, FU2 and FU3 from the top; positions
        // 0, 1 and 2 below rely on that order.
        RemindApi.Advice feedback = backend.reminders.addAdvice(patientId, 3, "FU3", "李药师", "血压随访", "血压控制良好，继续原方案。");
        backend.reminders.addAdvice(patientId, 2, "FU2", "李药师", "", "按时复诊");
        backend.reminders.addAdvice(patientId, 1, "OR1", "王药师", "", LONG_ADVICE);
        MedicineSuggestedActivity list = openAdvice();
        RecyclerView rv = list.findViewById(R.id.recycle_suggested_drud);

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        MedicineSuggestedDetailsActivity guidance = (MedicineSuggestedDetailsActivity) AppDriver.next();
        // The kind-1 row opens the details screen with index 1 and its record id in mId.
        assertEquals(1, guidance.getIntent().getIntExtra("index", 0));
        assertEquals("OR1", guidance.getIntent().getStringExtra("mId"));
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        MedicineSuggestedDetailsActivity visit = (MedicineSuggestedDetailsActivity) AppDriver.next();
        assertEquals(2, visit.getIntent().getIntExtra("index", 0));
        assertEquals("FU2", visit.getIntent().getStringExtra("mId"));
        assertEquals("随访建议", ((android.widget.TextView) visit.findViewById(R.id.m_title)).getText().toString());
        // For follow-up advice the route's data function is getfollowUpVisitData; the runner is
        // closed when the block ends.
        try (PageRunner page = loadedPage(visit, "#/yaosuggest/followUpVisit", "getfollowUpVisitData")) {
            assertEquals("按时复诊", page.element("content", "textContent"));
            assertEquals("none", page.element("speak", "style.display"));     // read-aloud is for guidance only
        }

        // classify 3: the follow-up feedback page of the server, which asks the app for the follow-up
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Kind 3 opens MyWebActivity on the server's followUpFeedback page with the token header,
        // not the details screen.
        MyWebActivity web = (MyWebActivity) AppDriver.next();
        RecordingWebView shadow = Shadow.extract(web.findViewById(R.id.detail_web_view));
        String url = backend.baseUrl() + "/api/followUpComboRecord/followUpFeedback";
        assertEquals(url, shadow.getLastLoadedUrl());
        String token = SharedPreferenceUtil.getInstance(AppDriver.app()).getToken();
        assertEquals(token, shadow.getLastAdditionalHttpHeaders().get("token"));
        // get returns an array whose second element is the body. Running that body shows the
        // script replacing the location with the advice id added, FU3 here.
        Object[] shell = PageRunner.get("GET", url, new String[]{"token"}, new String[]{token});
        String again;
        try (PageRunner page = new PageRunner((String) shell[1], "/api/followUpComboRecord/followUpFeedback", "",
                shadow.getJavascriptInterface("mtNative"))) {
            again = page.eval("location.replaced");
        }
        assertEquals("/api/followUpComboRecord/followUpFeedback?id=FU3", again);
        // The replaced address returns the feedback text and the pharmacist, and by now
        // haveOperate on that advice is 1.
        Object[] shown = PageRunner.get("GET", backend.baseUrl() + again, new String[]{"token"}, new String[]{token});
        assertTrue((String) shown[1], ((String) shown[1]).contains("血压控制良好，继续原方案。") && ((String) shown[1]).contains("李药师"));
        assertEquals(1, feedback.haveOperate);
    }

    /**
     * Medication guidance: the screen loads index.html#/yaosuggest/educationAlone and calls its functions;
     * the page reads the advice with the token the bridge gives, and play / pause / resume go to the speech
     * manager, whose end reaches the page (endSpeak). A picture request without pictures is refused.
     */
    @Test
    public void guidancePageReadsAloud() throws Exception {
        RemindApi.Advice advice = backend.reminders.addAdvice(patientId, 1, "OR9", "王药师", "", LONG_ADVICE);
        MedicineSuggestedActivity list = openAdvice();
        ((RecyclerView) list.findViewById(R.id.recycle_suggested_drud)).findViewHolderForAdapterPosition(0).itemView.performClick();
        MedicineSuggestedDetailsActivity details = (MedicineSuggestedDetailsActivity) AppDriver.next();
        RecordingWebView shadow = Shadow.extract(details.findViewById(R.id.detail_web_view));
        // The guidance route is educationAlone and its data function is geteducationAloneData.
        try (PageRunner page = loadedPage(details, "#/yaosuggest/educationAlone", "geteducationAloneData")) {
            assertEquals(LONG_ADVICE, page.element("content", "textContent"));
            assertTrue(page.element("meta", "textContent").contains("王药师"));
            assertEquals("block", page.element("advice", "style.display"));
            // The page shows the advice text, the pharmacist in meta and the advice block, and the
            // backend has haveOperate 1 for the advice by then.
            assertEquals(1, advice.haveOperate);

            // The private mSpeechSynthesizer field of SpeechManager is read by reflection, so the
            // test waits until the engine exists before pressing play.
            Field engine = com.telrero.patient.manager.SpeechManager.class.getDeclaredField("mSpeechSynthesizer");
            engine.setAccessible(true);
            AppDriver.until(() -> engine.get(com.telrero.patient.manager.SpeechManager.getIntance()) != null);
            page.run("toggleSpeak()");                                      // play: read in 50-character parts
            page.run("toggleSpeak()");                                      // pause
            assertEquals("继续", page.element("speak", "textContent"));
            // While paused, running the looper must not produce endSpeak, so reading stops partway
            // through.
            int before = shadow.loaded.size();
            AppDriver.idle();
            assertFalse(shadow.loaded.subList(before, shadow.loaded.size()).contains("javascript:endSpeak()"));
            page.run("toggleSpeak()");                                      // resume
            assertEquals("暂停", page.element("speak", "textContent"));
            // After resuming, running the looper finishes the remaining parts, and the last call
            // is endSpeak; replaying it into the page sets the button back to 播放.
            AppDriver.idle();
            assertEquals("javascript:endSpeak()", shadow.loaded.get(shadow.loaded.size() - 1));
            page.run(shadow.loaded.get(shadow.loaded.size() - 1));
            assertEquals("播放", page.element("speak", "textContent"));

            // This advice has no pictures, so showImage(0) is refused with 未找到图片.
            page.run("showImage(0)");
            assertEquals("未找到图片", AppDriver.lastToast());
        }
    }

    /** A details request without a valid login token, or for a record without advice, gets no advice. */
    @Test
    public void detailsNeedTheTokenAndTheRecord() throws Exception {
        backend.reminders.addAdvice(patientId, 2, "FU5", "李药师", "", "按时复诊");
        // The address is fixed to index 2 and this patient, so only the record id changes; FU6 was
        // never added.
        String url = backend.baseUrl() + "/followup/getAdviseDetail?index=2&patientId=" + patientId + "&id=";
        String token = SharedPreferenceUtil.getInstance(AppDriver.app()).getToken();
        // A wrong token value x gets 登录已失效, even for a record that exists.
        assertTrue(((String) PageRunner.get("GET", url + "FU5", new String[]{"token"}, new String[]{"x"})[1]).contains("登录已失效"));
        assertTrue(((String) PageRunner.get("GET", url + "FU6", new String[]{"token"}, new String[]{token})[1]).contains("未找到该建议"));
        // Only the real token together with an existing record returns the advice text.
        assertTrue(((String) PageRunner.get("GET", url + "FU5", new String[]{"token"}, new String[]{token})[1]).contains("按时复诊"));
    }
}
