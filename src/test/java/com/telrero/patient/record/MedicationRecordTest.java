/*
 * Drives the medication hub and the medication record screen end to end under Robolectric, against
 * a LocalBackend that RecordSteps.install makes anew before each test. Each test logs a patient in
 * with RecordSteps.loginAs and opens the hub. It then reaches each further screen by tapping a
 * view and taking the started activity from AppDriver.next. Replies are awaited through
 * RecordSteps.open, clickAndServe and settle, which watch the backend's request counts. Results
 * are checked twice: in the screen text and in backend.medicationRecords. Row views of the add
 * screen are fetched again after every change, because the list rebinds its rows when their data
 * changes.
 */
package com.telrero.patient.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.AddDrugOcrActivity;
import com.telrero.patient.ui.MedicalRecordsActivity;
import com.telrero.patient.ui.MedicationRouteSelectActivity;
import com.telrero.patient.ui.MedicineActivity;
import com.telrero.patient.ui.SelectDrugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The medication hub and the medication record: add a medicine by hand, save, reopen. */
@RunWith(RobolectricTestRunner.class)
public class MedicationRecordTest {

    /**
     * Set anew by install before each test; the helpers take it to count requests and to seed or
     * read accounts and records.
     */
    private LocalBackend backend;

    @Before
    public void install() throws Exception {
        backend = RecordSteps.install();
    }

    /** The hub's record row opens the record of the follow-up that usageMedicineManage names. */
    @Test
    public void hubOpensTheFollowUpRecord() throws Exception {
        MainActivity main = RecordSteps.loginAs(backend, "13900000101", null);
        String patientId = RecordSteps.patientId(backend, "13900000101");
        // Seeded before openHub, so the hub's first usageMedicineManage request already finds a
        // record; 880001 is the id the record screen must receive.
        backend.medicationRecords.addRow(patientId, "880001", "华法林钠片", "2.5", "mg", "08:00", 1, 1);
        MedicineActivity hub = RecordSteps.openHub(backend, main);

        // open waits until getDrugRecord has been answered one more time, so the seeded row is on
        // screen before it is read.
        Activity record = RecordSteps.open(backend, hub.findViewById(R.id.yyjl_content), "/outpatient/getDrugRecord");
        assertTrue(record instanceof MedicalRecordsActivity);
        // The follow-up id reaches the record screen as the "mId" intent extra.
        assertEquals("880001", record.getIntent().getStringExtra("mId"));
        String screen = AppDriver.screen(record);
        assertTrue(screen, screen.contains("华法林钠片"));

        // no signed doctor or pharmacist: the question row asks to sign first
        RecordSteps.tap(hub.findViewById(R.id.yywt_content));
        AppDriver.idle();
        // The patient was registered with a null doctorId, which loginAs stores as "", so the hub
        // refuses the question row with this message.
        assertTrue(AppDriver.screen(hub).contains("请先签约医生/药师"));
    }

