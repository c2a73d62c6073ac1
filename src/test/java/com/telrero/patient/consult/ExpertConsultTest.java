/*
 * Covers the consulting screen's expert list and the paid text consult against the in-process
 * backend. Each test registers a new patient, logs in and opens the consulting screen through
 * openConsulting. Lists and rows are then found through experts and expert, which pick the
 * fragment page by its type argument. Filtering goes through filter, which taps a tab title and
 * clicks an entry in the first visible drop-down list that openList finds. Payment is followed up
 * to the point where the app would hand over to the payment app; the test then marks the order
 * paid on the backend so the next tap opens the consult.
 */
package com.telrero.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.chat.AskActivity;
import com.telrero.patient.fragment.MedicineConsultingFragment;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.ConsultApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.MedicineConsultingActivity;
import com.telrero.patient.ui.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 3: the experts of the consulting screen and the paid text consult. */
@RunWith(RobolectricTestRunner.class)
public class ExpertConsultTest {

    /**
     * Reassigned before every test, so no backend state carries over.
     */
    private LocalBackend backend;
    private AccountApi.Patient patient;
    /**
     * Set by openConsulting; stays null in a test that has not called it.
     */
    private MainActivity main;
    /**
     * Static counter giving each test its own phone number, ending 1201, 1202 and so on.
     */
    private static int logins;

    @Before
    public void install() throws Exception {
        backend = ConsultTests.install();
        patient = ConsultTests.register(backend, "1390000" + (1200 + ++logins), "李四");
    }

    private MedicineConsultingActivity openConsulting() throws Exception {
        main = ConsultTests.loginAs(backend, patient.phone);
        main.findViewById(R.id.yzx_content).performClick();
        MedicineConsultingActivity consulting = AppDriver.next();
        // Page 0 fills after a fetch, so it waits for at least one expert before returning.
        AppDriver.until(() -> experts(consulting, 0).getAdapter().getItemCount() > 0);
        return consulting;
    }

