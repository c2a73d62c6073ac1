/*
 * Tests today's reminders screen: the reminded page (type 1) with its take and not-take marks, the
 * 全部 page (type 0) with its cancel action, and which medicines count as due under dates and repeat
 * cycles. Each test logs in its own patient, saves medicines through the app's client, then opens
 * the screen with openReminders, which waits for the two detail fetches the screen makes. Clicks
 * go through MedicationTests.clickAndServe, so every check runs after the backend answered and the
 * replies were applied. Tests that move the backend's day rely on the @After method to restore it.
 */
package com.telrero.patient.medication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.server.RemindApi;
import com.telrero.patient.ui.MyMedicationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** Today's reminders (用药提醒): the reminded page with its take / not-take marks, the page of all doses. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")  // a tall screen shows every row
public class TodayRemindersTest {

    /**
     * A new backend per test; its reminders clock is shared by every request the app makes during
     * the test.
     */
    private LocalBackend backend;

    @Before
    public void install() throws Exception {
        backend = AppDriver.agreedInstall();
    }

    /**
     * Runs even after a failed test, so a fixed day set by one test never leaks into the next.
     */
    @After
    public void realToday() {
        backend.reminders.setToday(null);
    }

    /**
     * Counts before clicking, then waits for two more detail answers and settles, so both pages
     * are filled when it returns.
     */
    private MyMedicationActivity openReminders(MainActivity main) throws Exception {
        int before = MedicationTests.count(backend, "/drug/getTodayMedicationDetail");
        main.findViewById(R.id.yytx_content).performClick();
        MyMedicationActivity reminders = (MyMedicationActivity) AppDriver.next();
        AppDriver.until(() -> MedicationTests.count(backend, "/drug/getTodayMedicationDetail") >= before + 2);
        MedicationTests.settle();
        return reminders;
    }

    /**
     * The home tab's 用药提醒 lists today's doses by time slot; 已服用 and 未服用 mark a dose, and the page
     * then shows the dose with its new state.
     */
    @Test
    public void takeAndNotTake() throws Exception {
        // Each test uses its own phone number, so no patient's saved medicines carry over between
        // tests.
        MainActivity main = MedicationTests.loginAs(backend, "13900000701");
        String patientId = MedicationTests.patientId(backend, "13900000701");
        LocalDate today = backend.reminders.today();
        // Starting three days back keeps 阿司匹林肠溶片 due today; 二甲双胍缓释片 splits its times by | with
        // dosages 1,0.5 and units 片,g; 阿托伐他汀钙片 starts tomorrow.
        MedicationTests.save(patientId, "FU701",
                MedicationTests.med("阿司匹林肠溶片", "100mg*30片", "1", "片", "早餐后08:00", today.minusDays(3)),
                MedicationTests.med("二甲双胍缓释片", "0.5g*30片", "1,0.5", "片,g", "08:00|20:00", today),
                MedicationTests.med("阿托伐他汀钙片", "20mg*7片", "1", "片", "21:00", today.plusDays(1)));

        MyMedicationActivity reminders = openReminders(main);
        // The date header shows today as the ISO text of LocalDate.toString.
        assertEquals(today.toString(), ((android.widget.TextView) reminders.findViewById(R.id.current_time)).getText().toString());
        View reminded = MedicationTests.page(reminders, 1);
        String shown = MedicationTests.texts(reminded);
        // 早餐后08:00 is shown as the slot 08:00 with its label 早餐后, which is why both texts are
        // checked apart.
        assertTrue(shown, shown.contains("08:00") && shown.contains("早餐后") && shown.contains("20:00"));
        // Dosages and units are paired by position and joined as 1片 0.5g.
        assertTrue(shown, shown.contains("阿司匹林肠溶片") && shown.contains("二甲双胍缓释片") && shown.contains("1片 0.5g"));
        assertFalse(shown, shown.contains("阿托伐他汀钙片"));        // starts tomorrow

        // Marking a dose causes one more detail fetch; waiting on it means the row below already
        // shows the server's state.
        MedicationTests.clickAndServe(backend,
                MedicationTests.find(reminded, R.id.my_medication_item_one_yfy, "阿司匹林肠溶片"),
                "/drug/getTodayMedicationDetail", 1);
        // The mark is stored under 08:00, the time taken out of 早餐后08:00.
        assertEquals(RemindApi.TAKEN, backend.reminders.markOf(patientId, "阿司匹林肠溶片", "100mg*30片", "08:00"));
        View row = MedicationTests.find(reminded, R.id.my_medication_item_eat_status, "阿司匹林肠溶片");
        assertEquals("已服用", ((android.widget.TextView) row).getText().toString());

        // Name and time together pick the evening row of 二甲双胍缓释片; the name alone would also match
        // its 08:00 row.
        MedicationTests.clickAndServe(backend,
                MedicationTests.find(reminded, R.id.my_medication_item_one_wfy, "二甲双胍缓释片", "20:00"),
                "/drug/getTodayMedicationDetail", 1);
        assertEquals(RemindApi.NOT_TAKEN, backend.reminders.markOf(patientId, "二甲双胍缓释片", "0.5g*30片", "20:00"));
        // Marks are kept per time: marking 20:00 leaves the 08:00 dose of the same medicine
        // unmarked.
        assertEquals(RemindApi.UNMARKED, backend.reminders.markOf(patientId, "二甲双胍缓释片", "0.5g*30片", "08:00"));
        row = MedicationTests.find(reminded, R.id.my_medication_item_eat_status, "20:00");
        assertEquals("未服用", ((android.widget.TextView) row).getText().toString());
    }

