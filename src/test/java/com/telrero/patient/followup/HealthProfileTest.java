/*
 * Robolectric tests that fill in the patient health profile from the follow-up hub, save it to an
 * in-process LocalBackend and reopen it to check that the stored values come back. Each test
 * starts from the hub that loggedIn builds. openProfile opens a fresh profile screen, and the
 * family-history and allergy sub-screens are opened from it and closed by their save or back
 * buttons. Tags are located by their visible text: find takes the first matching TextView,
 * otherTag climbs from "其他" to the ancestor that holds its input box, and tapTag sends the tap to
 * whichever view takes clicks.
 */
package com.telrero.patient.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.PatientBaseInfoActivity;
import com.telrero.patient.ui.PatientBaseInfoSecondActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class HealthProfileTest {

    /**
     * Rebuilt for every test by loggedIn; it holds the registered account and the profile the app
     * saves, which the tests read back by patientId.
     */
    private LocalBackend backend;
    /**
     * The follow-up hub after login; openProfile taps its profile row each time, so every call
     * yields a new profile screen.
     */
    private Activity hub;

    /**
     * cardId and age are put into the registered account before loginAs runs, so the session
     * starts with them already present.
     */
    @Before
    public void loggedIn() throws Exception {
        backend = AppDriver.agreedInstall();
        backend.accounts.registerPatient("13900002001", "赵六", "7", "第一人民医院").profile.put("cardId", "110101198801011234");
        backend.accounts.patient("13900002001").profile.put("age", 38);
        MainActivity main = FollowupTests.loginAs(backend, "13900002001", "赵六");
        hub = FollowupTests.openHub(backend, main);
    }

    /** Height and weight give the BMI; smoking, exercise and a family history are entered, saved, and shown again. */
    @Test
    public void profileIsSavedAndShownAgain() throws Exception {
        FragmentActivity profile = openProfile();
        ((EditText) profile.findViewById(R.id.et_sg_num)).setText("170");
        ((EditText) profile.findViewById(R.id.et_tz_num)).setText("65");
        // BMI follows from height and weight: 65 / (1.70 × 1.70) = 65 / 2.89 ≈ 22.491, shown with
        // two decimals as 22.49.
        assertEquals("22.49", ((TextView) profile.findViewById(R.id.et_bmi_num)).getText().toString());
        // Index 1 of the smoking wheel must read 吸烟; the smoking amount is entered only after this
        // choice.
        pick(profile, R.id.tv_xy_select, "吸烟", 1);
        ((EditText) profile.findViewById(R.id.et_xyl_num)).setText("150");
        assertEquals("15", ((EditText) profile.findViewById(R.id.et_xyl_num)).getText().toString()); // two digits at most
        // Index 0 of the exercise-frequency wheel is 每天; the duration typed next is what is later
        // saved as exeDuration.
        pick(profile, R.id.tv_ty_select, "每天", 0);
        ((EditText) profile.findViewById(R.id.et_mcdlsj_num)).setText("45");

        profile.findViewById(R.id.tv_jzs_select).performClick();
        Activity family = AppDriver.next();
        assertTrue(family instanceof PatientBaseInfoSecondActivity);
        // A relation tag is chosen before the disease; the third test shows that saving a disease
        // without a relation is refused.
        tapTag(family, "父亲");
        tapTag(family, "高血压");
        family.findViewById(R.id.btn_save).performClick();
        AppDriver.idle();
        // The last toast is the failure message, so a refused save shows its reason.
        assertTrue(AppDriver.lastToast(), family.isFinishing());
        assertTrue(AppDriver.screen(profile), AppDriver.screen(profile).contains("父亲"));

        profile.findViewById(R.id.tv_gms_select).performClick();
        Activity allergies = AppDriver.next();
        // tf_yw_list is the drug-allergy list; the text goes into the input of its "其他" tag before
        // the tag is tapped.
        View other = otherTag(allergies, R.id.tf_yw_list);
        ((EditText) other.findViewById(R.id.et_item_input)).setText("头孢克洛");
        tapTag(other, "其他");
        allergies.findViewById(R.id.btn_save).performClick();
        AppDriver.idle();
        assertTrue(allergies.isFinishing());
        assertTrue(AppDriver.screen(profile), AppDriver.screen(profile).contains("头孢克洛"));

        // The save tap goes through FollowupTests.click together with /followup/savePatientInfo,
        // the request whose body becomes the stored profile read below.
        FollowupTests.click(backend, profile.findViewById(R.id.btn_save), "/followup/savePatientInfo");
        AppDriver.until(profile::isFinishing);
        assertEquals("保存成功", AppDriver.lastToast());
        assertTrue(profile.isFinishing());
        // The stored profile keeps the smoking amount already cut to "15", and records the 父亲 tag
        // as relation "2".
        JsonObject saved = backend.followup.profile(backend.accounts.patient("13900002001").patientId);
        assertEquals("15", saved.getAsJsonObject("lifeStyle").get("smokeAmount").getAsString());
        assertEquals("45", saved.getAsJsonObject("lifeStyle").get("exeDuration").getAsString());
        assertEquals("2", saved.getAsJsonArray("familyHistory").get(0).getAsJsonObject().get("relation").getAsString());

        // The second open loads the saved profile again: the height is filled in, the BMI is
        // computed once more, and the smoking row keeps its label.
        FragmentActivity again = openProfile();
        assertEquals("170", ((EditText) again.findViewById(R.id.et_sg_num)).getText().toString());
        assertEquals("22.49", ((TextView) again.findViewById(R.id.et_bmi_num)).getText().toString());
        assertEquals("吸烟", ((TextView) again.findViewById(R.id.tv_xy_select)).getText().toString());
        String screen = AppDriver.screen(again);
        assertTrue(screen, screen.contains("父亲") && screen.contains("高血压"));
        again.findViewById(R.id.tv_gms_select).performClick();
        Activity allergiesAgain = AppDriver.next();
        assertEquals("头孢克洛", ((EditText) otherTag(allergiesAgain, R.id.tf_yw_list).findViewById(R.id.et_item_input)).getText().toString());
        // The allergy screen is opened again only to check that the typed text returns into the
        // drug "其他" input.
        allergiesAgain.findViewById(R.id.tv_back).performClick(); // nothing changed: it closes without asking
        AppDriver.idle();
        assertTrue(allergiesAgain.isFinishing());
    }

    /** The text typed for the food allergy "其他" is saved with it and shown again in that tag, not in the drug one. */
    @Test
    public void foodAllergyTextIsSavedAndShownAgain() throws Exception {
        FragmentActivity profile = openProfile();
        profile.findViewById(R.id.tv_gms_select).performClick();
        Activity allergies = AppDriver.next();
        // tf_sw_list is the food-allergy list; its "其他" tag has its own input, separate from the
        // drug one.
        View other = otherTag(allergies, R.id.tf_sw_list);
        ((EditText) other.findViewById(R.id.et_item_input)).setText("芒果");
        tapTag(other, "其他");
        allergies.findViewById(R.id.btn_save).performClick();
        AppDriver.idle();
        assertTrue(allergies.isFinishing());
        assertTrue(AppDriver.screen(profile), AppDriver.screen(profile).contains("芒果"));

        FollowupTests.click(backend, profile.findViewById(R.id.btn_save), "/followup/savePatientInfo");
        AppDriver.until(profile::isFinishing);
        JsonObject saved = backend.followup.profile(backend.accounts.patient("13900002001").patientId);
        // The custom allergy is stored as a single allergicHistory entry whose drugName is "其他："
        // followed by the typed text, even for a food.
        assertEquals("其他：芒果", saved.getAsJsonArray("allergicHistory").get(0).getAsJsonObject().get("drugName").getAsString());

        FragmentActivity again = openProfile();
        again.findViewById(R.id.tv_gms_select).performClick();
        Activity allergiesAgain = AppDriver.next();
        assertEquals("芒果", ((EditText) otherTag(allergiesAgain, R.id.tf_sw_list).findViewById(R.id.et_item_input)).getText().toString());
        // On reopening, the text must go back only to the food tag; the drug tag's input must not
        // show it.
        assertNotEquals("芒果", ((EditText) otherTag(allergiesAgain, R.id.tf_yw_list).findViewById(R.id.et_item_input)).getText().toString());
    }

    /**
     * An exercise time over a day is refused before saving; a family history needs its relation, and leaving it
     * by the back arrow asks whether to save.
     */
    @Test
    public void refusesLongExerciseAndFamilyHistoryWithoutRelation() throws Exception {
        FragmentActivity profile = openProfile();
        pick(profile, R.id.tv_ty_select, "每天", 0);
        ((EditText) profile.findViewById(R.id.et_mcdlsj_num)).setText("1441");
        profile.findViewById(R.id.btn_save).performClick();
        AppDriver.idle();
        // Only the end of the toast is compared.
        assertTrue(AppDriver.lastToast(), AppDriver.lastToast().endsWith("输入数值不得超过1440分钟"));
        assertFalse(profile.isFinishing());
        // backend.calls() holds the request paths served, so this proves nothing was sent to the
        // server.
        assertFalse(backend.calls().contains("/followup/savePatientInfo"));

        profile.findViewById(R.id.tv_jzs_select).performClick();
        Activity family = AppDriver.next();
        tapTag(family, "高血压");
        family.findViewById(R.id.btn_save).performClick();
        assertEquals("请选择家庭关系", AppDriver.lastToast());
        assertFalse(family.isFinishing());
        family.findViewById(R.id.tv_back).performClick(); // leaving with a change asks first
        AppDriver.idle();
        // The confirm dialog lives in the sub-screen's own decor view; its cancel button (否)
        // closes the screen without saving.
        family.getWindow().getDecorView().findViewById(R.id.mm_btn_cancel_new).performClick(); // 否
        AppDriver.idle();
        assertTrue(family.isFinishing());
    }

    /**
     * FollowupTests.nextServed is given the path of the request that loads the profile data, and
     * returns the screen it started.
     */
    private FragmentActivity openProfile() throws Exception {
        hub.findViewById(R.id.rll_jcxx_content).performClick();
        return FollowupTests.nextServed(backend, "/outpatient/editPatientEssentialInfo");
    }

    /**
     * Turns the wheel of the row to the item at index, then checks that the row now reads value;
     * index is a wheel position and value is the label expected there.
     */
    private static void pick(FragmentActivity activity, int row, String value, int index) {
        FollowupTests.pickWheel(activity, activity.findViewById(row), index);
        assertEquals(value, ((TextView) activity.findViewById(row)).getText().toString());
    }

    /** The "其他" tag of the food (tf_sw_list) or drug (tf_yw_list) allergies. */
    private static View otherTag(Activity allergies, int list) {
        // find returns the first "其他" under the given list; the loop then climbs through the
        // parents until one contains et_item_input, so the returned view holds both the tag and
        // its input.
        View tag = find(allergies.findViewById(list), "其他");
        while (tag.findViewById(R.id.et_item_input) == null) {
            tag = (View) tag.getParent();
        }
        return tag;
    }

    private static void tapTag(Activity activity, String name) {
        // Searching the whole window lets a tag be found in any of the screen's lists.
        tapTag(activity.getWindow().getDecorView(), name);
    }

    /** Taps a tag by its text: the touch goes to the text or, when it takes no taps, the tag around it. */
    private static void tapTag(View root, String name) {
        AppDriver.clickable(find(root, name)).performClick();
        // Running the looper applies the tag's selection before the next step reads the screen.
        AppDriver.idle();
    }

    /** The first TextView under view (hidden ones too) whose text is exactly text; null if none. */
    private static View find(View view, String text) {
        java.util.List<TextView> found = AppDriver.findTexts(view, text, false);
        return found.isEmpty() ? null : found.get(0);
    }
}
