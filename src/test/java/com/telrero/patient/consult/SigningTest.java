/*
 * Exercises the Me tab's signing screen, MineSigningActivity, against a LocalBackend: searching,
 * requesting, withdrawing, accepting and ending a signing, and scanning or linking a pharmacist
 * code. login() registers a fresh patient with no signing and leaves main on the home screen.
 * openSigning() opens the screen and returns it only after the list has loaded. button() locates a
 * pharmacist's row and returns its sign button, whose text and enabled state follow the backend
 * contract. scan() carries out the QrScanActivity round trip by hand, and assertPending() checks
 * for a request that has not yet been accepted.
 */
package com.telrero.patient.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.MineSigningActivity;
import com.telrero.patient.ui.QrScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Signing a pharmacist from the Me tab (我的签约). */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    private LocalBackend backend;
    private AccountApi.Patient patient;
    private MainActivity main;
    /**
     * Static so each test instance registers a new phone number (1101, 1102, and so on).
     */
    private static int logins;

    @Before
    public void login() throws Exception {
        backend = ConsultTests.install();
        String phone = "1390000" + (1100 + ++logins);
        patient = ConsultTests.register(backend, phone, "张三");
        main = ConsultTests.loginAs(backend, phone);
    }

    private MineSigningActivity openSigning() throws Exception {
        ConsultTests.tab(main, "我的");
        main.findViewById(R.id.mine_qy_content).performClick();
        MineSigningActivity signing = AppDriver.next();
        // Both conditions are needed: the list request must have been made and the adapter filled,
        // so every test starts from loaded rows.
        AppDriver.until(() -> backend.calls().contains("/pharmacist/getMyPharmacistList")
                && list(signing).getAdapter().getItemCount() > 0);
        return signing;
    }

    private static RecyclerView list(Activity signing) {
        return signing.findViewById(R.id.mine_signing_list);
    }

    /**
     * Fails with the pharmacist's name if the row is missing, rather than with a null pointer on
     * findViewById.
     */
    private static View button(Activity signing, String name) {
        View row = ConsultTests.row(list(signing), R.id.qy_item_name, name);
        assertNotNull(name + " not listed", row);
        return row.findViewById(R.id.qy_item_qy);
    }

    /** The hospital's pharmacists, searchable; a request is pending until accepted and can be withdrawn. */
    @Test
    public void signRequestIsPendingAndCanBeWithdrawn() throws Exception {
        MineSigningActivity signing = openSigning();
        assertEquals(3, list(signing).getAdapter().getItemCount()); // 第一人民医院's three pharmacists
        ((EditText) signing.findViewById(R.id.et_search)).setText("李");
        AppDriver.until(() -> list(signing).getAdapter().getItemCount() == 1);
        assertNotNull(ConsultTests.row(list(signing), R.id.qy_item_name, "李强"));
        ((EditText) signing.findViewById(R.id.et_search)).setText("");
        AppDriver.until(() -> list(signing).getAdapter().getItemCount() == 3);

        // The sign button opens a confirm popup naming the pharmacist; its mm_btn_save sends the
        // request.
        button(signing, "王芳").performClick();
        AppDriver.idle();
        assertEquals("王芳", ((TextView) ConsultTests.popup(signing, R.id.mine_qy_name)).getText().toString());
        ConsultTests.tap(backend, ConsultTests.popup(signing, R.id.mm_btn_save), "/pharmacist/conMyPharmacist");
        ConsultTests.toast("发送成功，请耐心等待");
        assertPending(301);
        // While a request is pending, its button switches to the withdraw label and the other
        // pharmacists' buttons are disabled.
        AppDriver.until(() -> "撤销签约".contentEquals(((TextView) button(signing, "王芳")).getText()));
        assertFalse("no second request while one is pending", button(signing, "李强").isEnabled());

        // A second click on the pending button opens a different popup, confirmed through
        // home_mm_btn_save, which cancels the request.
        button(signing, "王芳").performClick();
        AppDriver.idle();
        ConsultTests.tap(backend, ConsultTests.popup(signing, R.id.home_mm_btn_save), "/pharmacist/cancelMyPharmacist");
        ConsultTests.toast("撤销成功");
        // Withdrawing removes the contract entirely rather than marking it.
        assertNull(backend.consult.contract(patient.patientId));
        AppDriver.until(() -> "签约".contentEquals(((TextView) button(signing, "王芳")).getText()));
    }

    /** Accepted by the pharmacist, the card shows them; leaving (解约) ends the signing. */
    @Test
    public void acceptedSigningShowsTheCardAndCanBeLeft() throws Exception {
        MineSigningActivity signing = openSigning();
        button(signing, "李强").performClick();
        AppDriver.idle();
        ConsultTests.tap(backend, ConsultTests.popup(signing, R.id.mm_btn_save), "/pharmacist/conMyPharmacist");
        // Acceptance happens directly in the backend, so the screen is finished and reopened to
        // load the accepted state.
        backend.consult.acceptSigning(patient.patientId, 302);
        signing.finish();
        AppDriver.idle();

        signing = openSigning();
        // signing is reassigned above, so it is not effectively final and cannot be captured by
        // the lambdas below; screen is a final alias for them.
        MineSigningActivity screen = signing;
        AppDriver.until(() -> screen.findViewById(R.id.qy_content).getVisibility() == View.VISIBLE);
        assertEquals("李强", ((TextView) signing.findViewById(R.id.mine_qy_name)).getText().toString());
        assertEquals("第一人民医院", ((TextView) signing.findViewById(R.id.mine_qy_address)).getText().toString());
        assertEquals("副主任药师", ((TextView) signing.findViewById(R.id.mine_qy_yisheng)).getText().toString());
        // Once signed, the pharmacist is shown on the card and left out of the list.
        assertNull("the signed one is on the card, not in the list", ConsultTests.row(list(signing), R.id.qy_item_name, "李强"));

        signing.findViewById(R.id.mine_qy_jy).performClick();
        AppDriver.idle();
        // Leaving is confirmed through the popup's mm_btn_save, which calls terMyPharmacist.
        ConsultTests.tap(backend, ConsultTests.popup(signing, R.id.mm_btn_save), "/pharmacist/terMyPharmacist");
        ConsultTests.toast("解约成功");
        assertNull(backend.consult.contract(patient.patientId));
        // The patient object from register is expected to read an empty doctorId after leaving.
        assertEquals("", patient.doctorId);
        AppDriver.until(() -> screen.findViewById(R.id.qy_content).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, signing.findViewById(R.id.qy_empty).getVisibility());
    }

    /** A scanned pharmacist of another hospital: the patient moves to that hospital, then the request goes out. */
    @Test
    public void scannedPharmacistOfAnotherHospital() throws Exception {
        MineSigningActivity signing = openSigning();
        // A code with doctorCode 304 makes the screen fetch that doctor through getSelfInfo before
        // showing the sign popup.
        ConsultTests.serve(backend, () -> scan(signing, "https://mtm.medapp.example/qr?doctorCode=304"),
                "/doctor/getSelfInfo");
        AppDriver.until(() -> {
            // Each check advances the main looper by 600 ms, so work posted with a delay can run
            // before the popup is looked for.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
            return ConsultTests.popup(signing, R.id.mm_btn_save) != null;
        });
        assertEquals("陈静", ((TextView) ConsultTests.popup(signing, R.id.mine_qy_name)).getText().toString());
        ConsultTests.popup(signing, R.id.mm_btn_save).performClick();
        AppDriver.idle();
        assertNotNull(AppDriver.findText(signing.getWindow().getDecorView(), "当前医生所在医院与APP注册所选医院不一致，是否切换医院并签约?"));
        // Confirming the hospital switch is expected to update the patient's hospital first and
        // then send the signing request.
        ConsultTests.tap(backend, ConsultTests.popup(signing, R.id.home_mm_btn_save), "/patient/updateHospitalByPatient", "/pharmacist/conMyPharmacist");
        assertEquals("第二人民医院", patient.hName);
        assertPending(304);
    }

    /** A QR text that is no pharmacist code, and signing (by the list, by scanning, by link) while signed. */
    @Test
    public void wrongCodeAndSigningWhileSigned() throws Exception {
        MineSigningActivity signing = openSigning();
        // Text with no doctorCode is rejected with a toast.
        scan(signing, "hello");
        ConsultTests.toast("请扫描正确医生/药师二维码");

        button(signing, "王芳").performClick();
        AppDriver.idle();
        ConsultTests.tap(backend, ConsultTests.popup(signing, R.id.mm_btn_save), "/pharmacist/conMyPharmacist");
        backend.consult.acceptSigning(patient.patientId, 301);
        signing.finish();
        main.finish();
        AppDriver.idle();

        // the mpatient link with a doctorCode: the home screen (which reloads the profile, now naming the
        // signed pharmacist) opens the signing screen for that code, which refuses while signed
        Intent link = new Intent(AppDriver.app(), MainActivity.class)
                .putExtra("uri", Uri.parse("mpatient://open?type=signDoctor&doctorCode=302"));
        main = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        AppDriver.until(() -> Shadows.shadowOf(AppDriver.app()).peekNextStartedActivity() != null
                && MineSigningActivity.class.getName().equals(
                Shadows.shadowOf(AppDriver.app()).peekNextStartedActivity().getComponent().getClassName()));
        MineSigningActivity linked = AppDriver.next();
        AppDriver.until(() -> "请先与当前签约医生/药师解约".equals(AppDriver.lastToast()));
        // The refusal happens before any sign popup is shown.
        assertNull(ConsultTests.popup(linked, R.id.mm_btn_save));

        button(linked, "李强").performClick();
        AppDriver.idle();
        ConsultTests.toast("请先与签约医生/药师解约");
        // Clears the recorded toasts, so the next check sees only the toast from the capture click
        // and not the list button's identical one.
        org.robolectric.shadows.ShadowToast.reset();
        // A different capture view from the one scan() clicks.
        linked.findViewById(R.id.iv_capture_layout).performClick();
        AppDriver.idle();
        ConsultTests.toast("请先与签约医生/药师解约");
        // Neither refused attempt changes the signed contract with 301.
        assertTrue(backend.consult.contract(patient.patientId).signed);
        assertEquals(301, backend.consult.contract(patient.patientId).phaId);
    }

    /** The scan button opens QrScanActivity, which hands back the QR code's text. */
    private static void scan(MineSigningActivity signing, String text) {
        // Granting the camera permission lets the scan click go straight to starting
        // QrScanActivity.
        Shadows.shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.CAMERA);
        signing.findViewById(R.id.iv_capture_layout_empty).performClick();
        AppDriver.idle();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(signing).getNextStartedActivityForResult();
        assertEquals(QrScanActivity.class.getName(), request.intent.getComponent().getClassName());
        // The scanner is built from the exact intent the signing screen started, then given typed
        // text instead of a camera read.
        QrScanActivity qr = Robolectric.buildActivity(QrScanActivity.class, request.intent).setup().get();
        ((EditText) qr.findViewById(R.id.qr_scan_input)).setText(text);
        qr.findViewById(R.id.qr_scan_confirm).performClick();
        // Confirming must finish the scanner with its result set.
        assertTrue(qr.isFinishing());
        // Robolectric does not deliver activity results by itself, so the scanner's result code
        // and intent are passed back to the signing screen by hand.
        Shadows.shadowOf(signing).receiveResult(request.intent, Shadows.shadowOf(qr).getResultCode(),
                Shadows.shadowOf(qr).getResultIntent());
        AppDriver.idle();
    }

    /**
     * Pending means a contract exists for that pharmacist but is not yet signed.
     */
    private void assertPending(int phaId) {
        assertNotNull(backend.consult.contract(patient.patientId));
        assertEquals(phaId, backend.consult.contract(patient.patientId).phaId);
        assertFalse(backend.consult.contract(patient.patientId).signed);
    }
}
