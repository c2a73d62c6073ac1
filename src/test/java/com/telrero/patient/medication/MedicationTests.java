package com.telrero.patient.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.server.LocalBackend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/** Steps the medication tests share: log in, save medicines, find rows and pages. */
final class MedicationTests {

    private MedicationTests() {
    }

    /** Registers the patient and logs in by SMS code through LoginActivity; returns the home screen. */
    static MainActivity loginAs(LocalBackend backend, String phone) throws Exception {
        backend.accounts.registerPatient(phone, "赵六", "7", "第一人民医院");
        MainActivity main = AppDriver.login(phone);
        AppDriver.until(() -> main.findViewById(R.id.yytx_content) != null);   // the home tab is shown
        return main;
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
        return AppDriver.count(backend, path);
    }

    /** Clicks a view and waits until the backend has answered path (times), then lets the replies run. */
    static void clickAndServe(LocalBackend backend, View view, String path, int times) throws Exception {
        serve(backend, path, times, view::performClick);
    }

    /** Does the action and waits until the backend has answered path (times), then lets the replies run. */
    static void serve(LocalBackend backend, String path, int times, Runnable action) throws Exception {
        AppDriver.called(path, times, action::run);
        settle();
    }

    /** Lets replies that are on their way arrive and run on the main looper. */
    static void settle() throws Exception {
        AppDriver.settle(10, 20);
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
        return AppDriver.texts(view, false);
    }

    /** The smallest visible view with the id whose texts (its own row) contain every given text. */
    static View find(View root, int id, String... contained) {
        List<View> found = AppDriver.findAll(root, v -> v.getId() == id, true);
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
}
