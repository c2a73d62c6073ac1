/*
 * Checks the monitoring overview list against what the backend holds. With nothing saved it shows
 * a single empty card for today; after blood pressure, heart rate and a back-dated blood sugar are
 * recorded through the add screens, it shows two day cards with the newest first. Expected dates
 * and weekdays come from the device clock through Calendar, so the exact text depends on the day
 * the tests run.
 */
package com.telrero.patient.monitoring;

import static com.telrero.patient.monitoring.MonitoringTests.answered;
import static com.telrero.patient.monitoring.MonitoringTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** The monitoring overview, one card per day with that day's values. */
@RunWith(RobolectricTestRunner.class)
public class MonitoringOverviewTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Sunday is 1 and Saturday is 7.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Nothing saved yet: one card for today, with its weekday and the empty placeholder. */
    @Test
    public void noDataShowsTodaysEmptyCard() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        Activity overview = MonitoringTests.openOverview(MonitoringTests.loginAs(backend, "13900000931"));
        RecyclerView days = overview.findViewById(R.id.recycle_main);
        // Even with no data the list holds one card, today's.
        assertEquals(1, days.getAdapter().getItemCount());
        Calendar c = Calendar.getInstance();
        String screen = AppDriver.screen(overview);
        // Calendar months are zero-based, hence + 1, and nothing is zero-padded here, so month 3
        // day 5 prints as …-3-5.
        String today = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        // The weekday follows the date on its own line.
        assertTrue(screen, screen.contains(today + "\n" + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]));
        assertEquals(View.VISIBLE, days.getChildAt(0).findViewById(R.id.ll_empty).getVisibility());
    }

    /**
     * Blood pressure and heart rate this morning and a fasting blood sugar a year ago, recorded from the
     * overview: back on it, today's card comes first with its values, then last year's.
     */
    @Test
    public void showsOneCardPerDayFromWhatWasSaved() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        MainActivity main = MonitoringTests.loginAs(backend, "13900000932");
        Activity overview = MonitoringTests.openOverview(main);

        Activity pressure = MonitoringTests.openAdd(click(overview, R.id.to_xy));
        answered("/monitor/getEditMonitor", () -> MonitoringTests.pickSlot(pressure, 0));
        MonitoringTests.type(pressure, R.id.edit_ssy, "120");
        MonitoringTests.type(pressure, R.id.edit_szy, "80");
        MonitoringTests.type(pressure, R.id.edit_xl, "70");
        answered("/monitor/savePressure", () -> pressure.findViewById(R.id.mm_btn_save).performClick());

        Activity sugar = MonitoringTests.openAdd(click(overview, R.id.to_xt));
        answered("/monitor/getEditMonitor", () -> MonitoringTests.pickSlot(sugar, 0));
        // Turning the year wheel by -1 back-dates the sugar by one year, and the date change sends
        // another getEditMonitor.
        answered("/monitor/getEditMonitor", () -> MonitoringTests.pickDate(sugar, -1));
        MonitoringTests.type(sugar, R.id.edit_xt, "6.1");
        answered("/monitor/saveBloodSugar", () -> sugar.findViewById(R.id.mm_btn_save).performClick());
        // Each add screen finishes once its save succeeds.
        assertTrue(pressure.isFinishing() && sugar.isFinishing());

        // Returning to the overview sends getHomeMonitoring, which rebuilds the list.
        answered("/monitor/getHomeMonitoring", () -> MonitoringTests.backTo(overview));
        RecyclerView days = overview.findViewById(R.id.recycle_main);
        assertEquals(2, days.getAdapter().getItemCount());
        String screen = AppDriver.screen(overview);
        String today = RecordBloodPressureTest.today(0);
        String lastYear = RecordBloodPressureTest.today(-1);
        // A single string checks the order as well as the content: today's card with pressure and
        // rate first, then last year's card with the fasting sugar.
        assertTrue(screen, screen.contains(today + "\n" + week(0) + "\n血压(上午)\n120/80mmHg\n心率(上午)\n70次/分\n"
                + lastYear + "\n" + week(-1) + "\n血糖(空腹)\n6.1mmol/L\n"));
        assertEquals(View.GONE, days.getChildAt(0).findViewById(R.id.ll_empty).getVisibility());
    }

    /**
     * The same weekday lookup shifted by whole years, used for the back-dated card.
     */
    private static String week(int yearsLater) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, yearsLater);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
