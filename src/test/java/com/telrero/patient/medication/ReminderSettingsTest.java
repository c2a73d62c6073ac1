/*
 * Tests the reminders screen's 设置 list of reminder switches, its 今日用药详情 page and how marks are
 * refused once the list shown is stale. Each test starts from openReminders, which logs in a new
 * patient, saves one follow-up with two medicines due today and opens the reminders screen. Every
 * action is driven through MedicationTests: a click is followed by waiting for a named backend
 * path to be answered a set number of times, then settling so the replies reach the views.
 * Assertions then check both the backend's stored state (remindOn, markOf) and the texts the
 * screen shows.
 */
package com.telrero.patient.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.server.RemindApi;
import com.telrero.patient.ui.MyMedicationActivity;
import com.telrero.patient.ui.MyMedicationDetailsActivity;
import com.telrero.patient.ui.SettingMedicationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** The reminder switches (设置) and today's medication details (今日用药详情) of the reminders screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")  // a tall screen shows every row
public class ReminderSettingsTest {

    /**
     * Counter appended to the phone number, so each setup registers and logs in a different
     * patient instead of reusing an account.
     */
    private static int next;
    private LocalBackend backend;
    private String patientId;
    private MyMedicationActivity reminders;

    @Before
    public void openReminders() throws Exception {
        // A fresh backend per test; the fields below all belong to this one backend.
        backend = AppDriver.agreedInstall();
        String phone = "1390000071" + next++;
        MainActivity main = MedicationTests.loginAs(backend, phone);
        patientId = MedicationTests.patientId(backend, phone);
        LocalDate today = backend.reminders.today();
        // The second medicine has two use times, so it yields two doses today (08:00 and 20:00);
        // the first has only the morning dose, which makes 20:00 a text that belongs to the second
        // medicine alone.
        MedicationTests.save(patientId, "FU711",
                MedicationTests.med("硝苯地平控释片", "30mg*7片", "1", "片", "08:00", today),
                MedicationTests.med("美托洛尔缓释片", "47.5mg*7片", "0.5", "片", "08:00,20:00", today));
        // Taken before the click so the wait below counts only the requests this screen makes.
        int before = MedicationTests.count(backend, "/drug/getTodayMedicationDetail");
        main.findViewById(R.id.yytx_content).performClick();
        reminders = (MyMedicationActivity) AppDriver.next();
        // Opening the screen must be answered twice on this path before its pages are read; settle
        // then lets those replies run on the main looper.
        AppDriver.until(() -> MedicationTests.count(backend, "/drug/getTodayMedicationDetail") >= before + 2);
        MedicationTests.settle();
    }

    /**
     * 设置 lists today's medicines with their switches; turning one off sends its name and spec, and the
     * reminded page drops it; turning it on again brings it back.
     */
    @Test
    public void switchOffAndOn() throws Exception {
        // The 设置 screen loads its list from getTodMedRemindList; counting first lets the wait tell
        // a new request from earlier ones.
        int asked = MedicationTests.count(backend, "/drug/getTodMedRemindList");
        reminders.findViewById(R.id.mem_setting).performClick();
        SettingMedicationActivity settings = (SettingMedicationActivity) AppDriver.next();
        AppDriver.until(() -> MedicationTests.count(backend, "/drug/getTodMedRemindList") > asked);
        MedicationTests.settle();
        String shown = MedicationTests.texts(settings.getWindow().getDecorView());
        // 0.5片 checks that dosage and unit are joined in the row, for example dosage 0.5 and unit
        // 片.
        assertTrue(shown, shown.contains("硝苯地平控释片") && shown.contains("美托洛尔缓释片") && shown.contains("0.5片"));
        // The row is found by medicine name, so the box belongs to 美托洛尔缓释片 even though both rows
        // share the id.
        CheckBox box = (CheckBox) MedicationTests.find(settings.getWindow().getDecorView(),
                R.id.my_medication_item_yyti, "美托洛尔缓释片");
        assertTrue(box.isChecked());

        // Switching off is followed by two fetches of today's details, after which the reminded
        // page behind this screen has redrawn.
        MedicationTests.clickAndServe(backend, box, "/drug/getTodayMedicationDetail", 2);
        // The backend is checked per name and spec: only the switched medicine is off, the other
        // stays on.
        assertFalse(backend.reminders.remindOn(patientId, "美托洛尔缓释片", "47.5mg*7片"));
        assertTrue(backend.reminders.remindOn(patientId, "硝苯地平控释片", "30mg*7片"));
        String reminded = MedicationTests.texts(MedicationTests.page(reminders, 1));
        assertTrue(reminded, reminded.contains("硝苯地平控释片") && !reminded.contains("美托洛尔缓释片"));
        // Because only 美托洛尔缓释片 has a 20:00 dose, its absence shows that both of its doses left the
        // reminded page, not just one row.
        assertFalse(reminded, reminded.contains("20:00"));

        // a row bound again for another medicine (as a recycled row is) switches nothing by itself
        RecyclerView list = settings.findViewById(R.id.recycle_main);
        // Position 1 is the second row; binding it to position 0 imitates a recycled row being
        // shown for another medicine.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(1);
        int sent = MedicationTests.count(backend, "/drug/setTodayMedicationRemind");
        list.getAdapter().onBindViewHolder(holder, 0);
        MedicationTests.settle();
        // An unchanged count proves that rebinding did not fire the switch listener and send a
        // remind change.
        assertEquals(sent, MedicationTests.count(backend, "/drug/setTodayMedicationRemind"));
        list.getAdapter().onBindViewHolder(holder, 1);
        // Bound back to its own medicine, the box must show the stored off state, not the checked
        // state it had while bound to position 0.
        assertFalse(((CheckBox) holder.itemView.findViewById(R.id.my_medication_item_yyti)).isChecked());

        // The box is looked up again by name, since the rebinding above may have changed which row
        // shows which medicine.
        MedicationTests.clickAndServe(backend, MedicationTests.find(settings.getWindow().getDecorView(),
                R.id.my_medication_item_yyti, "美托洛尔缓释片"), "/drug/getTodayMedicationDetail", 2);
        assertTrue(backend.reminders.remindOn(patientId, "美托洛尔缓释片", "47.5mg*7片"));
        reminded = MedicationTests.texts(MedicationTests.page(reminders, 1));
        assertTrue(reminded, reminded.contains("美托洛尔缓释片") && reminded.contains("20:00"));
    }

