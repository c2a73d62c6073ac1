/*
 * Runs the family list of the Me tab against a fresh LocalBackend under Robolectric. The first
 * test seeds a patient with two bound relatives, marks the mother as the default member, checks
 * that the server and the stored preferences switch to acting for her even after another self-info
 * refresh, and then deletes the father through a confirm popup. The second test logs the same
 * phone in again straight on the backend, so the app's next family list call is refused and the
 * app signs out back to the welcome screen. Each server step is waited for through a Watch taken
 * before the tap that sends it.
 */
package com.telrero.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.MyFamilyActivity;
import com.telrero.patient.ui.WelcomeActivity;
import com.telrero.patient.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Me tab's family row lists the members; one becomes the default, one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /**
     * Set fresh before every test by install().
     */
    private LocalBackend backend;

    @Before
    public void install() throws Exception {
        backend = AppDriver.agreedInstall();
    }

    @Test
    public void defaultMemberIsActedForAndAnotherIsDeleted() throws Exception {
        // Both relatives exist only as patient records bound to me; only me logs in.
        AccountApi.Patient me = backend.accounts.registerWithProfile("13655000021", "冯建国", "440106196208153456", "7");
        AccountApi.Patient mother = backend.accounts.addPatientRecord("13655000022", "冯母", "440304195806232027");
        AccountApi.Patient father = backend.accounts.addPatientRecord("13655000023", "冯父", "440304195504121014");
        backend.accounts.bindFamily(me, mother, "母亲");
        backend.accounts.bindFamily(me, father, "父亲");
        MainActivity main = AccountTests.loginToMe(backend, "13655000021");

        // The list screen loads its data once on opening; this count is the base for both waits
        // below.
        int listed = AccountTests.count(backend, "/family/getFamilyList");
        AccountTests.click(main.findViewById(R.id.mine_family_content));
        MyFamilyActivity family = AccountTests.next(MyFamilyActivity.class);
        AccountTests.servedAfter(backend, "/family/getFamilyList", listed);
        RecyclerView list = family.findViewById(R.id.family_recycler);
        View mine = AccountTests.row(list, "冯建国");
        // The row of the logged-in patient carries the tag and has no delete control.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.family_item_tag).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_delete).getVisibility());
        assertNotNull(AccountTests.row(list, "冯父"));

        // 设为默认: the app acts for the mother from now on, also after later refreshes
        int refreshed = AccountTests.count(backend, "/patient/getSelfInfo");
        // Taken before the tap so served() waits for this set-default call.
        AccountTests.Watch w1 = AccountTests.watch(backend, "/family/setDefaultMember");
        AccountTests.click(AccountTests.row(list, "冯母").findViewById(R.id.family_item_tag_setting));
        w1.served();
        assertEquals(mother.patientId, me.defaultMember);
        // Setting the default also makes the app fetch self info again, which updates the stored
        // ids.
        AccountTests.servedAfter(backend, "/patient/getSelfInfo", refreshed);
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(AppDriver.app());
        assertTrue(prefs.getUserType());
        // The acted-for id becomes the mother's while the patient's own id stays in its own entry.
        assertEquals(mother.patientId, prefs.getSfzId());
        assertEquals(me.patientId, prefs.getPatientSelfId());
        assertEquals("冯母", AccountTests.text(main, R.id.mine_name));
        AccountTests.Watch w2 = AccountTests.watch(backend, "/patient/getSelfInfo");
        // A later refresh must not undo the choice, so the same preferences are checked again
        // after it.
        UserManager.getIntance().getUserInfoData();
        w2.served();
        assertTrue(prefs.getUserType());
        assertEquals(mother.patientId, prefs.getSfzId());
        // Waits for a second list load since opening: the first came when the screen opened, the
        // second after the default was set.
        AccountTests.servedAfter(backend, "/family/getFamilyList", listed + 1);
        assertEquals(View.VISIBLE, AccountTests.row(list, "冯母").findViewById(R.id.family_item_tag).getVisibility());

        // 删除 asks first; confirming removes the father from the family
        AccountTests.click(AccountTests.row(list, "冯父").findViewById(R.id.tv_delete));
        // The delete tap only opens a confirm popup; nothing is sent yet.
        assertEquals("确定删除该家庭成员？", AccountTests.text(family, R.id.title_dialog));
        AccountTests.Watch w4 = AccountTests.watch(backend, "/family/getFamilyList");
        AccountTests.Watch w3 = AccountTests.watch(backend, "/family/deleteFamilyMember");
        AccountTests.click(AccountTests.popupView(family, R.id.home_mm_btn_save));
        w3.served();
        // The backend's family of me no longer holds the father after the confirmed delete.
        assertFalse(me.family.containsKey(father.patientId));
        w4.served();
        // After the reload the father's row is gone and the mother's remains.
        assertNull(AccountTests.row(list, "冯父"));
        assertNotNull(AccountTests.row(list, "冯母"));
    }

    /** A login replaced by another device: the family list's call is refused with 401 and the app signs out. */
    @Test
    public void loginElsewhereSignsOut() throws Exception {
        // The ID number is the same as in the other test; each test has its own backend.
        backend.accounts.registerWithProfile("13655000024", "冯小明", "440106196208153456", "7");
        MainActivity main = AccountTests.loginToMe(backend, "13655000024");
        // A second login for the same phone made straight on the backend, not through the app,
        // replaces the session the app holds.
        backend.call("/patientLogin", LocalBackend.obj("username", "13655000024", "type", "0"));
        AccountTests.Watch w = AccountTests.watch(backend, "/family/getFamilyList");
        AccountTests.click(main.findViewById(R.id.mine_family_content));
        AccountTests.next(MyFamilyActivity.class);
        w.served();
        assertEquals("请重新登录", AppDriver.lastToast());
        assertFalse(SharedPreferenceUtil.getInstance(AppDriver.app()).getIsLogin());
        // After signing out, the next screen the app asks for is the welcome screen.
        AccountTests.next(WelcomeActivity.class);
    }
}
