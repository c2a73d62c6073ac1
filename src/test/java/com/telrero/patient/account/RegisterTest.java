/*
 * Tests SMS login and registration under Robolectric against a LocalBackend installed fresh for
 * each test, with the terms already agreed. An unseen phone lands on RegisterActivity: the first
 * test walks the form's local checks, a server refusal of an ID number already in use, and a
 * successful save, then checks the stored profile, the pharmacist contract, the saved login and
 * the Me tab. Other tests cover a login reply without a chat account, a name holding a backslash
 * followed by "u", and skipping the form, after which the Me tab leads back to the form.
 */
package com.telrero.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.RegisterActivity;
import com.telrero.patient.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A phone the server has not seen logs in and registers (or skips the form). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private LocalBackend backend;

    @Before
    public void install() throws Exception {
        backend = AppDriver.agreedInstall();
    }

    @Test
    public void newPhoneRegistersAndLandsOnHome() throws Exception {
        Activity next = AccountTests.login(backend, "13655000001");
        assertTrue(String.valueOf(next), next instanceof RegisterActivity);
        RegisterActivity form = (RegisterActivity) next;
        // The phone used to log in is carried into the form.
        assertEquals("13655000001", AccountTests.text(form, R.id.edit_register_phone));

        // checked mistake: an empty name is refused on the phone, nothing is sent
        int sent = AccountTests.count(backend, "/register/register");
        AccountTests.click(form.findViewById(R.id.save_user));
        assertEquals("请输入姓名", AppDriver.lastToast());

        ((EditText) form.findViewById(R.id.name)).setText("吴晓东");
        ((EditText) form.findViewById(R.id.name_id)).setText("330102199401024246");
        AccountTests.click(form.findViewById(R.id.save_user));
        assertEquals("请输入正确的身份证号码", AppDriver.lastToast()); // wrong check digit
        ((EditText) form.findViewById(R.id.name_id)).setText("110101199003071233");
        // The birth date is filled from the ID number's 7th to 14th digits: 19900307 gives
        // 1990-03-07.
        assertEquals("1990-03-07", AccountTests.text(form, R.id.birth));
        // The 17th digit of this ID number is 3, an odd digit, and the form shows male.
        assertEquals("男", AccountTests.text(form, R.id.register_sex));
        AccountTests.pickHospital(backend, form, "北京市", "北京市", "第一人民医院");
        assertEquals("第一人民医院", AccountTests.text(form, R.id.hospital_name));
        AccountTests.pickPharmacist(backend, form, "王芳");
        assertEquals("王芳", AccountTests.text(form, R.id.doctor_name));
        // The hospital and pharmacist pickers called their own paths, but no register call was
        // made.
        assertEquals(sent, AccountTests.count(backend, "/register/register"));

        // the server refuses an ID card number another patient has; the form stays
        backend.accounts.addPatientRecord("13655000009", "吴某", "110101199003071233");
        // The ID number entered is now held by another record, so this save is refused by the
        // server.
        AccountTests.Watch refused = AccountTests.watch(backend, "/register/register");
        AccountTests.click(form.findViewById(R.id.save_user));
        refused.served();
        assertEquals("该证件号码已被其他患者使用", AppDriver.lastToast());
        assertFalse(form.isFinishing());
        // The refused save left the record for this phone without a name.
        assertEquals(null, backend.accounts.patient("13655000001").name);

        ((EditText) form.findViewById(R.id.name_id)).setText("440105197703051113");
        AccountTests.Watch w1 = AccountTests.watch(backend, "/register/register");
        AccountTests.click(form.findViewById(R.id.save_user));
        w1.served();
        MainActivity main = AccountTests.next(MainActivity.class);

        AccountApi.Patient p = backend.accounts.patient("13655000001");
        assertEquals("吴晓东", p.name);
        // The stored card id is the second number entered; its 17th digit is 1, odd, stored as
        // gender "1".
        assertEquals("440105197703051113", p.profile.get("cardId"));
        assertEquals("1", p.profile.get("gender"));
        // The hospital picked, 第一人民医院, is stored as hospital id "7".
        assertEquals("7", p.hId);
        assertEquals("本人", p.profile.get("relation"));
        assertEquals(301, backend.consult.contract(p.patientId).phaId); // the pharmacist was asked to sign
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(AppDriver.app());
        assertTrue(prefs.getIsLogin());
        // The saved own id is the id the server gave the new patient.
        assertEquals(p.patientId, prefs.getPatientSelfId());

        AppDriver.until(() -> AppDriver.findText(main.getWindow().getDecorView(), "我的") != null);
        AccountTests.tapText(main, "我的");
        AppDriver.until(() -> AppDriver.findText(main.getWindow().getDecorView(), "吴晓东") != null);
    }

    /** A login reply without a chat account is undone, as LoginActivity's check intends (no chat login as "null"). */
    @Test
    public void loginWithoutChatAccountIsUndone() throws Exception {
        AccountApi.Patient p = backend.accounts.registerWithProfile("13655000003", "沈默", "310104196309096460", "7");
        // Cleared after registration, so the login reply carries no chat account.
        p.hxAccount = null;
        AccountTests.login(backend, "13655000003");
        assertEquals("登录失败", AppDriver.lastToast());
        assertFalse(SharedPreferenceUtil.getInstance(AppDriver.app()).getIsLogin());
        // The login was undone before any next screen was asked for.
        assertEquals(null, AppDriver.next());
    }

    /** A patient whose name holds a backslash before "u" logs in: the replies stay JSON, so the app stays logged in. */
    @Test
    public void nameWithBackslashStaysLoggedIn() throws Exception {
        backend.accounts.registerWithProfile("13655000004", "C:\\users", "310104196309096460", "7");
        MainActivity main = AccountTests.loginToMe(backend, "13655000004");
        // Waits until the name shows exactly as registered, then runs the looper a little longer
        // so later replies are handled too.
        AppDriver.until(() -> "C:\\users".equals(AccountTests.text(main, R.id.mine_name)));
        AppDriver.settle(6, 25);
        assertTrue(SharedPreferenceUtil.getInstance(AppDriver.app()).getIsLogin());
        assertFalse(main.isFinishing());
    }

    @Test
    public void skippingTheFormStillLogsIn() throws Exception {
        // An unseen phone always lands on the form here, so the cast holds.
        RegisterActivity form = (RegisterActivity) AccountTests.login(backend, "13655000002");
        AccountTests.Watch w2 = AccountTests.watch(backend, "/register/patientSkipWriteInfo");
        AccountTests.click(form.findViewById(R.id.register_skip));
        w2.served();
        MainActivity main = AccountTests.next(MainActivity.class);
        assertNotNull(main);
        // The backend records that the form was skipped.
        assertTrue(backend.accounts.patient("13655000002").skippedInfo);
        AppDriver.until(() -> AppDriver.findText(main.getWindow().getDecorView(), "我的") != null);
        AccountTests.tapText(main, "我的");
        // With no name on record the Me tab shows 匿名.
        AppDriver.until(() -> AppDriver.findText(main.getWindow().getDecorView(), "匿名") != null);
        // the profile is still to be completed: the Me tab's card leads to the form again (mode 3)
        AccountTests.click(main.findViewById(R.id.ll_mine_click));
        RegisterActivity again = AccountTests.next(RegisterActivity.class);
        // The skip button is not shown when the form is opened again from the Me tab.
        assertFalse(again.findViewById(R.id.register_skip).isShown());
    }
}