    /** 今日用药详情 lists today's medicines with the same take / not-take actions, and shows the new state. */
    @Test
    public void detailsTakeAndNotTake() throws Exception {
        // The details page fetches the same detail path once on opening, so one more answer than
        // before is enough to read it.
        int before = MedicationTests.count(backend, "/drug/getTodayMedicationDetail");
        reminders.findViewById(R.id.to_details).performClick();
        MyMedicationDetailsActivity details = (MyMedicationDetailsActivity) AppDriver.next();
        AppDriver.until(() -> MedicationTests.count(backend, "/drug/getTodayMedicationDetail") > before);
        MedicationTests.settle();
        View root = details.getWindow().getDecorView();
        String shown = MedicationTests.texts(root);
        assertTrue(shown, shown.contains("硝苯地平控释片") && shown.contains("美托洛尔缓释片") && shown.contains("20:00"));

        // The click is found in the 硝苯地平控释片 row; its only dose is at 08:00, which is the time
        // markOf checks.
        MedicationTests.clickAndServe(backend, MedicationTests.find(root, R.id.my_medication_item_one_yfy, "硝苯地平控释片"),
                "/drug/getTodayMedicationDetail", 1);
        assertEquals(RemindApi.TAKEN, backend.reminders.markOf(patientId, "硝苯地平控释片", "30mg*7片", "08:00"));
        // The status text is read again after the refresh, so it shows the state the server
        // returned, not a local change.
        TextView state = (TextView) MedicationTests.find(root, R.id.my_medication_item_eat_status, "硝苯地平控释片");
        assertEquals("已服用", state.getText().toString());

        // 20:00 picks the evening dose of 美托洛尔缓释片, the only row showing that time.
        MedicationTests.clickAndServe(backend, MedicationTests.find(root, R.id.my_medication_item_one_wfy, "20:00"),
                "/drug/getTodayMedicationDetail", 1);
        assertEquals(RemindApi.NOT_TAKEN, backend.reminders.markOf(patientId, "美托洛尔缓释片", "47.5mg*7片", "20:00"));
        state = (TextView) MedicationTests.find(root, R.id.my_medication_item_eat_status, "20:00");
        assertEquals("未服用", state.getText().toString());
    }

    /** A list gone stale (the record changed meanwhile): the refused mark shows the server's message. */
    @Test
    public void staleListIsRefused() throws Exception {
        // The page is captured before the record changes, so it still shows 美托洛尔缓释片 after the save
        // below drops it.
        View reminded = MedicationTests.page(reminders, 1);
        // Saving follow-up FU711 again with one medicine leaves 美托洛尔缓释片 out of the server's record
        // while the shown list keeps it.
        MedicationTests.save(patientId, "FU711",
                MedicationTests.med("硝苯地平控释片", "30mg*7片", "1", "片", "08:00", backend.reminders.today()));
        // The wait is on the mark request itself, since a refused mark is not followed by a
        // refresh the test could wait for.
        MedicationTests.clickAndServe(backend, MedicationTests.find(reminded, R.id.my_medication_item_one_yfy, "美托洛尔缓释片"),
                "/drug/updateTodMedTake", 1);
        // The toast carries the server's refusal message, which names the time and medicine of the
        // dose that no longer exists.
        assertEquals("今日08:00没有美托洛尔缓释片的用药", AppDriver.lastToast());

        // The 全部 tab shows page type 0, where the cancel action is.
        reminders.findViewById(R.id.vp_tab_unremind).performClick();
        AppDriver.idle();
        backend.reminders.setToday(backend.reminders.today().minusDays(1));   // the day the list was for is over
        // try/finally puts the backend's day back even when the click or wait fails, so later code
        // sees the real date.
        try {
            MedicationTests.clickAndServe(backend, MedicationTests.find(MedicationTests.page(reminders, 0),
                    R.id.my_medication_item_cancel_time, "硝苯地平控释片"), "/drug/setTodayCancelMedicationRemind", 1);
        } finally {
            backend.reminders.setToday(null);
        }
        // A refused cancel shows the fixed text 取消失败.
        assertEquals("取消失败", AppDriver.lastToast());
    }
}
