/*
 * Robolectric test of editing a medicine in MedicalRecordsActivity for a patient with two rows;
 * the second row is added with 1 as the last addRow argument, and it cannot be edited. The first
 * row's edit button opens AddDrugActivity. Choosing an end date there and saving returns the
 * change to the record list, and the record's own save then sends the rows to the backend. The
 * stored rows are compared field by field.
 */
package com.telrero.patient.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.AddDrugActivity;
import com.telrero.patient.ui.MedicalRecordsActivity;
import com.telrero.patient.ui.MedicineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Editing one medicine of the record. */
@RunWith(RobolectricTestRunner.class)
public class EditMedicineTest {

    /**
     * The edit button of the patient's own row opens 编辑用药 with the name locked; a new end date comes
     * back to the row and the record's save stores it, the stored spec kept. A row the pharmacist confirmed cannot be edited.
     */
    @Test
    public void editARowAndSave() throws Exception {
        LocalBackend backend = RecordSteps.install();
        MainActivity main = RecordSteps.loginAs(backend, "13900000301", "D01");
        String patientId = RecordSteps.patientId(backend, "13900000301");
        // Both rows belong to record 880301; the last argument is 0 here and 1 for the second row,
        // which is the row refused below.
        backend.medicationRecords.addRow(patientId, "880301", "阿托伐他汀钙片", "20", "mg", "睡前21:00", 0, 0);
        backend.medicationRecords.addRow(patientId, "880301", "硝苯地平控释片", "30", "mg", "08:00", 0, 1);
        MedicineActivity hub = RecordSteps.openHub(backend, main);
        MedicalRecordsActivity record = RecordSteps.open(backend, hub.findViewById(R.id.yyjl_content),
                "/outpatient/getDrugRecord");
        RecyclerView rows = record.findViewById(R.id.recycle_drud);

        // Row 1 is the second medicine, and its edit tap is refused with a toast.
        RecordSteps.tap(RecordSteps.row(rows, 1).findViewById(R.id.tv_edit));
        AppDriver.idle();
        assertEquals("当前药品不可编辑", AppDriver.lastToast());
        // No screen was opened for the refused row.
        assertNull(AppDriver.next());

        Thread.sleep(1100);                                                // the record ignores a second edit tap within 1 s
        View first = RecordSteps.row(rows, 0);
        assertEquals("阿托伐他汀钙片", ((TextView) first.findViewById(R.id.drug_item_name)).getText().toString());
        RecordSteps.tap(first.findViewById(R.id.tv_edit));
        AppDriver.idle();
        // The edit screen is the next activity started.
        AddDrugActivity edit = (AddDrugActivity) AppDriver.next();
        RecordSteps.settle();
        assertEquals("编辑用药", ((TextView) edit.findViewById(R.id.add_drug_title)).getText().toString());
        assertEquals("20mg*7片", ((TextView) edit.findViewById(R.id.tv_drug_spec)).getText().toString());
        RecordSteps.tap(edit.findViewById(R.id.add_drug_name_content));      // the name is locked
        AppDriver.idle();
        assertNull(AppDriver.next());
        RecordSteps.tap(edit.findViewById(R.id.drug_end_date_content));     // today, as the picker opens
        // Confirming the picker keeps the date it opened on, today.
        RecordSteps.clickText(edit, "确定");
        RecordSteps.tap(edit.findViewById(R.id.mm_btn_save));
        AppDriver.idle();
        // Saving closes the edit screen; if it does not, the last toast serves as the failure
        // message.
        assertTrue(AppDriver.lastToast(), edit.isFinishing());

        // Today's date in the same yyyy-MM-dd form the backend stores, for comparing with the
        // picked date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Tapping the row's drug_item_jt view shows its details, where the new end date appears.
        RecordSteps.tap(RecordSteps.row(rows, 0).findViewById(R.id.drug_item_jt));
        assertTrue(AppDriver.screen(record).contains(today));
        // The record's save sends the edited list, and the request served is
        // /outpatient/getUsageDrugTips.
        RecordSteps.clickAndServe(backend, record.findViewById(R.id.save_user), "/outpatient/getUsageDrugTips");
        List<Map<String, Object>> saved = backend.medicationRecords.records(patientId);
        // Still two rows, in the order they were added.
        assertEquals(2, saved.size());
        Map<String, Object> edited = saved.get(0);
        assertEquals("阿托伐他汀钙片", edited.get("drugName"));
        assertEquals(today, edited.get("endTime"));
        // Fields that were not edited keep their stored values.
        assertEquals("睡前21:00", edited.get("useTime"));
        assertEquals("20", edited.get("dosage"));
        assertEquals("20mg*7片", edited.get("drugSpec"));
        // The second row had no end date and still has none.
        assertEquals(null, saved.get(1).get("endTime"));
    }
}
