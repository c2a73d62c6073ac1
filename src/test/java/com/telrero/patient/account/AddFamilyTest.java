/*
 * Drives the add-family flow under Robolectric against a LocalBackend installed fresh for each
 * test: log in to the Me tab, open the family list, open the verification screen, have the family
 * SMS code sent, then query unbound patients by that phone. One test takes the branch where
 * patients are found, picking one in a popup and confirming a forced binding; the other takes the
 * branch where none are found and fills the new member form. openVerification stores the family
 * list screen in a field, so each test can check that list again after the verification screen
 * finishes. Every server step is bracketed by a Watch taken before its click and served() after
 * it.
 */
package com.telrero.patient.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.AddFamilyActivity;
import com.telrero.patient.ui.AddFamilyVerificationActivity;
import com.telrero.patient.ui.MyFamilyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A member is added by phone and SMS code, either bound (patients found) or created (none found). */
@RunWith(RobolectricTestRunner.class)
public class AddFamilyTest {

    /**
     * Replaced before every test; tests seed patients through backend.accounts before the app logs
     * in.
     */
    private LocalBackend backend;

    @Before
    public void install() throws Exception {
        backend = AppDriver.agreedInstall();
    }

    /** Me tab, family row, its add control: the phone verification screen, with the family list kept for later. */
    private AddFamilyVerificationActivity openVerification(String phone) throws Exception {
        MainActivity main = AccountTests.loginToMe(backend, phone);
        // Counted before the click, so servedAfter waits for the list call this screen sends and
        // not an earlier one.
        int listed = AccountTests.count(backend, "/family/getFamilyList");
        AccountTests.click(main.findViewById(R.id.mine_family_content));
        family = AccountTests.next(MyFamilyActivity.class);
        AccountTests.servedAfter(backend, "/family/getFamilyList", listed);
        AccountTests.click(family.findViewById(R.id.family_add));
        return AccountTests.next(AddFamilyVerificationActivity.class);
    }

    /**
     * Null until openVerification runs; read after the verification screen has finished, to see
     * that the list was reloaded.
     */
    private MyFamilyActivity family;

    /** Enters the phone, has the family code sent to it and enters the code. */
    private void verify(AddFamilyVerificationActivity ver, String phone) throws Exception {
        ((EditText) ver.findViewById(R.id.edit_login_phone)).setText(phone);
        // Taken before the click, so served() waits for a code request sent after this point.
        AccountTests.Watch w1 = AccountTests.watch(backend, "/getVerCode");
        AccountTests.click(ver.findViewById(R.id.get_code));
        w1.served();
        assertEquals("验证码已发送", AppDriver.lastToast());
        ((EditText) ver.findViewById(R.id.phone_code)).setText(backend.accounts.lastCode(phone, AccountApi.MARK_FAMILY));
    }

    /** The view with this id in the popup added last to the decor view. */
    private static View topPopupView(AddFamilyVerificationActivity activity, int id) {
        // Child views are searched from last to first, so the popup added most recently wins when
        // an earlier popup is still attached with the same ids; null when no child has the id.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View found = decor.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void foundPatientIsBoundAfterForcing() throws Exception {
        // Only me logs in; grandma is bound to other, which later makes the server ask whether to
        // bind by force.
        AccountApi.Patient me = backend.accounts.registerWithProfile("13655000031", "孙立", "330102199207183138", "7");
        AccountApi.Patient other = backend.accounts.registerWithProfile("13655000032", "孙二", "330102199401024245", "7");
        AccountApi.Patient grandma = backend.accounts.addPatientRecord("13655000033", "孙桂兰", "310104196005055352");
        backend.accounts.bindFamily(other, grandma, "奶奶");
        AddFamilyVerificationActivity ver = openVerification("13655000031");

        // checked mistakes: no phone, no code, a wrong code
        int queried = AccountTests.count(backend, "/family/queryUnBindPatientByPhone");
        // The phone field is still empty, so the tap is refused on the device.
        AccountTests.click(ver.findViewById(R.id.to_login));
        assertEquals("请输入手机号", AppDriver.lastToast());
        verify(ver, "13655000033");
        // Kept before the field is cleared, to be entered again once the error cases are done.
        String code = backend.accounts.lastCode("13655000033", AccountApi.MARK_FAMILY);
        ((EditText) ver.findViewById(R.id.phone_code)).setText("");
        AccountTests.click(ver.findViewById(R.id.to_login));
        assertEquals("请输入验证码", AppDriver.lastToast());
        // Neither refused tap reached the server: the query count is unchanged.
        assertEquals(queried, AccountTests.count(backend, "/family/queryUnBindPatientByPhone"));
        ((EditText) ver.findViewById(R.id.phone_code)).setText("000000".equals(code) ? "111111" : "000000");
        // The wrong code is chosen to differ from the real one: if the real code is "000000",
        // "111111" is used.
        AccountTests.Watch w2 = AccountTests.watch(backend, "/family/queryUnBindPatientByPhone");
        AccountTests.click(ver.findViewById(R.id.to_login));
        w2.served();
        assertEquals("验证码错误", AppDriver.lastToast());

        ((EditText) ver.findViewById(R.id.phone_code)).setText(code);
        AccountTests.Watch w3 = AccountTests.watch(backend, "/family/queryUnBindPatientByPhone");
        AccountTests.click(ver.findViewById(R.id.to_login));
        w3.served();
        // The patients found for the phone are listed in a RecyclerView inside the popup.
        RecyclerView found = (RecyclerView) topPopupView(ver, R.id.recycle_main);
        assertNotNull(found);
        int bound = AccountTests.count(backend, "/family/bindPatientByPhone");
        // Saving with no row selected is refused locally; the next assert shows no bind call was
        // made.
        AccountTests.click(topPopupView(ver, R.id.mm_btn_save));
        assertEquals("请选择患者", AppDriver.lastToast());
        assertEquals(bound, AccountTests.count(backend, "/family/bindPatientByPhone"));

        // The row is matched by the patient number text, so the right record is picked even if
        // names were alike.
        AccountTests.click(AccountTests.row(found, "患者编号：" + grandma.patientId));
        AccountTests.Watch w4 = AccountTests.watch(backend, "/family/bindPatientByPhone");
        AccountTests.click(topPopupView(ver, R.id.mm_btn_save));
        w4.served();
        // bound to another account: the server asks, and yes binds by force
        assertEquals("孙桂兰已被其他账号绑定，是否强制绑定？", ((android.widget.TextView) topPopupView(ver, R.id.title_dialog)).getText().toString());
        // Nothing has been bound yet; the server only asked.
        assertFalse(me.family.containsKey(grandma.patientId));
        // Taken before the confirm tap because the list reload follows a successful bind; it is
        // served only after the bind call.
        AccountTests.Watch w6 = AccountTests.watch(backend, "/family/getFamilyList");
        AccountTests.Watch w5 = AccountTests.watch(backend, "/family/bindPatientByPhone");
        AccountTests.click(topPopupView(ver, R.id.home_mm_btn_save));
        w5.served();
        assertEquals("绑定成功", AppDriver.lastToast());
        assertTrue(me.family.containsKey(grandma.patientId));
        // Forcing moved grandma from the other account to me rather than sharing her.
        assertFalse(other.family.containsKey(grandma.patientId));
        assertTrue(ver.isFinishing());
        w6.served();
        // The reloaded list on the family screen now holds the bound patient.
        assertNotNull(AccountTests.row(family.findViewById(R.id.family_recycler), "孙桂兰"));
    }

