/*
 * Checks the medication page's photo button. Set-up points the ocr_ip setting at the backend, logs
 * in a patient who has one recorded medicine, and opens the page. Each test passes a generated
 * JPEG back as the gallery result, then reads the patient list or the toast. The list starts with
 * 阿托伐他汀钙片 alone, so any extra row comes from the photo.
 */
package com.telrero.patient.knowledge;

import static com.telrero.patient.knowledge.KnowledgeTests.texts;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.fragment.EducationMedicationFragment;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.EducationActivity;
import com.telrero.patient.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The medication page's photo control; the OCR server (the `ocr_ip` setting) is the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMedicineTest {

    private LocalBackend backend;
    private EducationActivity education;
    private View page;
    private RecyclerView mine;

    @Before
    public void openMedicationPage() throws Exception {
        backend = AppDriver.agreedInstall();
        // This is set before the page opens, so recognition requests reach the local backend.
        PreferencesUtils.getInstance().putString("ocr_ip", backend.baseUrl());
        String phone = KnowledgeTests.newPhone();
        MainActivity main = KnowledgeTests.loginAs(backend, phone, "吴刚");
        // This record puts exactly one row in rv_list_1, which the wait at the end of set-up
        // counts on.
        backend.medicationRecords.addRow(KnowledgeTests.patientId(backend, phone), "", "阿托伐他汀钙片", "20", "mg", "睡前", 0, 0);
        main.findViewById(R.id.yzd_content).performClick();
        education = (EducationActivity) AppDriver.next();
        for (Fragment f : education.getSupportFragmentManager().getFragments()) {
            if (f instanceof EducationMedicationFragment) {
                page = f.getView();
            }
        }
        mine = page.findViewById(R.id.rv_list_1);
        AppDriver.until(() -> mine.getAdapter().getItemCount() == 1);
    }

    private void photograph(String... lines) throws Exception {
        Thread.sleep(900);   // PictureSelector ignores a second open within 800 ms
        // id_add_drug opens the gallery for a result; pick answers it with the generated photo.
        page.findViewById(R.id.id_add_drug).performClick();
        KnowledgeTests.pick(education, KnowledgeTests.photo(lines));
    }

    /** The recognised medicines that have articles come first; one without articles (硝苯地平控释片) is left out. */
    @Test
    public void photoAddsRecognisedMedicines() throws Exception {
        photograph("阿司匹林肠溶片 100mg*30片", "拜新同 硝苯地平控释片 30mg*7片");
        // Only 阿司匹林肠溶片 is added, and it sorts before the existing row, giving two items.
        AppDriver.until(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("阿司匹林肠溶片\n阿托伐他汀钙片\n", texts(mine, R.id.select_drug_name));
    }

    @Test
    public void nothingRecognised() throws Exception {
        photograph("第一人民医院 门诊收费票据");
        AppDriver.until(() -> "暂无药品信息".equals(AppDriver.lastToast()));
        // Clearing the toasts stops the first 暂无药品信息 from satisfying the next wait straight away.
        ShadowToast.reset();
        photograph();   // a photo without text
        AppDriver.until(() -> "暂无药品信息".equals(AppDriver.lastToast()));
        // a recognised medicine without articles adds nothing either
        photograph("硝苯地平控释片 30mg*7片");
        // A recognised medicine without articles gets its own toast, different from the
        // nothing-recognised one.
        AppDriver.until(() -> "该药品暂无用药教育".equals(AppDriver.lastToast()));
        // After all three photos, the list still holds only the recorded medicine.
        assertEquals("阿托伐他汀钙片\n", texts(mine, R.id.select_drug_name));
    }
}
