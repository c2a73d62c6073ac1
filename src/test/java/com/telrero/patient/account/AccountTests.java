package com.telrero.patient.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the account tests: SMS login, the Me tab, rows, pickers and popups. */
final class AccountTests {

    private AccountTests() {
    }

    /** Logs in through LoginActivity with the SMS code; returns the screen the app opens next. */
    static Activity login(LocalBackend backend, String phone) throws Exception {
        return AppDriver.smsLogin(phone);
    }

    /** Logs in a registered patient and opens the Me tab of the home screen. */
    static MainActivity loginToMe(LocalBackend backend, String phone) throws Exception {
        Activity next = login(backend, phone);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        MainActivity main = (MainActivity) next;
        AppDriver.until(() -> AppDriver.findText(main.getWindow().getDecorView(), "我的") != null);
        tapText(main, "我的");
        AppDriver.until(() -> main.findViewById(R.id.ll_mine_click) != null);
        return main;
    }

    /**
     * Taps a view. ButterKnife's click listeners ignore a second tap until the main looper has run
     * (one tap per frame), so the looper runs before and after, as between a user's taps.
     */
    static void click(View view) {
        AppDriver.tap(view);
    }

    /** How often the backend has answered a path so far. */
    static int count(LocalBackend backend, String path) {
        return AppDriver.count(backend, path);
    }

    /**
     * Waits until the backend has been called at path more than `before` times, then runs the main
     * looper a little longer, so that the reply on its way reaches the app's callback.
     */
    static void servedAfter(LocalBackend backend, String path, int before) throws Exception {
        AppDriver.until(() -> count(backend, path) > before);
        AppDriver.settle(6, 25);
    }

    /** Watches a path from now on: take it before the click that sends the request, then call served(). */
    static Watch watch(LocalBackend backend, String path) {
        return new Watch(backend, path);
    }

    static final class Watch {
        private final LocalBackend backend;
        private final String path;
        private final int before;

        private Watch(LocalBackend backend, String path) {
            this.backend = backend;
            this.path = path;
            this.before = count(backend, path);
        }

        void served() throws Exception {
            servedAfter(backend, path, before);
        }
    }

    /** Starts the screen the app asked for last, expecting this type. */
    static <T extends Activity> T next(Class<T> type) throws Exception {
        Activity next = AppDriver.next();
        assertTrue("expected " + type.getSimpleName() + " but got " + next, type.isInstance(next));
        return type.cast(next);
    }

    /** Taps the view showing exactly this text (or its nearest clickable parent) on the activity's window. */
    static void tapText(Activity activity, String text) throws Exception {
        AppDriver.until(() -> {
            layOut(activity.getWindow().getDecorView());
            return AppDriver.findText(activity.getWindow().getDecorView(), text) != null;
        });
        View view = AppDriver.clickable(AppDriver.findText(activity.getWindow().getDecorView(), text));
        assertNotNull("nothing to tap for " + text, view);
        click(view);
        AppDriver.idle();
    }

    /** Picks an entry of the bottom list dialog (dialog_custom_layout) that the screen showed last. */
    static void pickFromList(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list_time_stop);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppDriver.findText(list.getAdapter().getView(i, null, list), text) != null) {
                list.performItemClick(null, i, i);
                AppDriver.idle();
                return;
            }
        }
        throw new AssertionError(text + " not in the list");
    }

    /**
     * Province, city and hospital through their picker screens, as a form (register, edit, add family)
     * opens them; the hospital picker waits for the backend's list.
     */
    static void pickHospital(LocalBackend backend, Activity form, String province, String city, String hospital) throws Exception {
        click(form.findViewById(R.id.register_province));
        tapText(next(com.telrero.patient.ui.SelectAddressActivity.class), province);
        click(form.findViewById(R.id.register_city));
        tapText(next(com.telrero.patient.ui.SelectAddressActivity.class), city);
        int before = count(backend, "/hospitalInfo/getHospitalList");
        click(form.findViewById(R.id.rl_hospital_name));
        Activity hospitals = next(com.telrero.patient.ui.SelectHospitalActivity.class);
        servedAfter(backend, "/hospitalInfo/getHospitalList", before);
        tapText(hospitals, hospital);
        assertTrue(hospitals.isFinishing());
    }

    /** The pharmacist picker of a form, after a hospital was picked. */
    static void pickPharmacist(LocalBackend backend, Activity form, String name) throws Exception {
        int before = count(backend, "/pharmacist/getMyPharmacistList");
        click(form.findViewById(R.id.doctor_name));
        Activity doctors = next(com.telrero.patient.ui.SelectDoctorActivity.class);
        servedAfter(backend, "/pharmacist/getMyPharmacistList", before);
        tapText(doctors, name);
    }

    /** A view of a popup (added to the activity's decor view). */
    static View popupView(Activity activity, int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    /** The text of a TextView. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a RecyclerView whose TextView shows this text; null if none. */
    static View row(RecyclerView list, String text) {
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.findText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Lays out RecyclerViews that got data after the last layout pass, so their rows exist. */
    static void layOut(View root) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            int w = Math.max(list.getWidth(), 720);
            int h = Math.max(list.getHeight(), 1280);
            list.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getLeft() + w, list.getTop() + h);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                layOut(group.getChildAt(i));
            }
        }
    }

}
