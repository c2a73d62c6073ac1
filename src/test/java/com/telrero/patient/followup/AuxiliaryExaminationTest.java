/*
 * Follows one patient through the auxiliary-examination screen: two results are seeded for the
 * patient's first follow-up, one is deleted after confirming, two photos are added and saved, then
 * the screen is reopened. From there, its history and result-page links are followed. Everything
 * runs in a single test against one LocalBackend, reusing the hub activity to open the screen
 * twice, and backend.followup.record is read to check what the save stored. findWebView locates
 * the result page's WebView, and read fetches that page through java.net.URL so its content can be
 * checked outside the WebView.
 */
package com.telrero.patient.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.fup.activity.HistoryHyActivity;
import com.telrero.patient.server.FollowupApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.AuxiliaryExaminationActivity;
import com.telrero.patient.ui.MyWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AuxiliaryExaminationTest {

    /**
     * The pharmacist's results are listed; the patient deletes a check after confirming, adds a lab sheet photo
     * and saves; reopening shows what was kept; the history lists the save; the result link opens its page.
     */
    @Test
    public void resultsAndPhotosAreSavedAndShownAgain() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        MainActivity main = FollowupTests.loginAs(backend, "13900003001", "孙七");
        String patientId = backend.accounts.patient("13900003001").patientId;
        // String.valueOf copes with whatever type the record map holds under followUpId.
        String followUpId = String.valueOf(backend.medicationRecords.records(patientId).get(0).get("followUpId"));
        backend.followup.addConfirmedResult(patientId, followUpId, false, "空腹血糖", "GLU", "7.8", "mmol/L", "2026-12-10");
        // The result added with true is the one found in recycle_check and deleted below, which
        // leaves one test and no checks after the save.
        backend.followup.addConfirmedResult(patientId, followUpId, true, "心电图", "ECG", "窦性心律", "", "2026-12-10");
        Activity hub = FollowupTests.openHub(backend, main);

        hub.findViewById(R.id.fzjc_content).performClick();
        AuxiliaryExaminationActivity exam = FollowupTests.nextServed(backend, "/outpatient/getSupportCheck");
        AppDriver.until(() -> AppDriver.screen(exam).contains("心电图"));
        String screen = AppDriver.screen(exam);
        // The whole screen text is the failure message, so a miss shows what was on screen.
        assertTrue(screen, screen.contains("空腹血糖") && screen.contains("7.8mmol/L") && screen.contains("查看化验结果"));

        FollowupTests.row((RecyclerView) exam.findViewById(R.id.recycle_check), "心电图").performLongClick();
        AppDriver.idle();
        assertTrue(AppDriver.screen(exam).contains("确定删除该检查?"));
        // The delete confirmation is a popup, so its button is looked up from the window's decor
        // view.
        exam.getWindow().getDecorView().findViewById(R.id.home_mm_btn_save).performClick();
        AppDriver.idle();
        assertEquals(0, ((RecyclerView) exam.findViewById(R.id.recycle_check)).getAdapter().getItemCount());

        RecyclerView labPhotos = exam.findViewById(R.id.recyclerView_img_one);
        labPhotos.getChildAt(0).performClick(); // the add tile
        FollowupTests.pickPhoto(exam, "lab-sheet.jpg");
        RecyclerView checkPhotos = exam.findViewById(R.id.recycle_img_two);
        Thread.sleep(850); // the gallery's own guard against a second open within 800 ms
        checkPhotos.getChildAt(0).performClick();
        FollowupTests.pickPhoto(exam, "ct-report.jpg");
        // Saving is expected to call saveSupportCheck, finish the screen and toast success.
        FollowupTests.click(backend, exam.findViewById(R.id.mm_btn_save), "/followup/saveSupportCheck");
        AppDriver.until(exam::isFinishing);
        assertEquals("保存成功", AppDriver.lastToast());
        FollowupApi.Record record = backend.followup.record(patientId, followUpId);
        assertEquals(1, record.tests.size());
        assertEquals(0, record.checks.size());
        assertEquals(2, record.pictures.size());
        assertEquals(3, record.pictures.get(0).category);
        assertEquals(2, record.pictures.get(1).category);

        hub.findViewById(R.id.fzjc_content).performClick();
        AuxiliaryExaminationActivity again = FollowupTests.nextServed(backend, "/outpatient/getSupportCheck");
        AppDriver.until(() -> AppDriver.screen(again).contains("空腹血糖"));
        assertTrue(!AppDriver.screen(again).contains("心电图"));
        // Each photo list shows two tiles after the reload.
        assertEquals(2, FollowupTests.tiles((RecyclerView) again.findViewById(R.id.recyclerView_img_one)));
        assertEquals(2, FollowupTests.tiles((RecyclerView) again.findViewById(R.id.recycle_img_two)));

        again.findViewById(R.id.to_add_inspection).performClick();
        // to_add_inspection opens the history of saved tests, where the kept result should appear.
        Activity history = FollowupTests.nextServed(backend, "/outpatient/getHistory");
        assertTrue(history instanceof HistoryHyActivity);
        AppDriver.until(() -> AppDriver.screen(history).contains("空腹血糖"));
        again.findViewById(R.id.to_add_check).performClick();
        // to_add_check opens the saved check images, and the one photo added to recycle_img_two
        // should be listed there.
        Activity checkHistory = FollowupTests.nextServed(backend, "/outpatient/getImages");
        assertEquals("检查图片", ((android.widget.TextView) checkHistory.findViewById(R.id.tv_title)).getText().toString());
        AppDriver.until(() -> ((RecyclerView) checkHistory.findViewById(R.id.rv_history_pictures)).getAdapter().getItemCount() == 1);

        again.findViewById(R.id.ll_jy_confirm_result).performClick();
        MyWebActivity web = AppDriver.next();
        WebView view = findWebView(web.getWindow().getDecorView());
        String url = shadowOf(view).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "/message/testResult", url);
        // Calls the page's JavaScript bridge as the page would, to get the request it sends;
        // data.outpRecordId is taken from that request.
        String request = web.new JsInterface().call("getTestResultsRequest", "");
        String outpRecordId = new com.google.gson.JsonParser().parse(request).getAsJsonObject()
                .getAsJsonObject("data").get("outpRecordId").getAsString();
        // The page is fetched with the same outpRecordId, to check that the kept result is what it
        // shows.
        String page = read(url + "?outpRecordId=" + outpRecordId);
        assertTrue(page, page.contains("空腹血糖") && page.contains("7.8mmol/L"));
    }

    /**
     * Searches depth-first and returns the first WebView found, or null if the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The "\A" delimiter makes the whole stream one token; an empty response would make
            // next() throw NoSuchElementException. Both the stream and the scanner are closed on
            // return.
            return s.useDelimiter("\\A").next();
        }
    }
}
