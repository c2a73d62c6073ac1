/*
 * Drives the profile editor in Robolectric against an in-process backend. Each test registers a
 * patient, logs in to the Me tab, opens the editor through openProfile, and then checks both the
 * screen and the backend's stored patient record. Backend replies are awaited by counting a path's
 * served calls before an action and then waiting for a newer one, so assertions only read data
 * after the screen's request has been answered. The avatar test hands the gallery and crop results
 * back by hand through the shadow activity. The scan helper runs the scan screen itself and
 * returns its result the same way.
 */
package com.telrero.patient.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.QrScanActivity;
import com.telrero.patient.ui.SelectAddressActivity;
import com.telrero.patient.ui.UserEditActivity;
import com.telrero.patient.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The Me tab's profile card opens UserEditActivity, which saves the profile, the avatar, and ends a signing. */
@RunWith(RobolectricTestRunner.class)
public class UserEditTest {

    /**
     * Reassigned before every test from what agreedInstall returns, so no backend state carries
     * over between tests.
     */
    private LocalBackend backend;

    @Before
    public void install() throws Exception {
        backend = AppDriver.agreedInstall();
    }

    /** Logs in and opens the profile from the Me tab once it has loaded. */
    private UserEditActivity openProfile(MainActivity main) throws Exception {
        // The count is taken before the tap, so servedAfter waits for a profile fetch newer than
        // any served while the Me tab loaded.
        int loaded = AccountTests.count(backend, "/patient/getSelfInfo");
        AccountTests.click(main.findViewById(R.id.ll_mine_click));
        UserEditActivity edit = AccountTests.next(UserEditActivity.class);
        AccountTests.servedAfter(backend, "/patient/getSelfInfo", loaded);
        return edit;
    }

    @Test
    public void changedNameIsSavedAndShownOnTheMeTab() throws Exception {
        // p is read again after saving, so its fields must reflect what the backend stored from
        // the screen's request.
        AccountApi.Patient p = backend.accounts.registerWithProfile("13655000011", "周敏", "310101198511202343", "8");
        MainActivity main = AccountTests.loginToMe(backend, "13655000011");
        UserEditActivity edit = openProfile(main);
        assertEquals("周敏", AccountTests.text(edit, R.id.name));
        assertEquals("女", AccountTests.text(edit, R.id.register_sex));
        // The expected date is the same as digits seven to fourteen of the card number registered
        // above (19851120).
        assertEquals("1985-11-20", AccountTests.text(edit, R.id.birth));
        assertEquals("第二人民医院", AccountTests.text(edit, R.id.hospital_name));

        // checked mistake: an empty name is refused on the phone, nothing is sent
        int sent = AccountTests.count(backend, "/patient/setSelfInfo");
        ((EditText) edit.findViewById(R.id.name)).setText("  ");
        // The name holds only spaces, yet it is refused as empty; the setSelfInfo count taken just
        // before must not move.
        AccountTests.click(edit.findViewById(R.id.save_user));
        assertEquals("请输入姓名", AppDriver.lastToast());
        assertEquals(sent, AccountTests.count(backend, "/patient/setSelfInfo"));

        ((EditText) edit.findViewById(R.id.name)).setText("周慧敏");
        // Opens the register_gx_content chooser; pickFromList then picks the entry shown as 本人.
        AccountTests.click(edit.findViewById(R.id.register_gx_content));
        AccountTests.pickFromList("本人");
        // Baseline for the Me tab's refresh after the save, taken before save is tapped.
        int refreshed = AccountTests.count(backend, "/patient/getSelfInfo");
        // The watch is set up before the click and served() is called after it, so the setSelfInfo
        // answer awaited is the one this save causes.
        AccountTests.Watch w1 = AccountTests.watch(backend, "/patient/setSelfInfo");
        AccountTests.click(edit.findViewById(R.id.save_user));
        w1.served();
        assertEquals("保存成功", AppDriver.lastToast());
        // A successful save closes the editor.
        assertTrue(edit.isFinishing());
        assertEquals("周慧敏", p.name);
        // The hospital was not touched, so the saved record keeps the registered hId 8.
        assertEquals("8", p.hId);
        AccountTests.servedAfter(backend, "/patient/getSelfInfo", refreshed);
        // The Me tab shows the new name only after its getSelfInfo refresh has been served.
        assertEquals("周慧敏", AccountTests.text(main, R.id.mine_name));
    }

