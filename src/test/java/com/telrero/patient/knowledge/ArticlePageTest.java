/*
 * A Robolectric test of the medication article page. It logs in, gives the patient one drug, opens
 * the education screen from the home tile and finds the medication fragment. It then taps the drug
 * row, which opens KnowH5Activity. It checks that the WebView request carries the login token,
 * that the page shows the article for type 1 and id 104, and that the mtNative bridge answers
 * getParameter and getToken and finishes the screen on close.
 */
package com.telrero.patient.knowledge;

import static com.telrero.patient.knowledge.KnowledgeTests.row;
import static com.telrero.patient.knowledge.MedicationEducationTest.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.fragment.EducationMedicationFragment;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.EducationActivity;
import com.telrero.patient.ui.KnowH5Activity;
import com.telrero.patient.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** KnowH5Activity shows the article of its type and id, a page the server serves. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {

    @Test
    public void articlePageShowsTheArticle() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        String phone = KnowledgeTests.newPhone();
        MainActivity main = KnowledgeTests.loginAs(backend, phone, "孙丽");
        backend.knowledge.addPatientDrug(KnowledgeTests.patientId(backend, phone), "苯磺酸氨氯地平片");
        main.findViewById(R.id.yzd_content).performClick();
        EducationActivity education = (EducationActivity) AppDriver.next();
        View page = null;
        // The loop keeps the view of the last EducationMedicationFragment found; page stays null
        // if none is attached.
        for (Fragment f : education.getSupportFragmentManager().getFragments()) {
            if (f instanceof EducationMedicationFragment) {
                page = f.getView();
            }
        }
        RecyclerView mine = page.findViewById(R.id.rv_list_1);
        // The list fills after the server replies, so the test waits for its one row, the drug
        // just added.
        AppDriver.until(() -> mine.getAdapter().getItemCount() == 1);
        row(mine, R.id.select_drug_name, "苯磺酸氨氯地平片").performClick();
        KnowH5Activity article = opened(KnowH5Activity.class);
        WebView web = article.findViewById(R.id.detail_web_view);

        String token = SharedPreferenceUtil.getInstance(article).getToken();
        // The page load sends the stored login token in a "token" header.
        assertEquals(token, shadowOf(web).getLastAdditionalHttpHeaders().get("token"));
        String html = KnowledgeTests.page(web);
        assertTrue(html, html.contains("<h2>苯磺酸氨氯地平片用药教育</h2>"));
        assertTrue(html, html.contains(backend.knowledge.article("1", 104).text));

        Object bridge = shadowOf(web).getJavascriptInterface("mtNative");
        // getParameter returns JSON whose id and type, 104 and 1, match the article fetched above.
        String parameter = ((KnowH5Activity.KnowInterface) bridge).call("getParameter", "");
        JsonObject p = JsonParser.parseString(parameter).getAsJsonObject();
        assertEquals("104", p.get("id").getAsString());
        assertEquals("1", p.get("type").getAsString());
        assertEquals(token, ((KnowH5Activity.KnowInterface) bridge).call("getToken", ""));
        ((KnowH5Activity.KnowInterface) bridge).call("close", "");
        assertTrue(article.isFinishing());
    }
}
