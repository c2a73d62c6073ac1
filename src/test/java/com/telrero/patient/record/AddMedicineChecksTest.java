/*
 * Robolectric test of the add-medicine screen AddDrugOcrActivity, opened from the medication
 * record of a patient who already has one medicine. pick taps the first row's name field, searches
 * in SelectDrugActivity and taps the single result. The test reads the row's bean from the list
 * adapter, so it can check the name and set dates directly. It taps save after each change and
 * checks the toast. At the end it confirms that the stored record gained nothing.
 */
package com.telrero.patient.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.bean.OcrData;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.AddDrugOcrActivity;
import com.telrero.patient.ui.MedicalRecordsActivity;
import com.telrero.patient.ui.MedicineActivity;
import com.telrero.patient.ui.SelectDrugActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The add screen refuses a row without a medicine, a medicine already on the record, dates out of order and a
 * pasted hour beyond 23.
 */
@RunWith(RobolectricTestRunner.class)
public class AddMedicineChecksTest {

    /**
     * Opens the picker from the first row, types search, waits until exactly one result is listed
     * and taps it, so each search used must match a single medicine.
     */
    private static void pick(AddDrugOcrActivity add, String search) throws Exception {
        RecyclerView rows = add.findViewById(R.id.ocr_view);
        RecordSteps.tap(RecordSteps.row(rows, 0).findViewById(R.id.add_drug_name_content));
        SelectDrugActivity select = AppDriver.next();
        RecyclerView found = select.findViewById(R.id.drug_list);
        ((EditText) select.findViewById(R.id.edit_select_drug_new)).setText(search);
        AppDriver.until(() -> found.getAdapter().getItemCount() == 1);
        RecordSteps.row(found, 0).performClick();
        AppDriver.idle();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refusedRows() throws Exception {
        LocalBackend backend = RecordSteps.install();
        MainActivity main = RecordSteps.loginAs(backend, "13900000501", "D01");
        String patientId = RecordSteps.patientId(backend, "13900000501");
        // The record already holds 阿托伐他汀钙片, which makes that name a duplicate on the add screen.
        backend.medicationRecords.addRow(patientId, "880501", "阿托伐他汀钙片", "20", "mg", "睡前21:00", 0, 0);
        MedicineActivity hub = RecordSteps.openHub(backend, main);
        MedicalRecordsActivity record = RecordSteps.open(backend, hub.findViewById(R.id.yyjl_content),
                "/outpatient/getDrugRecord");
        RecordSteps.tap(record.findViewById(R.id.rrl_add_drug));
        AddDrugOcrActivity add = AppDriver.next();
        RecyclerView rows = add.findViewById(R.id.ocr_view);
        // The adapter's first bean is the row that save validates, so the test can read and set
        // its fields directly.
        OcrData.DataBean.MarListBean row = ((BaseAdapter<OcrData.DataBean.MarListBean>) rows.getAdapter()).getDataList().get(0);

        // Saving an untouched row is refused because it has no name.
        RecordSteps.tap(add.findViewById(R.id.mm_btn_save));
        assertEquals("请选择药品名称", AppDriver.lastToast());

        pick(add, "阿托伐他汀");                                     // already on the record
        assertEquals("阿托伐他汀钙片已添加", AppDriver.lastToast());
        // The refused duplicate leaves the row's name empty or null.
        assertTrue(row.getDurgName() == null || row.getDurgName().isEmpty());

        // Searching 拜新同 finds one medicine, and the row takes its name as 硝苯地平控释片.
        pick(add, "拜新同");
        assertEquals("硝苯地平控释片", row.getDurgName());
        // The hour box lives in the first row's view, not in the bean.
        EditText hour = RecordSteps.row(rows, 0).findViewById(R.id.et_drug_time_hour);
        hour.getText().insert(0, "123456789012");                    // pasted: too long for an int
        // The insert is dropped whole, so the box is left empty rather than holding part of the
        // digits.
        assertEquals("", hour.getText().toString());
        hour.setText("5");
        hour.getText().insert(0, "-");                               // pasted before the digit: the number box drops it
        assertEquals("5", hour.getText().toString());
        hour.setText("");
        // the date pickers keep the dates in order (each opens bounded by the other); the rule at saving
        // covers rows whose dates came otherwise, as here
        row.setEndDatetime("2020-01-01");
        // With only an end date set, save asks for the start date first.
        RecordSteps.tap(add.findViewById(R.id.mm_btn_save));
        assertEquals("请选择开始时间", AppDriver.lastToast());
        // A start of 2020-03-01 is after the end of 2020-01-01, so the order check fires.
        row.setStartDatetime("2020-03-01");
        RecordSteps.tap(add.findViewById(R.id.mm_btn_save));
        assertEquals("结束时间不能小于开始时间", AppDriver.lastToast());
        // Every refusal keeps the add screen open.
        assertFalse(add.isFinishing());
        // The record still holds only the row added at setup.
        assertEquals(1, backend.medicationRecords.records(patientId).size());
    }
}