    /** The expert list of a page: 0 all experts, 1 the experts consulted before. */
    private static RecyclerView experts(MedicineConsultingActivity consulting, int type) {
        // Fragments without a created view are skipped, so a page must have been shown before its
        // list can be found.
        for (Fragment f : consulting.getSupportFragmentManager().getFragments()) {
            if (f instanceof MedicineConsultingFragment && f.getArguments().getInt("type") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.drug_list_one);
            }
        }
        // A page that is not shown fails the test here rather than returning null.
        throw new AssertionError("no page " + type);
    }

    private static View expert(MedicineConsultingActivity consulting, int type, String name) {
        // Rows are matched by their tv_name text; a missing row fails with the name in the
        // message.
        View row = ConsultTests.row(experts(consulting, type), R.id.tv_name, name);
        assertNotNull(name + " not listed", row);
        return row;
    }

    /** Picks an entry of a filter tab (the drop-down menu's list). */
    private static void filter(MedicineConsultingActivity consulting, String tab, String entry) {
        // The window's root view is searched, so the tab title and its drop-down are found
        // anywhere in it.
        View page = experts(consulting, 0).getRootView();
        ConsultTests.tapText(page, tab);
        // The drop-down appears only after the tab is tapped; openList returns the first visible
        // one.
        ListView options = openList(page);
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            // Entries are compared with equals against the adapter items, so the adapter must hold
            // the entry strings themselves.
            if (entry.equals(options.getAdapter().getItem(i))) {
                // The row view passed in is built fresh for that position, since the list may not
                // have laid it out yet.
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                return;
            }
        }
        throw new AssertionError(entry + " not offered");
    }

    private static ListView openList(View root) {
        // Only a list that is visible and actually shown counts, which skips drop-downs that are
        // attached but hidden.
        if (root instanceof ListView && root.getVisibility() == View.VISIBLE && root.isShown()) {
            return (ListView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Searches depth-first in child order, and the first match wins.
                ListView found = openList(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no shown list exists under root.
        return null;
    }

    /** The signed pharmacist's card over the experts, filtered by area and name; the history page lists the experts consulted. */
    @Test
    public void findAnExpert() throws Exception {
        // Signed to pharmacist 301 with one paid consult with 304; the card shows 301's name, and
        // the history page lists only 304.
        backend.consult.seedSigned(patient.patientId, 301);
        backend.consult.seedPaidConsult(patient.patientId, "304");
        MedicineConsultingActivity consulting = openConsulting();
        AppDriver.until(() -> "王芳".contentEquals(((TextView) consulting.findViewById(R.id.mine_qy_name)).getText()));
        assertEquals(4, experts(consulting, 0).getAdapter().getItemCount()); // the pharmacists with a consult fee
        TextView fee = expert(consulting, 0, "陈静").findViewById(R.id.tv_twzx_price);
        // The consult fee is shown per consult.
        assertEquals("30元/次", fee.getText().toString());
        assertEquals("999+", ((TextView) expert(consulting, 0, "陈静").findViewById(R.id.tv_zx_count)).getText().toString());

        // The area filter sends a new query, and once it is answered the list shrinks to two.
        ConsultTests.serve(backend, () -> filter(consulting, "所在地区", "上海市"),
                "/api/expertConsult/queryExpertUserInfoByParams");
        AppDriver.until(() -> experts(consulting, 0).getAdapter().getItemCount() == 2);
        expert(consulting, 0, "陈静");
        ((EditText) experts(consulting, 0).getRootView().findViewById(R.id.et_search)).setText("刘");
        // A search term narrows the list to one expert.
        ConsultTests.tap(backend, experts(consulting, 0).getRootView().findViewById(R.id.tv_search), "/api/expertConsult/queryExpertUserInfoByParams");
        AppDriver.until(() -> experts(consulting, 0).getAdapter().getItemCount() == 1);
        expert(consulting, 0, "刘洋");

        // The second page is the type 1 list of experts consulted before.
        consulting.findViewById(R.id.tv_page_tab_2).performClick();
        AppDriver.until(() -> experts(consulting, 1).getAdapter().getItemCount() == 1);
        View history = expert(consulting, 1, "陈静").findViewById(R.id.tv_zxjl);
        assertEquals(View.VISIBLE, history.getVisibility());
        history.performClick();
        Activity ask = AppDriver.next();
        assertTrue(ask instanceof AskActivity);
        // The history link opens the consult with the expert's id in doctId.
        assertEquals("304", ask.getIntent().getStringExtra("doctId"));
    }

    /**
     * The text consult must be paid: no pay method ticked is refused; WeChat cannot be launched here, so the
     * order stays unpaid and the loading view goes away; paid (the provider's report), the consult opens.
     */
    @Test
    public void paidTextConsult() throws Exception {
        MedicineConsultingActivity consulting = openConsulting();
        // The first tap waits for isExpertConsult, and the paid-consult notice follows.
        ConsultTests.tap(backend, expert(consulting, 0, "李强").findViewById(R.id.ll_twzx), "/api/expertConsult/isExpertConsult");
        AppDriver.until(() -> ConsultTests.popup(consulting, R.id.mm_btn_agree) != null);
        ConsultTests.popup(consulting, R.id.mm_btn_agree).performClick(); // the paid-consult notice
        AppDriver.idle();
        // The pay dialog is reached through its method list's root view, so the price and the
        // button are read from the same dialog.
        View payDialog = ConsultTests.popup(consulting, R.id.rv_pay_select).getRootView();
        assertEquals("¥15", ((TextView) payDialog.findViewById(R.id.rv_pay_price)).getText().toString());
        // With no method ticked, the tap is refused with a toast and no order is created.
        payDialog.findViewById(R.id.mm_btn_agree).performClick();
        ConsultTests.toast("请选择支付方式");
        assertTrue(backend.consult.orders(patient.patientId).isEmpty());

        RecyclerView methods = payDialog.findViewById(R.id.rv_pay_select);
        View wechat = ConsultTests.row(methods, R.id.tv_name, "微信");
        wechat.performClick();
        // With the 微信 row ticked, the order is created and prepayment info fetched before the
        // launch is tried.
        ConsultTests.tap(backend, payDialog.findViewById(R.id.mm_btn_agree), "/api/orderInfo/createOrderNo", "/api/orderInfo/getPrepaymentInfo");
        AppDriver.idle();
        ConsultTests.toast("无法打开微信支付，请确认已安装微信");
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog must be closed after the failed launch.
        assertFalse("loading view left up", loading != null && loading.isShowing());
        assertEquals(1, backend.consult.orders(patient.patientId).size());
        ConsultApi.Order order = backend.consult.orders(patient.patientId).get(0);
        // The order stays unpaid (payStatus 0) for pharmacist 302 at 15, matching the ¥15 shown.
        assertEquals(0, order.payStatus);
        assertEquals("302", order.doctorId);
        assertEquals(new java.math.BigDecimal("15"), order.money);

        // unpaid, the consult does not open: the notice comes again
        ConsultTests.tap(backend, expert(consulting, 0, "李强").findViewById(R.id.ll_twzx), "/api/expertConsult/isExpertConsult");
        // Waits until the pay dialog is gone and the notice is shown again; no activity has been
        // started.
        AppDriver.until(() -> AppDriver.findText(consulting.getWindow().getDecorView(), "¥15") == null
                && ConsultTests.popup(consulting, R.id.mm_btn_agree) != null);
        assertEquals(null, AppDriver.next());

        // Once the backend marks the order paid, the same tap opens the consult.
        backend.consult.markPaid(order.orderNo);
        ConsultTests.tap(backend, expert(consulting, 0, "李强").findViewById(R.id.ll_twzx), "/api/expertConsult/isExpertConsult");
        AppDriver.until(() -> org.robolectric.Shadows.shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        Activity ask = AppDriver.next();
        assertTrue(String.valueOf(ask), ask instanceof AskActivity);
        assertEquals("302", ask.getIntent().getStringExtra("doctId"));
    }

    /** A patient whose profile is not complete is sent to complete it before a text consult. */
    @Test
    public void unregisteredPatientCompletesTheProfileFirst() throws Exception {
        // Removed before login, so the profile the app fetches lacks the card number.
        patient.profile.remove("cardId");
        MedicineConsultingActivity consulting = openConsulting();
        expert(consulting, 0, "王芳").findViewById(R.id.ll_twzx).performClick();
        AppDriver.idle();
        assertNotNull(AppDriver.findText(consulting.getWindow().getDecorView(), "图文咨询需要完善个人信息"));
        // The check happens on the phone, before any isExpertConsult call.
        assertFalse(backend.calls().contains("/api/expertConsult/isExpertConsult"));
        // Confirming the prompt opens RegisterActivity.
        ConsultTests.popup(consulting, R.id.home_mm_btn_save).performClick();
        Activity register = AppDriver.next();
        assertTrue(String.valueOf(register), register instanceof RegisterActivity);
    }

    /** The signed pharmacist's card cannot be loaded (HTTP 500, no body): 请求失败 is shown and the experts still list. */
    @Test
    public void failedSignedPharmacistLookupSaysSo() throws Exception {
        backend.consult.seedSigned(patient.patientId, 301);
        // Only the next contractDoctor answer fails, with status 500 and an empty body.
        backend.answerNext("/pharmacist/contractDoctor", 500, "");
        MedicineConsultingActivity consulting = openConsulting();
        ConsultTests.toast("请求失败");
        assertFalse(consulting.isFinishing());
        // The card stays without the signed name, while the expert list still fills.
        assertFalse("王芳".contentEquals(((TextView) consulting.findViewById(R.id.mine_qy_name)).getText()));
        expert(consulting, 0, "陈静");
    }
}