    @Test
    public void pickedAvatarIsUploaded() throws Exception {
        AccountApi.Patient p = backend.accounts.registerWithProfile("13655000012", "郑强", "310112198809095674", "8");
        MainActivity main = AccountTests.loginToMe(backend, "13655000012");
        UserEditActivity edit = openProfile(main);
        ShadowActivity screen = shadowOf(edit);

        // the gallery (PictureSelector) hands back the picked file; the system crop writes into the app's copy
        AccountTests.click(edit.findViewById(R.id.rl_community_norms));
        // The gallery's intent is kept so the picked file can be delivered back against that same
        // request.
        Intent gallery = screen.getNextStartedActivityForResult().intent;
        File picked = File.createTempFile("picked", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            // A new 40x40 ARGB_8888 bitmap is fully transparent and JPEG keeps no alpha, so the
            // file decodes as a black picture, which the centre-pixel check below relies on.
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        // Path and real path both point at the temp file, so either one the screen reads finds the
        // same bytes.
        media.setPath(picked.getAbsolutePath());
        media.setRealPath(picked.getAbsolutePath());
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        screen.receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(result));
        // Receiving the gallery result makes the screen start the system crop next.
        Intent crop = screen.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        int refreshed = AccountTests.count(backend, "/patient/getSelfInfo");
        AccountTests.Watch w2 = AccountTests.watch(backend, "/patient/setSelfPhoto");
        // The crop answers RESULT_OK with an empty intent; the setSelfPhoto upload it leads to is
        // what the watch waits for.
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent());
        w2.served();