    /** The 全部 page's 取消今日提醒 takes that slot off today's reminded page; it stays on the page of all. */
    @Test
    public void cancelTodaysReminder() throws Exception {
        MainActivity main = MedicationTests.loginAs(backend, "13900000702");
        String patientId = MedicationTests.patientId(backend, "13900000702");
        LocalDate today = backend.reminders.today();
        MedicationTests.save(patientId, "FU702",
                MedicationTests.med("氨氯地平片", "5mg*28片", "1", "片", "07:30", today),
                MedicationTests.med("缬沙坦胶囊", "80mg*7粒", "1", "粒", "19:00", today));
        MyMedicationActivity reminders = openReminders(main);
        // Switches to the 全部 page (type 0); idle lets the switch finish before the page is looked
        // up.
        reminders.findViewById(R.id.vp_tab_unremind).performClick();
        AppDriver.idle();
        View all = MedicationTests.page(reminders, 0);

        // Cancelling is followed by two detail fetches, after which both pages have redrawn.
        MedicationTests.clickAndServe(backend,
                MedicationTests.find(all, R.id.my_medication_item_cancel_time, "缬沙坦胶囊"),
                "/drug/getTodayMedicationDetail", 2);
        String reminded = MedicationTests.texts(MedicationTests.page(reminders, 1));
        assertTrue(reminded, reminded.contains("氨氯地平片"));
        // 19:00 is the only slot of 缬沙坦胶囊, so its absence shows the whole slot left the reminded
        // page.
        assertFalse(reminded, reminded.contains("缬沙坦胶囊") || reminded.contains("19:00"));
        String allDoses = MedicationTests.texts(MedicationTests.page(reminders, 0));
        assertTrue(allDoses, allDoses.contains("缬沙坦胶囊") && allDoses.contains("氨氯地平片"));
    }

    /**
     * Only the doses whose dates and repeat cycle fall on today are listed; a day with nothing due shows
     * the empty view on both pages.
     */
    @Test
    public void repeatCyclesAndEmptyDay() throws Exception {
        MainActivity main = MedicationTests.loginAs(backend, "13900000703");
        String patientId = MedicationTests.patientId(backend, "13900000703");
        // A fixed day makes the cycle arithmetic below independent of when the test runs.
        LocalDate day = LocalDate.of(2026, 12, 16);                  // a Wednesday (星期三 = 4)
        backend.reminders.setToday(day);
        // Interval 2 from two days back falls on today but from one day back does not; 4,6 matches
        // today while 4 every second week started a week back does not; 1,16 and month 12 match
        // today's day and month, month 11 does not.
        MedicationTests.save(patientId, "FU703",
                MedicationTests.cycle(MedicationTests.med("隔日甲", "", "1", "片", "08:00", day.minusDays(2)), 1, 2, "", ""),
                MedicationTests.cycle(MedicationTests.med("隔日乙", "", "1", "片", "08:00", day.minusDays(1)), 1, 2, "", ""),
                MedicationTests.cycle(MedicationTests.med("周三药", "", "1", "片", "09:00", day.minusDays(7)), 2, 1, "4,6", ""),
                MedicationTests.cycle(MedicationTests.med("双周三药", "", "1", "片", "09:00", day.minusDays(7)), 2, 2, "4", ""),
                MedicationTests.cycle(MedicationTests.med("每月十六", "", "1", "片", "10:00", day.minusMonths(2)), 3, 1, "1,16", ""),
                MedicationTests.cycle(MedicationTests.med("每年十二月", "", "1", "片", "11:00", day.minusYears(1)), 4, 1, "16", "12"),
                MedicationTests.cycle(MedicationTests.med("每年十一月", "", "1", "片", "11:00", day.minusYears(1)), 4, 1, "16", "11"));
        // Ends yesterday, so its start ten days back does not make it due; it is saved under its
        // own follow-up FU704.
        MedicineRep.MtmMarListBean ended = MedicationTests.med("已停用药", "", "1", "片", "12:00", day.minusDays(10));
        ended.setEndTime(day.minusDays(1).toString());
        MedicationTests.save(patientId, "FU704", ended);

        MyMedicationActivity reminders = openReminders(main);
        String shown = MedicationTests.texts(MedicationTests.page(reminders, 0));
        for (String due : new String[]{"隔日甲", "周三药", "每月十六", "每年十二月"}) {
            assertTrue(due + " in\n" + shown, shown.contains(due));
        }
        for (String notDue : new String[]{"隔日乙", "双周三药", "每年十一月", "已停用药"}) {
            assertFalse(notDue + " in\n" + shown, shown.contains(notDue));
        }
        // Finishing returns to the home screen, so the next openReminders opens and loads a fresh
        // reminders screen.
        reminders.finish();

        // the follow-up keeps only the yearly medicine of November: nothing is due today
        MedicationTests.save(patientId, "FU703",
                MedicationTests.cycle(MedicationTests.med("每年十一月", "", "1", "片", "11:00", day.minusYears(1)), 4, 1, "16", "11"));
        reminders = openReminders(main);
        // Both page types must show the empty view with 暂无用药提醒 when nothing is due.
        for (int type = 0; type <= 1; type++) {
            View page = MedicationTests.page(reminders, type);
            assertEquals(View.VISIBLE, page.findViewById(R.id.qy_empty).getVisibility());
            assertTrue(MedicationTests.texts(page).contains("暂无用药提醒"));
        }
    }
}
