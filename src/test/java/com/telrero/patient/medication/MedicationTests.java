package com.telrero.patient.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.LoginActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/** Steps the medication tests share: log in, save medicines, find rows and pages. */
final class MedicationTests {

    private MedicationTests() {
    }

    /** Registers the patient and logs in by SMS code through LoginActivity; returns the home screen. */
    static MainActivity loginAs(LocalBackend backend, String phone) throws Exception {
        backend.accounts.registerPatient(phone, "赵六", "7", "第一人民医院");
        LoginActivity login = AppDriver.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        login.findViewById(R.id.get_code).performClick();
        AppDriver.until(() -> backend.accounts.lastCode(phone) != null);
        ((CheckBox) login.findViewById(R.id.my_medication_item_one_yfy)).setChecked(true);
        ((EditText) login.findViewById(R.id.phone_code)).setText(backend.accounts.lastCode(phone));
        login.findViewById(R.id.to_login).performClick();
        AppDriver.until(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        Activity main = AppDriver.next();
        assertTrue(main instanceof MainActivity);
        AppDriver.until(() -> main.findViewById(R.id.yytx_content) != null);   // the home tab is shown
        return (MainActivity) main;
    }

    static String patientId(LocalBackend backend, String phone) {
        return backend.accounts.patient(phone).patientId;
    }

    /** A medicine as the medication record sends it (MtmMarListBean): daily from start, no end. */
    static MedicineRep.MtmMarListBean med(String name, String spec, String dosage, String unit, String useTime,
                                           LocalDate start) {
        MedicineRep.MtmMarListBean m = new MedicineRep.MtmMarListBean();
        m.setDrugName(name);
        m.setDrugSpec(spec);
        m.setDosage(dosage);
        m.setDosageUnit(unit);
        m.setUseTime(useTime);
        m.setFrequency("每日一次");
        m.setMedicationWay("口服");
        m.setStartTime(start == null ? "" : start.toString());
        m.setAttention("");
        return m;
    }

    static MedicineRep.MtmMarListBean cycle(MedicineRep.MtmMarListBean m, int type, int interval, String dates,
                                             String months) {
        m.setRepeatType(type);
        m.setRepeatInterval(interval);
        m.setRepeatDate(dates);
        m.setRepeatMonth(months);
        return m;
    }

    /** Saves the follow-up's medicines through /followup/saveDrugRecord with the app's own client. */
    static void save(String patientId, String followUpId, MedicineRep.MtmMarListBean... meds) throws Exception {
        MedicineRep rep = new MedicineRep();
        rep.setPatientId(patientId);
        rep.setFollowUpId(followUpId);
        rep.sethId(7);
        rep.setMtmMarList(new ArrayList<>(Arrays.asList(meds)));
        rep.setPictureList(new ArrayList<>());
        Response<BaseBean> reply = new RetrofitUtils().getRequestServer()
                .saveDrugRecord(RetrofitUtils.getRequestBody(rep)).execute();
        assertEquals(200, reply.body().getCode());
    }

    static int count(LocalBackend backend, String path) {
        return Collections.frequency(backend.calls(), path);
    }

    /** Clicks a view and waits until the backend has answered path (times), then lets the replies run. */
    static void clickAndServe(LocalBackend backend, View view, String path, int times) throws Exception {
        serve(backend, path, times, view::performClick);
    }

    /** Does the action and waits until the backend has answered path (times), then lets the replies run. */
    static void serve(LocalBackend backend, String path, int times, Runnable action) throws Exception {
        int before = count(backend, path);
        action.run();
        AppDriver.until(() -> count(backend, path) >= before + times);
        settle();
    }

    /** Lets replies that are on their way arrive and run on the main looper. */
    static void settle() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            AppDriver.idle();
        }
    }

    /** The view of the reminder page (MyMedicationRemindedFragment) of that remind_type. */
    static View page(FragmentActivity activity, int remindType) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getInt("type", -1) == remindType) {
                return f.getView();
            }
        }
        throw new AssertionError("no page of type " + remindType);
    }

    /** The visible texts under a view, one per line. */
    static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The smallest visible view with the id whose texts (its own row) contain every given text. */
    static View find(View root, int id, String... contained) {
        List<View> found = new ArrayList<>();
        collect(root, id, found);
        View best = null;
        for (View v : found) {
            View row = v;
            // the row is the nearest ancestor that shows all the texts
            while (row != null && !containsAll(texts(row), contained)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            if (row != null && (best == null || texts(row).length() < texts(rowOf(best, contained)).length())) {
                best = v;
            }
        }
        assertTrue("no view " + AppDriver.app().getResources().getResourceEntryName(id) + " near "
                + Arrays.toString(contained) + " in\n" + texts(root), best != null);
        return best;
    }

    private static View rowOf(View v, String... contained) {
        View row = v;
        while (row != null && !containsAll(texts(row), contained)) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        return row;
    }

    private static boolean containsAll(String text, String... parts) {
        for (String p : parts) {
            if (!text.contains(p)) {
                return false;
            }
        }
        return true;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }
}