    @Test
    public void unknownPhoneLeadsToTheNewMemberForm() throws Exception {
        // Registered with no family, so after the add the only family entry is the new member.
        AccountApi.Patient me = backend.accounts.registerWithProfile("13655000041", "李娜", "110108198811117578", "8");
        AddFamilyVerificationActivity ver = openVerification("13655000041");
        verify(ver, "13655000042");
        AccountTests.Watch w7 = AccountTests.watch(backend, "/family/queryUnBindPatientByPhone");
        AccountTests.click(ver.findViewById(R.id.to_login));
        w7.served();
        // The query found no patients for the new phone, so the app offers to add a member
        // instead.
        assertEquals("该手机号下暂无可绑定的患者，是否添加新的家庭成员？",
                ((android.widget.TextView) topPopupView(ver, R.id.title_dialog)).getText().toString());
        AccountTests.click(topPopupView(ver, R.id.home_mm_btn_save));
        AddFamilyActivity form = AccountTests.next(AddFamilyActivity.class);
        // The verified phone is carried into the form.
        assertEquals("13655000042", AccountTests.text(form, R.id.edit_register_phone));

        int sent = AccountTests.count(backend, "/family/addFamilyMember");
        AccountTests.click(form.findViewById(R.id.save_user));
        // An empty name is refused before anything is sent.
        assertEquals("请输入姓名", AppDriver.lastToast());
        ((EditText) form.findViewById(R.id.name)).setText("李小宝");
        ((EditText) form.findViewById(R.id.name_id)).setText("110108199002028684");
        AccountTests.click(form.findViewById(R.id.register_gx_content));
        // The relation list is a bottom dialog; the chosen text is stored as the relation.
        AccountTests.pickFromList("女儿");
        AccountTests.pickHospital(backend, form, "上海市", "上海市", "第二人民医院");
        // All the local steps so far sent no add request.
        assertEquals(sent, AccountTests.count(backend, "/family/addFamilyMember"));
        // Taken before the save so that the reload the add sets off is caught.
        AccountTests.Watch w9 = AccountTests.watch(backend, "/family/getFamilyList");
        AccountTests.Watch w8 = AccountTests.watch(backend, "/family/addFamilyMember");
        AccountTests.click(form.findViewById(R.id.save_user));
        w8.served();
        assertEquals("添加成功", AppDriver.lastToast());
        assertTrue(form.isFinishing());
        // Success closes both the form and the verification screen behind it.
        assertTrue(ver.isFinishing());

        // me started with no family, so the first key is the new member's id.
        String memberId = me.family.keySet().iterator().next();
        AccountApi.Patient member = backend.accounts.patientById(memberId);
        assertEquals("李小宝", member.name);
        assertEquals("13655000042", member.phone);
        assertEquals("女儿", me.family.get(memberId));
        // No gender was entered; the stored "2" matches the ID number's 17th digit, 8, which is
        // even.
        assertEquals("2", member.profile.get("gender"));
        w9.served();
        View row = AccountTests.row(family.findViewById(R.id.family_recycler), "李小宝");
        // The reloaded family list shows the relation picked on the form.
        assertEquals("女儿", ((android.widget.TextView) row.findViewById(R.id.family_item_gx)).getText().toString());
    }
}
