package com.telrero.patient.record;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.MedicineActivity;
import com.telrero.patient.utils.PreferencesUtils;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Steps the medication-record tests share: log in, open the hub, pick photos, answer pickers. */
final class RecordSteps {

    private RecordSteps() {
    }

    /** A fresh, agreed install whose OCR server setting points at the backend replacement as well. */
    static LocalBackend install() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        PreferencesUtils.getInstance().putString("ocr_ip", backend.baseUrl());
        // granted on an earlier start: the record screen asks for these for its read-aloud
        shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
                android.Manifest.permission.WRITE_SETTINGS, android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return backend;
    }

    /** Registers the patient (signed with doctorId, or unsigned when null) and logs in by SMS code. */
    static MainActivity loginAs(LocalBackend backend, String phone, String doctorId) throws Exception {
        backend.accounts.registerPatient(phone, "王五", "7", "第一人民医院").doctorId = doctorId == null ? "" : doctorId;
        return AppDriver.login(phone);
    }

    static String patientId(LocalBackend backend, String phone) {
        return backend.accounts.patient(phone).patientId;
    }

    /** The home tab's medication tile opens the hub, which asks usageMedicineManage for the record. */
    static MedicineActivity openHub(LocalBackend backend, MainActivity main) throws Exception {
        int asked = count(backend, "/followup/usageMedicineManage");
        AppDriver.until(() -> main.findViewById(R.id.ysc_content) != null);
        tap(main.findViewById(R.id.ysc_content));
        MedicineActivity hub = (MedicineActivity) AppDriver.next();
        AppDriver.until(() -> count(backend, "/followup/usageMedicineManage") > asked);
        settle();
        return hub;
    }

    static int count(LocalBackend backend, String path) {
        return AppDriver.count(backend, path);
    }

    /** Lets replies that are on their way arrive and run on the main looper. */
    static void settle() throws Exception {
        AppDriver.settle(10, 20);
    }

    /** Clicks a view and waits until the backend has answered path, then lets the reply run. */
    static void clickAndServe(LocalBackend backend, View view, String path) throws Exception {
        AppDriver.called(path, 1, () -> tap(view));
        settle();
    }

    /** Clicks a view that opens a screen, starts it and waits until the backend has answered its path. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(LocalBackend backend, View view, String path) throws Exception {
        int before = count(backend, path);
        tap(view);
        T screen = AppDriver.next();
        AppDriver.until(() -> count(backend, path) > before);
        settle();
        return screen;
    }

    /** A tap a moment after the last one (screens ignore a second tap within 800 ms, by the system clock). */
    static void tap(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.performClick();
        AppDriver.idle();
    }

    static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Clicks the button that shows the text: in a popup on the activity's decor view (XPopup stand-in) or in
     * a window of its own (PopupWindow), the newest window first.
     */
    static void clickText(Activity activity, String text) {
        tap(findText(activity, text));
    }

    static View findText(Activity activity, String text) {
        View view = null;
        java.util.List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0 && view == null; i--) {
            view = AppDriver.findLastText(windows.get(i), text);
        }
        assertTrue("no view shows " + text + " in\n" + AppDriver.screen(activity), view != null);
        return view;
    }

    /** Confirms the entry the wheel picker (WheelSelectDialogFragment) opened on. */
    static void commitWheel(AppCompatActivity activity) {
        AppDriver.idle();
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("WheelSelectDialogFragment");
        assertTrue("no wheel picker open", f instanceof DialogFragment && f.getView() != null);
        f.getView().findViewById(R.id.commit).performClick();
        AppDriver.idle();
    }

    /** The gallery that the screen opened (PictureSelector) returns the picked files. */
    static void pickPhotos(Activity activity, File... files) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult opened = shadow.getNextStartedActivityForResult();
        assertTrue("no gallery opened; last toast: " + AppDriver.lastToast(), opened != null);
        Intent gallery = opened.intent;
        java.util.List<LocalMedia> picked = new java.util.ArrayList<>();
        for (File f : files) {
            LocalMedia media = new LocalMedia();
            media.setPath(f.getAbsolutePath());
            media.setRealPath(f.getAbsolutePath());
            media.setMimeType("image/png");
            picked.add(media);
        }
        shadow.receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        AppDriver.idle();
    }

    /** A photo of a prescription with these lines printed on it (AppDriver.textPhoto). */
    static File prescriptionPhoto(String name, String... lines) throws Exception {
        return AppDriver.textPhoto(name, lines);
    }

    /** The row views of a RecyclerView, laid out so that they exist. */
    static View row(RecyclerView list, int position) {
        AppDriver.laidOut(list, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("no row " + position, holder != null);
        return holder.itemView;
    }
}
