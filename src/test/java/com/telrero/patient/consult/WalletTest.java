/*
 * Checks the wallet screen, IncomeDetailedActivity, which loads the patient's payments, refunds
 * and top-ups page by page from getPatientReceiptAndDisbursement into rv_list inside a
 * SmartRefreshLayout. install() only registers a patient, so each test seeds the backend before
 * openWallet() logs in and opens the wallet from the Me tab. rows() counts adapter items, the
 * measure of how many entries have loaded.
 */
package com.telrero.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.ConsultApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.IncomeDetailedActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet (钱包收益) pages the patient's payments and refunds. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private LocalBackend backend;
    private AccountApi.Patient patient;
    private static int logins;

    @Before
    public void install() throws Exception {
        backend = ConsultTests.install();
        patient = ConsultTests.register(backend, "1390000" + (1500 + ++logins), "孙七");
    }

    private IncomeDetailedActivity openWallet() throws Exception {
        // The login happens here, after each test's seeding, so the first page already includes
        // everything seeded.
        MainActivity main = ConsultTests.loginAs(backend, patient.phone);
        ConsultTests.tab(main, "我的");
        main.findViewById(R.id.tv_mine_wallet).performClick();
        // A lambda cannot assign a local variable, so the activity is passed out through a
        // one-element array.
        IncomeDetailedActivity[] wallet = new IncomeDetailedActivity[1];
        ConsultTests.serve(backend, () -> {
            try {
                wallet[0] = AppDriver.next();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "/api/orderPay/getPatientReceiptAndDisbursement");
        return wallet[0];
    }

    private static int rows(IncomeDetailedActivity wallet) {
        return ((RecyclerView) wallet.findViewById(R.id.rv_list)).getAdapter().getItemCount();
    }

    /** Ten rows a page, newest first; pulling up past the last page says there is no more. */
    @Test
    public void paymentsAndRefundsPageByPage() throws Exception {
        // Two consult payments, two refunds and seven top-ups make 11 entries: 10 fit on the first
        // page, and the oldest, the first payment, falls to the second.
        ConsultApi.Session consult = backend.consult.seedPaidConsult(patient.patientId, "302");
        backend.consult.refund(consult.orderNo, null);
        ConsultApi.Session other = backend.consult.seedPaidConsult(patient.patientId, "304");
        // The first refund has no failure reason, so it succeeds; this one is given a reason and
        // is expected to show as failed, with that reason on its row.
        backend.consult.refund(other.orderNo, "原路退回失败");
        for (int i = 0; i < 7; i++) {
            backend.consult.topUp(patient.patientId, "50");
        }
        IncomeDetailedActivity wallet = openWallet();
        AppDriver.until(() -> rows(wallet) == 10);
        assertEquals(View.GONE, wallet.findViewById(R.id.no_data).getVisibility());
        RecyclerView list = wallet.findViewById(R.id.rv_list);
        View failed = ConsultTests.row(list, R.id.tv_order_state, "退款失败");
        assertEquals("原路退回失败", ((android.widget.TextView) failed.findViewById(R.id.tv_order_fail_reason)).getText().toString());
        assertTrue(ConsultTests.row(list, R.id.tv_order_state, "退款成功") != null);
        assertTrue(ConsultTests.row(list, R.id.tv_order_state, "微信充值") != null);
        assertTrue(ConsultTests.row(list, R.id.tv_order_name, "陈静") != null);
        assertTrue("the oldest is on the next page", ConsultTests.row(list, R.id.tv_order_name, "李强") == null);

        SmartRefreshLayout refresh = wallet.findViewById(R.id.refreshLayout);
        // autoLoadMore triggers the next page request, which serve is given as the expected path.
        ConsultTests.serve(backend, refresh::autoLoadMore, "/api/orderPay/getPatientReceiptAndDisbursement");
        AppDriver.until(() -> rows(wallet) == 11);
        View oldest = ConsultTests.row(wallet.findViewById(R.id.rv_list), R.id.tv_order_name, "李强");
        assertEquals("提问支出", ((android.widget.TextView) oldest.findViewById(R.id.tv_order_state)).getText().toString());
        assertEquals("15", ((android.widget.TextView) oldest.findViewById(R.id.tv_order_money)).getText().toString());
        // The oldest row shows the first seeded consult's order number.
        assertEquals(consult.orderNo, ((android.widget.TextView) oldest.findViewById(R.id.tv_order_no)).getText().toString());

        // A third load finds nothing more: a toast is shown and the count stays at 11.
        ConsultTests.serve(backend, refresh::autoLoadMore, "/api/orderPay/getPatientReceiptAndDisbursement");
        ConsultTests.toast("没有更多数据");
        assertEquals(11, rows(wallet));
    }

    /** An empty wallet shows its no-data label. */
    @Test
    public void emptyWallet() throws Exception {
        IncomeDetailedActivity wallet = openWallet();
        // With nothing seeded, the first page is empty and the no-data label shows instead of
        // rows.
        AppDriver.until(() -> wallet.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(wallet));
    }
}
