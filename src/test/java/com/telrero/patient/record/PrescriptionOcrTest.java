/*
 * Tests the photo (OCR) path of the add-medicine screen. openAddScreen logs a signed patient in,
 * walks from the hub to the record and on to the add screen, and keeps the count of catalogue
 * lookups served so far. ocr() taps the OCR button, prints the given lines into a new PNG, and
 * hands it back as the gallery pick while waiting for /api/ocr01. rows() and rowNames() read the
 * adapter's data list instead of views, so no layout is needed. Each test compares lookup counts
 * with the baseline to see how many lookups a photo caused.
 */
package com.telrero.patient.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Adding medicines from a prescription photo (OCR at the `ocr_ip` server, here the backend replacement). */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionOcrTest {

    private LocalBackend backend;
    private AddDrugOcrActivity add;
    private MedicalRecordsActivity record;
    /**
     * Lookups already served once the add screen was open; the tests count from here.
     */
    private int lookups;

    @Before
    public void openAddScreen() throws Exception {
        backend = RecordSteps.install();
        MainActivity main = RecordSteps.loginAs(backend, "13900000201", "D01");
        MedicineActivity hub = RecordSteps.openHub(backend, main);
        record = RecordSteps.open(backend, hub.findViewById(R.id.yyjl_content), "/outpatient/getDrugRecord");
        RecordSteps.tap(record.findViewById(R.id.rrl_add_drug));
        add = (AddDrugOcrActivity) AppDriver.next();
        // Taken after the add screen is open, so any lookups made while opening it are left out of
        // the tests' counts.
        lookups = RecordSteps.count(backend, "/info/getDrugsInfoByDrugName");
    }

    /** What the rows of the add screen hold. */
    @SuppressWarnings("unchecked")
    private List<OcrData.DataBean.MarListBean> rows() {
        RecyclerView rows = add.findViewById(R.id.ocr_view);
        // Assumes the list's adapter is a BaseAdapter of MarListBean; the data list holds every
        // row, shown or not.
        return ((BaseAdapter<OcrData.DataBean.MarListBean>) rows.getAdapter()).getDataList();
    }

    private List<String> rowNames() {
        List<String> names = new ArrayList<>();
        for (OcrData.DataBean.MarListBean row : rows()) {
            names.add(row.getDurgName());
        }
        return names;
    }

    private void ocr(String... lines) throws Exception {
        RecordSteps.tap(add.findViewById(R.id.add_ocr));
        // nanoTime makes each photo's file name distinct, so a second ocr() in the same test
        // writes a new file.
        File photo = RecordSteps.prescriptionPhoto("rx" + System.nanoTime() + ".png", lines);
        // answered blocks until /api/ocr01 has been answered for this pick; settle then lets the
        // follow-up replies run.
        AppDriver.answered("/api/ocr01", () -> RecordSteps.pickPhotos(add, photo));
        RecordSteps.settle();
    }

    /**
     * Each recognised medicine becomes a filled row (tesseract reads 阿托伐他汀钙片 as 阿托伐他汀辕片, one misread
     * character, which still names it); saving brings rows and photo to the record, which stores them.
     */
    @Test
    public void photoAddsTheRecognisedMedicines() throws Exception {
        // Three printed lines, of which only the last two name medicines; the header line must
        // yield no row.
        ocr("第一人民医院 处方笺", "阿托伐他汀钙片 20mg*7片 每晚一次", "拜新同 30mg*7片 每日一次 口服");
        // Rows arrive after the lookup reply, so the test waits for both rows instead of reading
        // them at once.
        AppDriver.until(() -> rowNames().size() == 2);
        // The printed trade name 拜新同 comes back as the generic name 硝苯地平控释片.
        assertEquals("[阿托伐他汀钙片, 硝苯地平控释片]", rowNames().toString());
        // Exactly one lookup for two medicines: the photo triggers a single lookup request, not
        // one per line.
        assertEquals(lookups + 1, RecordSteps.count(backend, "/info/getDrugsInfoByDrugName"));
        OcrData.DataBean.MarListBean first = rows().get(0);
        OcrData.DataBean.MarListBean second = rows().get(1);
        // Frequency and route come from the printed text, while the attention note comes from the
        // catalogue.
        assertEquals("每晚一次", first.getFrequencyName());
        assertEquals("口服", second.getMedicationWayName());
        assertEquals("整片吞服，不可掰开", second.getAttention());

        RecordSteps.tap(add.findViewById(R.id.mm_btn_save));
        AppDriver.idle();
        assertTrue(add.isFinishing());
        String screen = AppDriver.screen(record);
        assertTrue(screen, screen.contains("阿托伐他汀钙片") && screen.contains("硝苯地平控释片"));
        RecordSteps.clickAndServe(backend, record.findViewById(R.id.save_user), "/outpatient/getUsageDrugTips");
        String patientId = RecordSteps.patientId(backend, "13900000201");
        List<Map<String, Object>> saved = backend.medicationRecords.records(patientId);
        // Two records saved, in the rows' order: frequency comes from the first, route from the
        // second.
        assertEquals(2, saved.size());
        assertEquals("每晚一次", saved.get(0).get("frequency") + "");
        assertEquals("口服", saved.get(1).get("medicationWay") + "");
        assertEquals(1, backend.medicationRecords.pictures(patientId).size());
    }

    /** A photo naming no medicine of the catalogue adds nothing and says so; a photo without text is unreadable. */
    @Test
    public void photoWithoutKnownMedicineAddsNothing() throws Exception {
        ocr("第一人民医院 处方笺", "多喝热水 注意休息");
        assertEquals("暂无药品信息", AppDriver.lastToast());
        // The screen keeps its one starting row, whose name is null or empty.
        assertEquals(1, rowNames().size());
        assertTrue(rowNames().get(0) == null || rowNames().get(0).isEmpty());

        // The gallery guard counts real time, which tap's looper idling does not advance, so the
        // test has to sleep.
        Thread.sleep(1000);                 // the gallery opens again only a second later (real time)
        // No lines, so the photo has no text at all.
        ocr();
        assertEquals("无法识别数据", AppDriver.lastToast());
        assertEquals(1, rowNames().size());
        // Neither photo made a lookup: the count is still the baseline.
        assertEquals(lookups, RecordSteps.count(backend, "/info/getDrugsInfoByDrugName"));
    }
}