        String url = (String) p.profile.get("photoUrl");
        // The bytes stored under the new photoUrl must equal the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(picked.toPath()), p.photos.get(url));
        // the Me tab's avatar comes from the refreshed profile: the black picture fetched back, not the blue default
        AccountTests.servedAfter(backend, "/patient/getSelfInfo", refreshed);
        // The image URL kept in preferences must match the uploaded photo's URL once the refresh
        // is served.
        assertEquals(url, SharedPreferenceUtil.getInstance(AppDriver.app()).getMImgUrl());
        android.widget.ImageView avatar = main.findViewById(R.id.mine_icon);
        // Polls until the avatar holds a BitmapDrawable, since before that there is no bitmap to
        // sample.
        AppDriver.until(() -> {
            if (!(avatar.getDrawable() instanceof android.graphics.drawable.BitmapDrawable)) {
                return false;
            }
            android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap();
            // For an unscaled 40x40 picture the sample is pixel (20,20); a blue channel under 16
            // means the dark picked picture is shown.
            return android.graphics.Color.blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) < 16;
        });
    }

    @Test
    public void signedPharmacistLocksHospitalUntilTerminated() throws Exception {
        // Registered with hId 7, so the scanned code later has to replace the hospital.
        AccountApi.Patient p = backend.accounts.registerWithProfile("13655000013", "钱伟", "110101197001016784", "7");
        // The link request followed by acceptSigning puts the patient under pharmacist 302, whose
        // name the editor then shows.
        backend.call("/pharmacist/conMyPharmacist", LocalBackend.obj("patientId", p.patientId, "phaId", 302));
        backend.consult.acceptSigning(p.patientId, 302);
        MainActivity main = AccountTests.loginToMe(backend, "13655000013");
        UserEditActivity edit = openProfile(main);
        assertEquals("李强", AccountTests.text(edit, R.id.doctor_name));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.mine_qy_jy).getVisibility());

        // While signed, the region control only warns, and the doctor control starts no screen at
        // all.
        AccountTests.click(edit.findViewById(R.id.register_province));
        assertEquals("请先解约医生/药师", AppDriver.lastToast());
        AccountTests.click(edit.findViewById(R.id.doctor_name));
        assertNull(AppDriver.next());

        // Ending the signing takes two taps: mine_qy_jy opens a confirm popup, and its
        // home_mm_btn_save sends terMyPharmacist.
        AccountTests.click(edit.findViewById(R.id.mine_qy_jy));
        AccountTests.Watch w3 = AccountTests.watch(backend, "/pharmacist/terMyPharmacist");
        AccountTests.click(AccountTests.popupView(edit, R.id.home_mm_btn_save));
        w3.served();
        assertEquals("解约成功", AppDriver.lastToast());
        // The backend drops the contract and sets doctorId to an empty string, and the editor
        // shows the placeholder prompt again.
        assertNull(backend.consult.contract(p.patientId));
        assertEquals("", p.doctorId);
        assertEquals("请选择医生/药师", AccountTests.text(edit, R.id.doctor_name));
        // Once unsigned, the region control opens the address picker.
        AccountTests.click(edit.findViewById(R.id.register_province));
        AccountTests.next(SelectAddressActivity.class);

        // a scanned pharmacist's code fills the pharmacist and the hospital with its region's name
        AccountTests.Watch w4 = AccountTests.watch(backend, "/doctor/getSelfInfo");
        // Scanning 304 makes the editor ask /doctor/getSelfInfo and fill the pharmacist, region
        // and hospital from the answer.
        scan(edit, "304");
        w4.served();
        assertEquals("陈静", AccountTests.text(edit, R.id.doctor_name));
        assertEquals("上海市", AccountTests.text(edit, R.id.register_province));
        assertEquals("第二人民医院", AccountTests.text(edit, R.id.hospital_name));
    }

    /** An unsigned patient scans a code that is no URI with a query (a Wi-Fi code): it is refused as a wrong code. */
    @Test
    public void scannedWifiCodeIsRefused() throws Exception {
        backend.accounts.registerWithProfile("13655000014", "孙丽", "110101199203034561", "7");
        MainActivity main = AccountTests.loginToMe(backend, "13655000014");
        UserEditActivity edit = openProfile(main);
        // Baseline so the last check shows the refused code caused no doctor lookup.
        int asked = AccountTests.count(backend, "/doctor/getSelfInfo");

        // A Wi-Fi join string, not a pharmacist's code.
        scan(edit, "WIFI:S:home;T:WPA;P:x;;");
        AppDriver.idle();
        assertEquals("请扫描正确医生/药师二维码", AppDriver.lastToast());
        // The refusal leaves the editor open and the pharmacist field unchanged.
        assertFalse(edit.isFinishing());
        assertEquals("请选择医生/药师", AccountTests.text(edit, R.id.doctor_name));
        assertEquals(asked, AccountTests.count(backend, "/doctor/getSelfInfo"));
    }

    /** Taps the scan control, enters text in the scan screen as a scanned code and hands its result back. */
    private static void scan(UserEditActivity edit, String text) {
        // Camera permission is granted before the tap that starts the scan screen.
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.CAMERA);
        AccountTests.click(edit.findViewById(R.id.iv_capture_layout));
        // This intent is both the scan screen's launch intent and the key receiveResult needs to
        // route the answer back to the editor.
        ShadowActivity.IntentForResult scan = shadowOf(edit).getNextStartedActivityForResult();
        // The scan screen is built directly from that intent and set up, so it runs with the
        // extras the editor passed.
        QrScanActivity qr = Robolectric.buildActivity(QrScanActivity.class, scan.intent).setup().get();
        ((EditText) qr.findViewById(R.id.qr_scan_input)).setText(text);
        qr.findViewById(R.id.qr_scan_confirm).performClick();
        // The scan screen's own result code and data are delivered to the editor as if it had
        // finished normally.
        shadowOf(edit).receiveResult(scan.intent, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
    }
}
