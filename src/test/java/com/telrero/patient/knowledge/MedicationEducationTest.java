/*
 * Drives the medication page of the education screen against the local backend. Each test logs in
 * a patient with its own phone number, opens the page from the home tab's tile, then taps rows or
 * types into the search box. It then checks which screen the app starts next and what that screen
 * loads or lists. openMedicationPage and opened are the shared steps: every tap that starts a
 * screen is followed by an opened call, which takes that screen off the queue before the next tap.
 * Articles are named by a knowDetail address built from a type and an id; here the patient's
 * medicines use type 1 and the inhalant guide uses type 2.
 */
package com.telrero.patient.knowledge;

import static com.telrero.patient.knowledge.KnowledgeTests.loaded;
import static com.telrero.patient.knowledge.KnowledgeTests.row;
import static com.telrero.patient.knowledge.KnowledgeTests.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.fragment.EducationMedicationFragment;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.EducationActivity;
import com.telrero.patient.ui.KnowH5Activity;
import com.telrero.patient.ui.MedicineKnowOneDetails;
import com.telrero.patient.ui.MedicineKnowXZOneDetails;
import com.telrero.patient.ui.NewSelectDrugActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The medication page of EducationActivity, from the home tab's education tile. */
@RunWith(RobolectricTestRunner.class)
public class MedicationEducationTest {

    /**
     * JUnit makes a new instance for each test, so this initialiser runs once per test and each
     * login gets its own number from the counter in KnowledgeTests.
     */
    private final String phone = KnowledgeTests.newPhone();
    private LocalBackend backend;
    private MainActivity main;

    @Before
    public void login() throws Exception {
        // loginAs registers the patient in this backend, and tests add drugs to it before opening
        // the page.
        backend = AppDriver.agreedInstall();
        main = KnowledgeTests.loginAs(backend, phone, "王芳");
    }

    /** Opens the education screen from the home tab and waits for the medication page's lists. */
    private View openMedicationPage() throws Exception {
        // The yzd_content tile asks for EducationActivity; AppDriver.next starts that screen, and
        // the cast fails the test if a different screen was requested.
        main.findViewById(R.id.yzd_content).performClick();
        EducationActivity education = (EducationActivity) AppDriver.next();
        View page = null;
        // The medication page is a fragment of EducationActivity. The loop keeps the view of the
        // last matching fragment, and page stays null if none is attached.
        for (Fragment f : education.getSupportFragmentManager().getFragments()) {
            if (f instanceof EducationMedicationFragment) {
                page = f.getView();
            }
        }
        // The lambda below needs an effectively final variable, so page is copied first.
        final View medication = page;
        // rll_2 turning visible is the sign that the page's lists are ready; callers read rows
        // right after this returns.
        AppDriver.until(() -> medication.findViewById(R.id.rll_2).getVisibility() == View.VISIBLE);
        return medication;
    }

    /** Waits for the screen the app asks for next and starts it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Class<T> type) throws Exception {
        // peekNextStartedActivity only looks at the queued request without taking it, so
        // AppDriver.next can still start that screen.
        AppDriver.until(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        Activity next = AppDriver.next();
        // An exact class check fails here with a clear message for the wrong screen, which is why
        // the unchecked cast below cannot go wrong.
        assertEquals(type, next.getClass());
        return (T) next;
    }

    /**
     * For example, type "1" and id 101 give baseUrl + "/medicineKnows/knowDetail?type=1&id=101".
     */
    static String articleUrl(LocalBackend backend, String type, int id) {
        return backend.baseUrl() + "/medicineKnows/knowDetail?type=" + type + "&id=" + id;
    }

    /** The patient's medicines: one with one article opens it, one with two lists them first. */
    @Test
    public void medicineOpensItsArticles() throws Exception {
        // Drugs are attached to the patient id, not the phone, so the id is looked up from the
        // registered account.
        String patientId = KnowledgeTests.patientId(backend, phone);
        backend.knowledge.addPatientDrug(patientId, "阿托伐他汀钙片");
        backend.knowledge.addPatientDrug(patientId, "盐酸二甲双胍缓释片");
        View page = openMedicationPage();
        RecyclerView mine = page.findViewById(R.id.rv_list_1);
        // Both medicines are expected in the order they were added.
        assertEquals("阿托伐他汀钙片\n盐酸二甲双胍缓释片\n", texts(mine, R.id.select_drug_name));

        // A medicine with a single article skips the list and opens KnowH5Activity straight on
        // article 101, titled with the medicine's name.
        row(mine, R.id.select_drug_name, "阿托伐他汀钙片").performClick();
        KnowH5Activity article = opened(KnowH5Activity.class);
        assertEquals(articleUrl(backend, "1", 101), loaded((WebView) article.findViewById(R.id.detail_web_view)));
        assertEquals("阿托伐他汀钙片", ((TextView) article.findViewById(R.id.m_title)).getText().toString());

        // A medicine with two articles first opens MedicineKnowOneDetails, which lists the article
        // titles.
        row(mine, R.id.select_drug_name, "盐酸二甲双胍缓释片").performClick();
        MedicineKnowOneDetails list = opened(MedicineKnowOneDetails.class);
        RecyclerView titles = list.findViewById(R.id.medicine_know_one_details_recycle);
        // The titles arrive from the backend after the screen starts, so the test waits for both
        // items before reading rows.
        AppDriver.until(() -> titles.getAdapter().getItemCount() == 2);
        assertEquals("盐酸二甲双胍缓释片怎么服用\n盐酸二甲双胍缓释片的不良反应\n", texts(titles, R.id.two_detsils_title));
        // Picking the second title opens article 103, so the id follows the tapped row rather than
        // the first entry.
        row(titles, R.id.two_detsils_title, "盐酸二甲双胍缓释片的不良反应").performClick();
        article = opened(KnowH5Activity.class);
        assertEquals(articleUrl(backend, "1", 103), loaded((WebView) article.findViewById(R.id.detail_web_view)));
        assertEquals("盐酸二甲双胍缓释片的不良反应", ((TextView) article.findViewById(R.id.m_title)).getText().toString());
    }

