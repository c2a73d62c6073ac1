/*
 * Exercises the blood pressure add screen against the local backend. Goal and alert rules are
 * seeded as treat goals, readings are typed in and saved through the goal and alert dialogs, and
 * the saved records are read back from the backend by record code. A second test walks through the
 * screen's validations in the order the screen checks them, each one reported as a toast. The
 * today and only helpers are shared with the other monitoring tests.
 */
package com.telrero.patient.monitoring;

import static com.telrero.patient.monitoring.MonitoringTests.answered;
import static com.telrero.patient.monitoring.MonitoringTests.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.server.MonitorApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** Record blood pressure and heart rate from the home tab's monitoring tile. */
@RunWith(RobolectricTestRunner.class)
public class RecordBloodPressureTest {

    /**
     * 150/85 mmHg and 130/min in the morning: the systolic misses its goal (goal dialog), the heart rate
     * crosses its alert (alert dialog with the goal beside it); confirming both saves, with the flags the
     * rules give, and the same day and slot opens again prefilled.
     */
    @Test
    public void savesThroughTheGoalAndAlertDialogsAndPrefillsTheSlot() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        MainActivity main = MonitoringTests.loginAs(backend, "13900000901");
        String id = backend.accounts.patient("13900000901").patientId;
        // Each rule is an expression on $X with a unit and a message, under the code used for the
        // records below (01 systolic, 1 heart rate); true marks the alert rule. A systolic of 150
        // falls outside 90–140, and a rate of 130 falls outside 60–100 and above 120.
        backend.followup.addTreatGoal(id, 2, "01", false, "$X>=90&&$X<=140", "mmHg", "收缩压控制目标：90-140mmHg");
        backend.followup.addTreatGoal(id, 2, "1", false, "$X>=60&&$X<=100", "次/分", "心率控制目标：60-100次/分");
        backend.followup.addTreatGoal(id, 2, "1", true, "$X<=120", "次/分", "心率已超过120次/分，请及时就医");
        Activity details = click(MonitoringTests.openOverview(main), R.id.to_xy);
        Activity add = MonitoringTests.openAdd(details);
        // Slot 0 shows as 上午, and the saved record carries timeType 9 for it.
        answered("/monitor/getEditMonitor", () -> MonitoringTests.pickSlot(add, 0));
        assertEquals("上午", ((TextView) add.findViewById(R.id.time_text)).getText().toString());
        MonitoringTests.type(add, R.id.edit_ssy, "150");
        MonitoringTests.type(add, R.id.edit_szy, "85");
        MonitoringTests.type(add, R.id.edit_xl, "130");

        // The first save only raises the goal dialog; confirming it brings up the alert dialog,
        // and only the second confirm posts the save.
        add.findViewById(R.id.mm_btn_save).performClick();
        AppDriver.idle();
        String goal = AppDriver.screen(add);
        assertTrue(goal, goal.contains("收缩压控制目标：90-140mmHg"));
        assertTrue(MonitoringTests.confirmDialog(add));
        String alert = AppDriver.screen(add);
        assertTrue(alert, alert.contains("心率已超过120次/分，请及时就医") && alert.contains("心率控制目标：60-100次/分"));
        // answered wraps the second confirm because that is the step that sends savePressure.
        answered("/monitor/savePressure", () -> assertTrue(MonitoringTests.confirmDialog(add)));
        assertEquals("上传成功", AppDriver.lastToast());
        assertTrue(add.isFinishing());

        // only asserts exactly one record, so a duplicate save fails here.
        MonitorApi.Record systolic = only(backend.monitor.records(id, "01"));
        assertEquals("150", systolic.result);
        assertEquals(Integer.valueOf(9), systolic.timeType);
        assertEquals(today(0), systolic.testTime);
        assertEquals(Integer.valueOf(1), systolic.isOverGoal);
        // The systolic misses its goal but has no alert rule, so isAlert stays null; the rate
        // breaks both rules and gets 1 for each.
        assertNull(systolic.isAlert);
        assertEquals("85", only(backend.monitor.records(id, "02")).result);
        MonitorApi.Record rate = only(backend.monitor.records(id, "1"));
        assertEquals("130", rate.result);
        assertEquals(Integer.valueOf(1), rate.isOverGoal);
        assertEquals(Integer.valueOf(1), rate.isAlert);

        // Reopening the same day and slot makes getEditMonitor return the saved values, which fill
        // the fields.
        Activity again = MonitoringTests.openAdd(details);
        answered("/monitor/getEditMonitor", () -> MonitoringTests.pickSlot(again, 0));
        assertEquals("150", text(again, R.id.edit_ssy));
        assertEquals("85", text(again, R.id.edit_szy));
        assertEquals("130", text(again, R.id.edit_xl));
    }

    /** No slot, diastolic without systolic, a date after today and all fields empty are refused; nothing is saved. */
    @Test
    public void refusesMissingSlotHalfPressureFutureDateAndEmptyFields() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        MainActivity main = MonitoringTests.loginAs(backend, "13900000902");
        Activity add = MonitoringTests.openAdd(click(MonitoringTests.openOverview(main), R.id.to_xy));

        // The slot is checked first, so with nothing chosen the slot toast appears even though
        // every field is empty.
        assertEquals("请选择测量时间", save(add));
        answered("/monitor/getEditMonitor", () -> MonitoringTests.pickSlot(add, 0));
        // A diastolic alone is refused with a request for the systolic.
        MonitoringTests.type(add, R.id.edit_szy, "80");
        assertEquals("请输入收缩压", save(add));

        // Turning the year wheel by 1 sets next year's date, which is shown as today(1).
        answered("/monitor/getEditMonitor", () -> MonitoringTests.pickDate(add, 1));
        assertEquals(today(1), ((TextView) add.findViewById(R.id.add_check_time)).getText().toString());
        MonitoringTests.type(add, R.id.edit_ssy, "120");
        MonitoringTests.type(add, R.id.edit_szy, "80");
        // A date after today is refused even when both pressures are present.
        assertEquals("测量日期不能大于当前日期", save(add));

        // Turning back one year restores today; the date change fetches the slot again, and the
        // empty-fields toast shows the earlier 120/80 are no longer in the fields.
        answered("/monitor/getEditMonitor", () -> MonitoringTests.pickDate(add, -1));
        assertEquals(today(0), ((TextView) add.findViewById(R.id.add_check_time)).getText().toString());
        assertEquals("请输入血压心率值", save(add));
        assertFalse(add.isFinishing());
        String id = backend.accounts.patient("13900000902").patientId;
        // Neither pressure code has a record, so no refused attempt reached the backend.
        assertTrue(backend.monitor.records(id, "01").isEmpty() && backend.monitor.records(id, "02").isEmpty());
    }

    /**
     * Returns the last toast, which is how the screen reports each refusal.
     */
    private static String save(Activity add) {
        add.findViewById(R.id.mm_btn_save).performClick();
        AppDriver.idle();
        return AppDriver.lastToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String today(int yearsLater) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, yearsLater);
        // Locale.ROOT keeps ASCII digits and a zero-padded yyyy-MM-dd whatever the default locale;
        // yearsLater shifts by whole years, and Calendar clamps a 29 February to the 28th in a
        // non-leap year.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    static <T> T only(List<T> list) {
        // The list goes into the message, so a failure shows what was stored.
        assertEquals(String.valueOf(list), 1, list.size());
        return list.get(0);
    }
}
