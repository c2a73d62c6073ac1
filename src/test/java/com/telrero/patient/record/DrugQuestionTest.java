/*
 * Robolectric tests of DrugQuestionActivity, opened from the medicine hub's yywt_content entry for
 * a patient whose record holds one medicine. The first test follows the whole path: an empty send
 * is refused, a draft is kept on back by answering 是 and comes back on reopening, a photo is
 * picked, and the send is confirmed in a dialog. The send goes to /followup/saveDrugProblem, and
 * the test ends on the history screen. The second test makes the send fail by clearing the
 * patient's doctor and refreshing the user info, then restores the doctor and sends again from the
 * same screen.
 */
package com.telrero.patient.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.fup.activity.HistoryQuestionActivity;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.DrugQuestionActivity;
import com.telrero.patient.ui.MedicineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Asking a medication question from the hub. */
@RunWith(RobolectricTestRunner.class)
public class DrugQuestionTest {

    /**
     * Sending needs a text or a photo; a draft is kept on back and comes back on the next visit; sending
     * uploads the photo, stores the question and clears the draft; the history lists it.
     */
    @Test
    public void askKeepDraftSendAndSeeHistory() throws Exception {
        LocalBackend backend = RecordSteps.install();
        MainActivity main = RecordSteps.loginAs(backend, "13900000401", "D01");
        String patientId = RecordSteps.patientId(backend, "13900000401");
        // Row id 880401 is what the question screen receives as mId.
        backend.medicationRecords.addRow(patientId, "880401", "华法林钠片", "2.5", "mg", "08:00", 0, 0);
        MedicineActivity hub = RecordSteps.openHub(backend, main);

        RecordSteps.tap(hub.findViewById(R.id.yywt_content));
        DrugQuestionActivity ask = AppDriver.next();
        assertEquals("880401", ask.getIntent().getStringExtra("mId"));
        // With no text and no photo, the send is refused before any dialog.
        RecordSteps.tap(ask.findViewById(R.id.mm_btn_save));
        assertEquals("请输入问题或者上传图片", AppDriver.lastToast());

        String text = "华法林可以和阿司匹林一起吃吗？";
        ((EditText) ask.findViewById(R.id.question_edit)).setText(text);
        // Going back with text in the box asks whether to keep it; answering 是 keeps the draft and
        // closes the screen.
        RecordSteps.tap(ask.findViewById(R.id.drug_question_back));
        RecordSteps.clickText(ask, "是");                            // 是否保存?
        assertTrue(ask.isFinishing());

        // Reopening from the hub shows the kept draft.
        RecordSteps.tap(hub.findViewById(R.id.yywt_content));
        ask = AppDriver.next();
        assertEquals(text, ((EditText) ask.findViewById(R.id.question_edit)).getText().toString());
        RecordSteps.row(ask.findViewById(R.id.recyclerView_img_one), 0).performClick();   // the add-photo tile
        RecordSteps.pickPhotos(ask, RecordSteps.prescriptionPhoto("label.png"));
        // Save only asks for confirmation; the question goes out when 发送 is tapped.
        RecordSteps.tap(ask.findViewById(R.id.mm_btn_save));
        AppDriver.idle();
        assertTrue(AppDriver.screen(ask).contains("发送后不可更改，确认发送？"));
        // Confirming sends the question to /followup/saveDrugProblem.
        RecordSteps.clickAndServe(backend, RecordSteps.findText(ask, "发送"), "/followup/saveDrugProblem");
        assertEquals("您将很快得到回复", AppDriver.lastToast());
        assertTrue(ask.isFinishing());
        // The stored questions hold just this text.
        assertEquals("[" + text + "]", backend.medicationRecords.questions(patientId).toString());
        assertEquals(1, backend.medicationRecords.questionPictures(patientId).size());

        // After a send the draft is gone, so the reopened box is empty.
        RecordSteps.tap(hub.findViewById(R.id.yywt_content));
        DrugQuestionActivity again = AppDriver.next();
        assertEquals("", ((EditText) again.findViewById(R.id.question_edit)).getText().toString());
        // tv_picture_more opens the history, which loads from /outpatient/getQuestionHistory.
        HistoryQuestionActivity history = RecordSteps.open(backend, again.findViewById(R.id.tv_picture_more),
                "/outpatient/getQuestionHistory");
        String screen = AppDriver.screen(history);
        assertTrue(screen, screen.contains(text) && screen.contains("历史记录"));
    }

    /**
     * A send with a photo refused because the signing ended meanwhile can be sent again once the patient is
     * signed again: the photo is uploaded anew and the question holds it once.
     */
    @Test
    public void refusedSendIsSentAgain() throws Exception {
        LocalBackend backend = RecordSteps.install();
        MainActivity main = RecordSteps.loginAs(backend, "13900000402", "D01");
        String patientId = RecordSteps.patientId(backend, "13900000402");
        backend.medicationRecords.addRow(patientId, "880402", "华法林钠片", "2.5", "mg", "08:00", 0, 0);
        MedicineActivity hub = RecordSteps.openHub(backend, main);
        RecordSteps.tap(hub.findViewById(R.id.yywt_content));
        DrugQuestionActivity ask = AppDriver.next();
        ((EditText) ask.findViewById(R.id.question_edit)).setText("漏服一次怎么办？");
        RecordSteps.row(ask.findViewById(R.id.recyclerView_img_one), 0).performClick();
        RecordSteps.pickPhotos(ask, RecordSteps.prescriptionPhoto("label.png"));
        // The first pass runs with no doctor and the second with D01; both use the same screen,
        // text and photo.
        for (String doctor : new String[]{"", "D01"}) {
            backend.accounts.patient("13900000402").doctorId = doctor;
            // The app reloads the patient's info after each change, so each send goes out with the
            // current signing.
            AppDriver.answered("/patient/getSelfInfo", () -> UserManager.getIntance().getUserInfoData());
            // Each pass taps save and then confirms 发送 in the dialog.
            RecordSteps.tap(ask.findViewById(R.id.mm_btn_save));
            RecordSteps.clickAndServe(backend, RecordSteps.findText(ask, "发送"), "/followup/saveDrugProblem");
            // Only the first pass is refused, and the backend's message follows the failure
            // prefix.
            if (doctor.isEmpty()) {
                assertEquals("请求失败:请先签约医生/药师", AppDriver.lastToast());
            }
        }
        // The last toast comes from the second pass.
        assertEquals("您将很快得到回复", AppDriver.lastToast());
        // The count covers all of the patient's question pictures, so a picture kept from the
        // refused attempt would show here as a second one.
        assertEquals(1, backend.medicationRecords.questionPictures(patientId).size());
    }
}