    /** The inhalant and injection guides: one article opens directly, several go through a list. */
    @Test
    public void guideOpensItsArticles() throws Exception {
        // The test adds no drugs here; the inhalant and injection lists come from data the backend
        // already holds.
        View page = openMedicationPage();
        RecyclerView inhalants = page.findViewById(R.id.rv_list_2);
        assertEquals("布地奈德福莫特罗吸入粉雾剂\n噻托溴铵粉吸入剂\n", texts(inhalants, R.id.select_drug_name));
        assertEquals("门冬胰岛素注射液\n", texts((RecyclerView) page.findViewById(R.id.rv_list_3), R.id.select_drug_name));

        // This inhalant has one article, so the tap opens type 2, id 203 directly.
        row(inhalants, R.id.select_drug_name, "噻托溴铵粉吸入剂").performClick();
        KnowH5Activity article = opened(KnowH5Activity.class);
        assertEquals(articleUrl(backend, "2", 203), loaded((WebView) article.findViewById(R.id.detail_web_view)));

        row(inhalants, R.id.select_drug_name, "布地奈德福莫特罗吸入粉雾剂").performClick();
        // The inhalant guide's multi-article case uses MedicineKnowXZOneDetails, a different list
        // screen from the patient's medicines.
        MedicineKnowXZOneDetails list = opened(MedicineKnowXZOneDetails.class);
        RecyclerView titles = list.findViewById(R.id.medicine_know_one_details_recycle);
        assertEquals("布地奈德福莫特罗吸入粉雾剂使用方法\n吸入后为什么要漱口\n", texts(titles, R.id.two_detsils_title));
        row(titles, R.id.two_detsils_title, "吸入后为什么要漱口").performClick();
        article = opened(KnowH5Activity.class);
        assertEquals(articleUrl(backend, "2", 202), loaded((WebView) article.findViewById(R.id.detail_web_view)));
    }

    /** The search row: the list follows the typed text, a pick opens its article, empty text clears the list. */
    @Test
    public void searchPicksMedicine() throws Exception {
        View page = openMedicationPage();
        // The search row opens NewSelectDrugActivity; its edit_he field drives drug_list.
        page.findViewById(R.id.to_select_drug_content).performClick();
        NewSelectDrugActivity search = (NewSelectDrugActivity) AppDriver.next();
        EditText text = search.findViewById(R.id.edit_he);
        RecyclerView found = search.findViewById(R.id.drug_list);

        // Results arrive after the text changes, so each step waits for its expected count. "他汀"
        // matches exactly one medicine.
        text.setText("他汀");
        AppDriver.until(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("阿托伐他汀钙片\n", texts(found, R.id.select_drug_name));
        // A term with no match leaves zero rows and shows the qy_empty_new empty view.
        text.setText("青霉素");
        AppDriver.until(() -> found.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.qy_empty_new).getVisibility());
        text.setText("二甲");
        AppDriver.until(() -> found.getAdapter().getItemCount() == 1);

        // Picking a search result opens MedicineKnowOneDetails, titled with the medicine's name.
        row(found, R.id.select_drug_name, "盐酸二甲双胍缓释片").performClick();
        MedicineKnowOneDetails list = opened(MedicineKnowOneDetails.class);
        assertEquals("盐酸二甲双胍缓释片", ((TextView) list.findViewById(R.id.title_text)).getText().toString());

        AppDriver.settle(10, 20); // the details screen asks for the medicine twice, the second after the first reply
        // The count is taken after the details screen's requests are done, so any growth below can
        // only come from clearing the text.
        int calls = backend.calls().size();
        // Clearing the text empties the list and hides the empty view, unlike a search with no
        // match.
        text.setText("");
        AppDriver.idle();
        assertEquals(0, found.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.qy_empty_new).getVisibility());
        // The pause gives a late request time to reach the backend; the unchanged count then shows
        // that empty text sends no search.
        Thread.sleep(200);
        assertEquals(calls, backend.calls().size());
    }

    /** A medicine of the patient that has no education article. */
    @Test
    public void medicineWithoutArticle() throws Exception {
        // This drug has no education article, so tapping it toasts 暂无用药教育 instead of opening a
        // screen.
        backend.knowledge.addPatientDrug(KnowledgeTests.patientId(backend, phone), "布洛芬缓释胶囊");
        View page = openMedicationPage();
        RecyclerView mine = page.findViewById(R.id.rv_list_1);
        row(mine, R.id.select_drug_name, "布洛芬缓释胶囊").performClick();
        AppDriver.until(() -> "暂无用药教育".equals(AppDriver.lastToast()));
        // Nothing is queued, so the tap requested no screen.
        assertNull(shadowOf(AppDriver.app()).peekNextStartedActivity());
    }
}
