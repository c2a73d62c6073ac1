/*
 * A Robolectric test of the health tab of EducationActivity. It logs in, gives the patient the
 * diagnosis 高血压, opens education from the home tile, switches to the second tab and finds the
 * EducationHealthyFragment. One list holds the articles for the diagnosis and one holds the body
 * systems. Tapping an article opens KnowH5Activity with a type 0 article URL. Tapping a system
 * opens MedicineKnowTwoDetailsNew, where a disease either opens nothing or has its own list of
 * articles.
 */
package com.telrero.patient.knowledge;

import static com.telrero.patient.knowledge.KnowledgeTests.loaded;
import static com.telrero.patient.knowledge.KnowledgeTests.row;
import static com.telrero.patient.knowledge.KnowledgeTests.texts;
import static com.telrero.patient.knowledge.MedicationEducationTest.articleUrl;
import static com.telrero.patient.knowledge.MedicationEducationTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.fragment.EducationHealthyFragment;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.EducationActivity;
import com.telrero.patient.ui.KnowH5Activity;
import com.telrero.patient.ui.MedicineKnowTwoDetailsNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The health page of EducationActivity, its articles for the patient's diagnoses and the body systems. */
@RunWith(RobolectricTestRunner.class)
public class HealthEducationTest {

    @Test
    public void diagnosesAndBodySystemsOpenArticles() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        String phone = KnowledgeTests.newPhone();
        MainActivity main = KnowledgeTests.loginAs(backend, phone, "赵强");
        backend.knowledge.addDiagnosis(KnowledgeTests.patientId(backend, phone), "高血压");
        main.findViewById(R.id.yzd_content).performClick();
        EducationActivity education = (EducationActivity) AppDriver.next();
        // The second tab switches the pager to the health page before the fragment is looked up.
        education.findViewById(R.id.tv_page_tab_2).performClick();
        View page = null;
        for (Fragment f : education.getSupportFragmentManager().getFragments()) {
            if (f instanceof EducationHealthyFragment) {
                page = f.getView();
            }
        }
        RecyclerView articles = page.findViewById(R.id.rv_list_1);
        RecyclerView systems = page.findViewById(R.id.rv_list_2);
        // Both lists load from the server, so the test waits until there are two articles for 高血压
        // and three body systems.
        AppDriver.until(() -> articles.getAdapter().getItemCount() == 2 && systems.getAdapter().getItemCount() == 3);
        assertEquals("高血压的日常管理\n家庭血压测量方法\n", texts(articles, R.id.select_drug_name));
        assertEquals("循环系统\n内分泌系统\n呼吸系统\n", texts(systems, R.id.know_item_name));

        row(articles, R.id.select_drug_name, "家庭血压测量方法").performClick();
        KnowH5Activity article = opened(KnowH5Activity.class);
        // Health articles use type "0"; the medication page uses type "1".
        assertEquals(articleUrl(backend, "0", 302), loaded((WebView) article.findViewById(R.id.detail_web_view)));

        row(systems, R.id.know_item_name, "循环系统").performClick();
        MedicineKnowTwoDetailsNew diseases = opened(MedicineKnowTwoDetailsNew.class);
        // The disease screen is titled with the name of the tapped system.
        assertEquals("循环系统", ((TextView) diseases.findViewById(R.id.tv_content_title)).getText().toString());
        RecyclerView rows = diseases.findViewById(R.id.rv_list);
        // There are three rows, but only two titles remain once empty lines are collapsed and
        // trimmed. The third row, 心律失常, shows its name in tv_content instead.
        AppDriver.until(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("高血压\n冠心病\n", texts(rows, R.id.two_title).replace("\n\n", "\n").trim() + "\n");
        // a disease without articles is a plain row that opens nothing
        row(rows, R.id.tv_content, "心律失常").performClick();
        AppDriver.idle();
        // No Activity was started by the tap on the plain row.
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
        // Each disease row with articles has its own nested list, and the article row is taken
        // from the list under 冠心病.
        RecyclerView heart = row(rows, R.id.two_title, "冠心病").findViewById(R.id.medicine_know_two_details_recycle_new);
        row(heart, R.id.tv_content, "冠心病患者的自我保健").performClick();
        article = opened(KnowH5Activity.class);
        assertEquals(articleUrl(backend, "0", 303), loaded((WebView) article.findViewById(R.id.detail_web_view)));
        // The article screen's title is the name of the tapped article row.
        assertEquals("冠心病患者的自我保健", ((TextView) article.findViewById(R.id.m_title)).getText().toString());
    }
}
