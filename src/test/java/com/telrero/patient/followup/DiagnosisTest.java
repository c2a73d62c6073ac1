/*
 * Robolectric tests that drive the diagnosis screen against a LocalBackend. Each test installs the
 * app, logs in, opens the follow-up hub and taps its diagnosis entry. It then works the picker,
 * the photo grid and the save button, waiting for each backend path to be answered before it
 * asserts. Saved state is read back from backend.followup by patient id and by the follow-up id
 * that DiagnosisActivity received as its "mId" extra. The last test starts the picker on its own
 * through openPicker, with a given list of diseases already chosen.
 */
package com.telrero.patient.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.FollowupApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.DiagnoseSelectActivity;
import com.telrero.patient.ui.DiagnosisActivity;
import com.telrero.patient.ui.HistoryPicturesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {

    /**
     * Replaced before every test; tests read saved records from it and queue failing answers on it
     * with answerNext.
     */
    private LocalBackend backend;

    @Before
    public void install() throws Exception {
        backend = AppDriver.agreedInstall();
    }

    /** Picks two diseases, adds a photo, saves; reopening shows them; the picture history lists the photo. */
    @Test
    public void diagnosesAreSavedAndShownAgain() throws Exception {
        // loginAs also registers this phone, and the same phone is used below to look up the
        // patient id.
        MainActivity main = FollowupTests.loginAs(backend, "13900001001", "王五");
        Activity hub = FollowupTests.openHub(backend, main);
        hub.findViewById(R.id.sczd_content).performClick();
        // nextServed waits until /outpatient/getDiagnoses is answered, so the screen holds its
        // loaded state before the first click.
        DiagnosisActivity diagnosis = FollowupTests.nextServed(backend, "/outpatient/getDiagnoses");
        // The follow-up record the saved diagnoses are filed under; the backend lookup after
        // saving needs it.
        String followUpId = diagnosis.getIntent().getStringExtra("mId");

        // Each disease makes a full round trip through the picker. They are saved in pick order,
        // so this order gives "高血压；2型糖尿病" below.
        for (String disease : Arrays.asList("高血压", "2型糖尿病")) {
            diagnosis.findViewById(R.id.ll_select).performClick();
            // Peeked before nextServed starts the picker, because returnResult needs this original
            // request to route the picker's result back to DiagnosisActivity.
            Intent request = FollowupTests.pendingRequest();
            DiagnoseSelectActivity select = FollowupTests.nextServed(backend, "/info/getDiagnoseDic");
            FollowupTests.row((RecyclerView) select.findViewById(R.id.rv_select), disease).performClick();
            // returnResult first asserts that the row tap finished the picker, then delivers its
            // result code and intent.
            FollowupTests.returnResult(select, diagnosis, request);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the double-tap guard of 选择
        }
        String screen = AppDriver.screen(diagnosis);
        // The screen text is the failure message, so a miss shows what was rendered.
        assertTrue(screen, screen.contains("高血压") && screen.contains("2型糖尿病"));

        RecyclerView grid = diagnosis.findViewById(R.id.recyclerView);
        grid.getChildAt(0).performClick(); // the add tile
        FollowupTests.pickPhoto(diagnosis, "ecg.jpg");
        assertEquals(2, FollowupTests.tiles(grid)); // the photo and the add tile

        FollowupTests.click(backend, diagnosis.findViewById(R.id.save_user), "/followup/saveDiagnoses");
        // Saving closes the screen on success; waiting on isFinishing orders the toast and record
        // checks after it.
        AppDriver.until(diagnosis::isFinishing);
        assertEquals("保存成功", AppDriver.lastToast());
        String patientId = backend.accounts.patient("13900001001").patientId;
        FollowupApi.Record record = backend.followup.record(patientId, followUpId);
        // Worked example: the two picks joined by the full-width "；" in the order they were
        // picked.
        assertEquals("高血压；2型糖尿病", record.diagnoses);
        assertEquals(1, record.pictures.size());
        // Non-empty bytes show the stored picture has content, not only an entry.
        assertTrue(record.pictures.get(0).bytes.length > 0);

        // The same hub opens a new DiagnosisActivity, which must rebuild its state from the
        // backend.
        hub.findViewById(R.id.sczd_content).performClick();
        DiagnosisActivity again = FollowupTests.nextServed(backend, "/outpatient/getDiagnoses");
        // Waits for the text rather than asserting at once, because the loaded diagnoses can
        // render after the answer is settled.
        AppDriver.until(() -> AppDriver.screen(again).contains("2型糖尿病"));
        assertTrue(AppDriver.screen(again).contains("高血压"));
        // The one saved photo plus the add tile.
        assertEquals(2, FollowupTests.tiles((RecyclerView) again.findViewById(R.id.recyclerView)));

        again.findViewById(R.id.tv_picture_more).performClick();
        // nextServed returns a plain Activity here, so the screen type is asserted separately.
        Activity pictures = FollowupTests.nextServed(backend, "/outpatient/getImages");
        assertTrue(pictures instanceof HistoryPicturesActivity);
        assertEquals("所患疾病图片", ((android.widget.TextView) pictures.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rows = pictures.findViewById(R.id.rv_history_pictures);
        // One row for the one picture saved above.
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    /**
     * Saving with no diagnosis is refused; after one is picked, a photo upload answered 500 says 请求失败 and keeps
     * the form; saving again sends the photo once.
     */
    @Test
    public void refusedSaveCanBeRepeated() throws Exception {
        // A different phone from the first test, so this patient's record starts apart from it.
        MainActivity main = FollowupTests.loginAs(backend, "13900001002", "郑十");
        Activity hub = FollowupTests.openHub(backend, main);
        hub.findViewById(R.id.sczd_content).performClick();
        DiagnosisActivity diagnosis = FollowupTests.nextServed(backend, "/outpatient/getDiagnoses");
        ((RecyclerView) diagnosis.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        // The photo is added before any diagnosis, so the refusal below happens with an upload
        // pending.
        FollowupTests.pickPhoto(diagnosis, "x-ray.jpg");
        FollowupTests.click(backend, diagnosis.findViewById(R.id.save_user), "/followup/saveDiagnoses");
        AppDriver.until(() -> "请选择诊断".equals(AppDriver.lastToast()));
        // A refused save must leave the form open with its photo.
        assertFalse(diagnosis.isFinishing());

        diagnosis.findViewById(R.id.ll_select).performClick();
        Intent request = FollowupTests.pendingRequest();
        DiagnoseSelectActivity select = FollowupTests.nextServed(backend, "/info/getDiagnoseDic");
        FollowupTests.row((RecyclerView) select.findViewById(R.id.rv_select), "冠心病").performClick();
        FollowupTests.returnResult(select, diagnosis, request);
        // Queues a 500 with an empty body for the next /imageT/uploadFile request; the retry below
        // gets a normal answer, as its saved record shows.
        backend.answerNext("/imageT/uploadFile", 500, "");
        // With a photo pending, save first uploads it, so the click waits on the upload path
        // rather than on saveDiagnoses.
        FollowupTests.click(backend, diagnosis.findViewById(R.id.save_user), "/imageT/uploadFile");
        AppDriver.until(() -> "请求失败".equals(AppDriver.lastToast()));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The failure path must also take the loading dialog down, or the user could not press
        // save again.
        assertFalse("loading view left up", loading != null && loading.isShowing());
        assertFalse(diagnosis.isFinishing());

        // The retry uploads the photo and saves. The record ends with one picture, not one from
        // each attempt.
        FollowupTests.click(backend, diagnosis.findViewById(R.id.save_user), "/followup/saveDiagnoses");
        AppDriver.until(diagnosis::isFinishing);
        String patientId = backend.accounts.patient("13900001002").patientId;
        FollowupApi.Record record = backend.followup.record(patientId, diagnosis.getIntent().getStringExtra("mId"));
        assertEquals("冠心病", record.diagnoses);
        assertEquals(1, record.pictures.size());
    }

    /** The picker refuses a disease chosen already and an eleventh one; 保存 with none chosen asks for one. */
    @Test
    public void pickerRefusesRepeatsMoreThanTenAndNone() throws Exception {
        // Nine chosen already, joined by "；"; tapping one in that list is refused and the picker
        // stays open.
        DiagnoseSelectActivity select = openPicker("高血压；冠心病；痛风；贫血；失眠；抑郁症；帕金森病；慢性胃炎；骨关节炎");
        FollowupTests.row((RecyclerView) select.findViewById(R.id.rv_select), "高血压").performClick();
        assertEquals("高血压已选", AppDriver.lastToast());
        assertFalse(select.isFinishing());

        // Ten chosen: an eleventh disease that is not in the list is refused by the limit instead.
        select = openPicker("高血压；冠心病；痛风；贫血；失眠；抑郁症；帕金森病；慢性胃炎；骨关节炎；脑梗死");
        FollowupTests.row((RecyclerView) select.findViewById(R.id.rv_select), "2型糖尿病").performClick();
        assertEquals("最多选择10个疾病", AppDriver.lastToast());
        assertFalse(select.isFinishing());

        // A null extra means nothing chosen, so saving from the picker itself is refused.
        select = openPicker(null);
        select.findViewById(R.id.mm_btn_save).performClick();
        assertEquals("请选择诊断", AppDriver.lastToast());
        assertFalse(select.isFinishing());
    }

    /** The picker as DiagnosisActivity starts it, with the diagnoses chosen so far. */
    private DiagnoseSelectActivity openPicker(String chosen) throws Exception {
        Intent intent = new Intent(AppDriver.app(), DiagnoseSelectActivity.class);
        intent.putExtra("diagnose", chosen);
        // One-slot array, because the lambda below cannot assign a local variable.
        DiagnoseSelectActivity[] select = new DiagnoseSelectActivity[1];
        // answered runs the build and waits until the dictionary request that setup sends has been
        // answered.
        AppDriver.answered("/info/getDiagnoseDic",
                () -> select[0] = Robolectric.buildActivity(DiagnoseSelectActivity.class, intent).setup().get());
        // Lets the dictionary reply reach the list before the caller reads its rows.
        AppDriver.idle();
        return select[0];
    }
}
