/*
 * Exercises the paid expert consult screen against the in-process backend. Each test seeds a paid
 * consult, opens the screen from the consulting list, and then checks both what it shows and what
 * the backend recorded. Sends are awaited through ConsultTests.tap or serve, which wait until each
 * named path has been answered once more than before. Expert replies only arrive when the screen
 * polls, so the test moves the main looper's clock forward instead of waiting in real time. The
 * chat list's item count is the main measure of what the screen holds.
 */
package com.telrero.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.chat.AskActivity;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.ConsultApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.MedicineConsultingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;

/** The paid consult with an expert (AskActivity), polled from the backend. */
@RunWith(RobolectricTestRunner.class)
public class AskTest {

    private LocalBackend backend;
    private AccountApi.Patient patient;
    /**
     * Static, so it keeps counting across this class's tests in one run; each test gets a new
     * phone number ending 1301, 1302 and so on.
     */
    private static int logins;

    @Before
    public void install() throws Exception {
        backend = ConsultTests.install();
        patient = ConsultTests.register(backend, "1390000" + (1300 + ++logins), "王五");
    }

    /** The expert's text consult button, with the consult open, leads straight to the consult. */
    private AskActivity openAsk(String expert) throws Exception {
        // Logs in again as the patient registered for this test.
        MainActivity main = ConsultTests.loginAs(backend, patient.phone);
        main.findViewById(R.id.yzx_content).performClick();
        MedicineConsultingActivity consulting = AppDriver.next();
        RecyclerView experts = consulting.findViewById(R.id.drug_list_one);
        // The expert list fills after a fetch, so it waits for a row showing the expert's name
        // before tapping it.
        AppDriver.until(() -> ConsultTests.row(experts, R.id.tv_name, expert) != null);
        // The tap counts as done only once isExpertConsult has been answered; the consult is
        // opened after that answer.
        ConsultTests.tap(backend, ConsultTests.row(experts, R.id.tv_name, expert).findViewById(R.id.ll_twzx),
                "/api/expertConsult/isExpertConsult");
        // Waits for a started activity so AppDriver.next has one to take.
        AppDriver.until(() -> Shadows.shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        AskActivity ask = AppDriver.next();
        // Waits for the record query so the chat list holds any existing records before rows are
        // counted.
        AppDriver.until(() -> backend.calls().contains("/api/expertConsult/queryExpertConsultRecordInfosByPatientIdAndDoctorId"));
        AppDriver.idle();
        return ask;
    }

    private static int rows(AskActivity ask) {
        // Counts adapter items rather than laid-out children, so rows scrolled off screen still
        // count.
        return ((RecyclerView) ask.findViewById(R.id.chat_list)).getAdapter().getItemCount();
    }

    /** Text, photo and voice sent; the expert's reply shown when the screen polls; the view permission asked once; an evaluation. */
    @Test
    public void consultWithAnExpert() throws Exception {
        // The returned session keeps the flags the screen sets, and these are read back later in
        // the test.
        ConsultApi.Session session = backend.consult.seedPaidConsult(patient.patientId, "302");
        AskActivity ask = openAsk("李强");

        ((EditText) ask.findViewById(R.id.edit_text)).setText("饭后吃还是饭前吃？");
        // Sending the text saves one record, and the list then shows one row.
        ConsultTests.tap(backend, ask.findViewById(R.id.emotion_send), "/api/expertConsult/saveExpertConsultRecordDetail");
        AppDriver.until(() -> rows(ask) == 1);
        assertTrue(AppDriver.screen(ask).contains("饭后吃还是饭前吃？"));

        // asked once per consult whether the expert may see the records
        AppDriver.until(() -> AppDriver.findText(ask.getWindow().getDecorView(), "是否允许医生查看医疗情况?") != null);
        // Confirming the popup sets viewMedicalCondition on the seeded session.
        ConsultTests.tap(backend, ConsultTests.popup(ask, R.id.home_mm_btn_save), "/api/expertConsult/setViewMedicalCondition");
        ConsultTests.toast("设置成功");
        assertTrue(session.viewMedicalCondition);

        ask.findViewById(R.id.emotion_add).performClick();
        // A photo send waits for both the file upload and the record save before rows are counted.
        ConsultTests.serve(backend, () -> {
            try {
                ConsultTests.pickPhoto(ask);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "/imageT/uploadFile", "/api/expertConsult/saveExpertConsultRecordDetail");
        AppDriver.until(() -> rows(ask) == 2);

        ask.findViewById(R.id.emotion_voice).performClick();
        ConsultTests.serve(backend, () -> {
            try {
                // Held for six seconds of shadow clock, which comes back as the record's
                // voiceTime.
                ConsultTests.holdToTalk(ask.findViewById(R.id.voice_text), 6);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "/imageT/uploadFile", "/api/expertConsult/saveExpertConsultRecordDetail");
        AppDriver.until(() -> rows(ask) == 3);

        // Records come back in send order: text, photo and voice, with msgType 1, 2 and 3.
        List<ConsultApi.ConsultRecord> saved = backend.consult.consultRecords(patient.patientId, "302");
        assertEquals(3, saved.size());
        assertEquals(1, saved.get(0).msgType);
        assertEquals(2, saved.get(1).msgType);
        // The photo record's content holds the uploaded file's path, which contains /upload/.
        assertTrue(saved.get(1).content, saved.get(1).content.contains("/upload/"));
        assertEquals(3, saved.get(2).msgType);
        assertEquals("{\"voiceTime\":6}", saved.get(2).extraParameter);

        // the expert answers; the screen polls every minute
        backend.consult.expertSays(patient.patientId, "302", "饭后半小时服用");
        // Each pass moves the main looper 61 seconds, just past one poll, sleeps briefly for the
        // backend call and idles; there are at most three passes, stopping once the reply row
        // appears.
        for (int i = 0; i < 3 && rows(ask) < 4; i++) {
            ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(300);
            AppDriver.idle();
        }
        AppDriver.until(() -> rows(ask) == 4);
        assertTrue(AppDriver.screen(ask).contains("饭后半小时服用"));
        // After the poll, the question about viewing the records is not shown again.
        assertFalse("asked once per consult", AppDriver.findText(ask.getWindow().getDecorView(), "是否允许医生查看医疗情况?") != null
                && ConsultTests.popup(ask, R.id.home_mm_btn_save).isShown());

        ask.findViewById(R.id.tv_evaluate).performClick();
        AppDriver.idle();
        // Four stars chosen, so the session's evaluate must read 4 after commitEvaluate.
        ConsultTests.popup(ask, R.id.tv_evaluate_stars4).performClick();
        ConsultTests.tap(backend, ConsultTests.popup(ask, R.id.btn_save), "/api/expertConsult/commitEvaluate");
        ConsultTests.toast("提交成功");
        assertEquals(4, session.evaluate);
    }

    /** Once the expert ends the consult, a message is refused; reopened, the consult shows its records without the input bar. */
    @Test
    public void endedConsult() throws Exception {
        backend.consult.seedPaidConsult(patient.patientId, "304");
        AskActivity ask = openAsk("陈静");
        ((EditText) ask.findViewById(R.id.edit_text)).setText("请问吸入剂怎么用？");
        ConsultTests.tap(backend, ask.findViewById(R.id.emotion_send), "/api/expertConsult/saveExpertConsultRecordDetail");
        AppDriver.until(() -> rows(ask) == 1);
        backend.consult.expertSays(patient.patientId, "304", "先呼气，再深吸");
        // Both changes happen on the backend only; the open screen learns of the end when it next
        // sends.
        backend.consult.endConsult(patient.patientId, "304");

        ((EditText) ask.findViewById(R.id.edit_text)).setText("谢谢");
        ConsultTests.tap(backend, ask.findViewById(R.id.emotion_send), "/api/expertConsult/saveExpertConsultRecordDetail");
        // The refused send leaves two records: the patient's first message and the expert's reply.
        ConsultTests.toast("咨询已结束，请重新发起咨询");
        assertEquals(2, backend.consult.consultRecords(patient.patientId, "304").size());
        ask.finish();
        AppDriver.idle();

        // A fresh screen built with the same title and doctId extras.
        AskActivity reopened = AskActivity.class.cast(org.robolectric.Robolectric.buildActivity(AskActivity.class,
                new android.content.Intent(AppDriver.app(), AskActivity.class).putExtra("title", "陈静").putExtra("doctId", "304"))
                .setup().get());
        AppDriver.until(() -> rows(reopened) == 2);
        // For the ended consult the bottom tool bar is gone, so no input is offered.
        assertEquals(View.GONE, reopened.findViewById(R.id.sv_bottom_tool).getVisibility());
        assertTrue(AppDriver.screen(reopened).contains("先呼气，再深吸"));
        reopened.finish();
        AppDriver.idle();
        // The session status, read after the reopened screen closes, must be 2.
        assertEquals(2, backend.consult.sessions(patient.patientId, "304").get(0).status);
    }

    /** Without a consult session (no message yet) there is nothing to evaluate. */
    @Test
    public void evaluatingWithoutASession() throws Exception {
        backend.consult.seedPaidConsult(patient.patientId, "301");
        AskActivity ask = openAsk("王芳");
        // No message was sent, so there is no session to evaluate.
        ask.findViewById(R.id.tv_evaluate).performClick();
        AppDriver.idle();
        ConsultTests.popup(ask, R.id.tv_evaluate_stars5).performClick();
        ConsultTests.popup(ask, R.id.btn_save).performClick();
        ConsultTests.toast("本次咨询不能评价");
        // The refusal happens on the phone, and commitEvaluate is never called.
        assertFalse(backend.calls().contains("/api/expertConsult/commitEvaluate"));
        assertNotNull(ask.findViewById(R.id.chat_list));
        // The screen stays open and still offers evaluation.
        assertEquals(View.VISIBLE, ask.findViewById(R.id.tv_evaluate).getVisibility());
    }
}