    /**
     * 添加 on the record: pick a medicine, its trade name, spec, time and route, a start date and a daily
     * repeat; save returns the row to the record, whose 保存 uploads a photo and stores everything, shows
     * the usage tips and asks about medical questions. Reopening lists what was saved.
     */
    @Test
    public void addByHandAndSave() throws Exception {
        // "D01" signs this patient to a doctor, unlike the patient of the first test.
        MainActivity main = RecordSteps.loginAs(backend, "13900000102", "D01");
        String patientId = RecordSteps.patientId(backend, "13900000102");
        MedicineActivity hub = RecordSteps.openHub(backend, main);
        MedicalRecordsActivity record = RecordSteps.open(backend, hub.findViewById(R.id.yyjl_content), "/outpatient/getDrugRecord");

        RecordSteps.tap(record.findViewById(R.id.rrl_add_drug));
        AddDrugOcrActivity add = (AddDrugOcrActivity) AppDriver.next();
        RecyclerView rows = add.findViewById(R.id.ocr_view);
        RecordSteps.tap(RecordSteps.row(rows, 0).findViewById(R.id.add_drug_name_content));
        SelectDrugActivity select = (SelectDrugActivity) AppDriver.next();
        RecyclerView found = select.findViewById(R.id.drug_list);
        // Waiting for the full first page ensures that the filter typed next narrows a loaded list
        // from 10 rows to 1, rather than racing the first load.
        AppDriver.until(() -> found.getAdapter().getItemCount() == 10);   // first page of the catalogue
        ((EditText) select.findViewById(R.id.edit_select_drug_new)).setText("二甲双胍");
        AppDriver.until(() -> found.getAdapter().getItemCount() == 1);
        RecordSteps.row(found, 0).performClick();
        AppDriver.idle();
        // Picking a result closes the search screen and hands the medicine back to row 0 of the
        // add screen.
        assertTrue(select.isFinishing());

        View row = RecordSteps.row(rows, 0);
        String screen = AppDriver.screen(add);
        // Picking the medicine alone fills its frequency and usage note from the catalogue, before
        // any wheel is touched.
        assertTrue(screen, screen.contains("盐酸二甲双胍缓释片") && screen.contains("每日两次") && screen.contains("随餐服用，不可嚼碎"));
        RecordSteps.tap(row.findViewById(R.id.tv_trade_name));        // list loaded with the medicine: 格华止 first
        // commitWheel accepts the entry the picker opened on, so the first trade name (格华止) is
        // chosen.
        RecordSteps.commitWheel(add);
        RecordSteps.settle();                                        // specs of 格华止 (/info/getSpecName)
        RecordSteps.tap(RecordSteps.row(rows, 0).findViewById(R.id.tv_drug_spec));
        RecordSteps.commitWheel(add);
        row = RecordSteps.row(rows, 0);
        // Opening the time wheel requests the prefixes; settle lets that reply fill the wheel
        // before its first prefix is committed.
        RecordSteps.tap(row.findViewById(R.id.yysj_one_date));         // time prefixes (/info/getAddDrugOther)
        RecordSteps.settle();
        RecordSteps.commitWheel(add);
        row = RecordSteps.row(rows, 0);
        ((EditText) row.findViewById(R.id.et_drug_time_hour)).setText("7");
        ((EditText) row.findViewById(R.id.et_drug_time_minute)).setText("30");
        // Adds the typed time 7:30 to the row; together with the prefix it becomes useTime
        // 早餐前07:30 (checked below).
        RecordSteps.tap(row.findViewById(R.id.yysj_date_add));
        RecordSteps.tap(RecordSteps.row(rows, 0).findViewById(R.id.rtv_more_dose));   // dose 0.5 g at that time
        AppDriver.idle();
        row = RecordSteps.row(rows, 0);
        RecordSteps.tap(row.findViewById(R.id.drug_tj_text));
        MedicationRouteSelectActivity route = (MedicationRouteSelectActivity) AppDriver.next();
        RecordSteps.row(route.findViewById(R.id.rv_select), 0).performClick();   // 口服
        AppDriver.idle();
        row = RecordSteps.row(rows, 0);
        // The picker opens on today and 确定 keeps that date, so startTime is only checked for its
        // yyyy-MM-dd shape.
        RecordSteps.tap(row.findViewById(R.id.drug_start_date));        // today, as the date picker opens
        RecordSteps.clickText(add, "确定");
        row = RecordSteps.row(rows, 0);
        // The cycle options open as a popup on the add screen's decor view, so the day tab and
        // commit are looked up there, not in the row.
        RecordSteps.tap(row.findViewById(R.id.tv_drug_remind_cycle_option));
        AppDriver.idle();
        RecordSteps.tap(RecordSteps.decor(add).findViewById(R.id.fl_tab_day));   // every 1 day
        RecordSteps.tap(RecordSteps.decor(add).findViewById(R.id.tv_commit));
        AppDriver.idle();
        RecordSteps.tap(add.findViewById(R.id.mm_btn_save));
        AppDriver.idle();
        // The last toast is the assertion message, so if save is refused the failure shows why.
        assertTrue(AppDriver.lastToast(), add.isFinishing());

        screen = AppDriver.screen(record);
        assertTrue(screen, screen.contains("盐酸二甲双胍缓释片"));
        // Position 0 of the record's photo list is the add tile; it starts the gallery for a
        // result, which pickPhotos answers.
        RecordSteps.row(record.findViewById(R.id.recyclerView), 0).performClick();   // the add-photo tile
        File photo = RecordSteps.prescriptionPhoto("box.png");
        RecordSteps.pickPhotos(record, photo);
        // Waits until getUsageDrugTips has been answered, so the save toast and the tips (用药目的)
        // can be read right after.
        RecordSteps.clickAndServe(backend, record.findViewById(R.id.save_user), "/outpatient/getUsageDrugTips");
        assertTrue(ShadowToast.showedToast("保存成功"));
        screen = AppDriver.screen(record);
        assertTrue(screen, screen.contains("用药目的") && screen.contains("盐酸二甲双胍缓释片"));

        // The backend's side of the save: exactly one record, whose fields come from the steps
        // above.
        List<Map<String, Object>> saved = backend.medicationRecords.records(patientId);
        assertEquals(1, saved.size());
        Map<String, Object> med = saved.get(0);
        assertEquals("盐酸二甲双胍缓释片", med.get("drugName"));
        assertEquals("格华止", med.get("tradeName"));
        assertEquals("0.5g*30片", med.get("drugSpec"));
        assertEquals("口服", med.get("medicationWay"));
        assertEquals("0.5", med.get("dosage"));
        assertEquals("g", med.get("dosageUnit"));
        // The chosen prefix joined to the typed time, zero-padded: hour 7 and minute 30 give
        // 07:30.
        assertEquals("早餐前07:30", med.get("useTime"));
        assertEquals(1, ((Number) med.get("repeatType")).intValue());
        assertTrue(String.valueOf(med.get("startTime")).matches("\\d{4}-\\d{2}-\\d{2}"));
        // One stored picture, the one photo picked on the record screen.
        assertEquals(1, backend.medicationRecords.pictures(patientId).size());

        // Closing the tips opens the medical-question prompt; answering 否 closes the record
        // screen.
        RecordSteps.clickText(record, "我知道了");
        assertTrue(AppDriver.screen(record).contains("是否有医疗问题?"));
        RecordSteps.clickText(record, "否");
        assertTrue(record.isFinishing());

        // Reopening requests getDrugRecord again, so what is shown now comes from the backend, not
        // from the closed screen.
        Activity reopened = RecordSteps.open(backend, hub.findViewById(R.id.yyjl_content), "/outpatient/getDrugRecord");
        // Row 0 shows its details only after its arrow is tapped; only then do the trade name and
        // time appear in the screen text.
        RecordSteps.tap(RecordSteps.row(reopened.findViewById(R.id.recycle_drud), 0).findViewById(R.id.drug_item_jt));
        screen = AppDriver.screen(reopened);
        assertTrue(screen, screen.contains("盐酸二甲双胍缓释片") && screen.contains("格华止")
                && screen.contains("早餐前07:30"));
    }
}
