/*
 * Robolectric tests that drive the monitoring overview through the add screens for blood sugar,
 * temperature, PEF and SpO2 against a LocalBackend, then read back what the backend stored. Each
 * test installs the app, logs in a phone number of its own and opens the overview. The helper open
 * goes from an overview tile to the measurement's add screen and, for measurements with slots,
 * picks a time slot while waiting on /monitor/getEditMonitor. record types a value, saves through
 * the expected endpoint, and requires the success toast and a closing screen. save clicks without
 * waiting on any request and returns the toast, which suits inputs the screen refuses.
 */
package com.telrero.patient.monitoring;

import static com.telrero.patient.monitoring.MonitoringTests.answered;
import static com.telrero.patient.monitoring.MonitoringTests.click;
import static com.telrero.patient.monitoring.RecordBloodPressureTest.only;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.server.MonitorApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Record blood sugar, temperature, PEF and SpO2 (overview tiles 2 to 5). */
@RunWith(RobolectricTestRunner.class)
public class RecordOtherValuesTest {

    /** 6.8 mmol/L after breakfast, 37.2 ℃ and 420 L/min in the afternoon, 97.5 % SpO2 (no slot): each is stored. */
    @Test
    public void savesSugarTemperaturePefAndSpO2() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        MainActivity main = MonitoringTests.loginAs(backend, "13900000911");
        // The patient id from the backend's accounts is the key that records(id, item) reads by
        // below.
        String id = backend.accounts.patient("13900000911").patientId;
        Activity overview = MonitoringTests.openOverview(main);

        // Slot 1 is one row down the slot list; the asserts below show that same row stored as
        // timeType 1 for blood sugar but as 10 for temperature and PEF.
        record(overview, R.id.to_xt, R.id.edit_xt, "6.8", 1, "/monitor/saveBloodSugar");
        record(overview, R.id.to_tw, R.id.edit_tw, "37.2", 1, "/monitor/saveTemperature");
        record(overview, R.id.to_pef, R.id.edit_pef, "420", 1, "/monitor/savePefValue");
        // Passing -1 skips slot picking, since SpO2 has none; its record keeps a null timeType.
        record(overview, R.id.to_xybhd, R.id.edit_xybhd, "97.5", -1, "/monitor/saveBosValue");

        // Item codes 2 to 5 select the four measurements in tile order.
        MonitorApi.Record sugar = only(backend.monitor.records(id, "2"));
        assertEquals("6.8", sugar.result);
        assertEquals(Integer.valueOf(1), sugar.timeType);
        // The unit is stored with the value although only the number was typed.
        assertEquals("mmol/L", sugar.unit);
        MonitorApi.Record temperature = only(backend.monitor.records(id, "3"));
        assertEquals("37.2", temperature.result);
        assertEquals(Integer.valueOf(10), temperature.timeType);
        MonitorApi.Record pef = only(backend.monitor.records(id, "4"));
        assertEquals("420", pef.result);
        assertEquals(Integer.valueOf(10), pef.timeType);
        MonitorApi.Record spo2 = only(backend.monitor.records(id, "5"));
        assertEquals("97.5", spo2.result);
        assertNull(spo2.timeType);
        // With no slot, the SpO2 record is dated today, as RecordBloodPressureTest.today(0) gives
        // it.
        assertEquals(RecordBloodPressureTest.today(0), spo2.testTime);
    }

    /** Blood sugar over 50, temperature over 42 or under 33 and SpO2 over 100 are refused; nothing is saved. */
    @Test
    public void refusesValuesOutOfRange() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        MainActivity main = MonitoringTests.loginAs(backend, "13900000912");
        Activity overview = MonitoringTests.openOverview(main);

        // Slot 0 is the first row of the list.
        Activity sugar = open(overview, R.id.to_xt, 0);
        MonitoringTests.type(sugar, R.id.edit_xt, "55");
        // 55 is above the 50 mmol/L ceiling; save reads the toast without waiting on a request,
        // because nothing should be sent.
        assertEquals("血糖不得大于50mmol/L", save(sugar));

        Activity temperature = open(overview, R.id.to_tw, 0);
        MonitoringTests.type(temperature, R.id.edit_tw, "42.5");
        assertEquals("体温不得大于42℃", save(temperature));
        // A refusal leaves the screen open, so the second value goes into the same screen; 32.5
        // tests the lower bound of 33.
        MonitoringTests.type(temperature, R.id.edit_tw, "32.5");
        assertEquals("体温不得小于33℃", save(temperature));

        Activity spo2 = open(overview, R.id.to_xybhd, -1);
        MonitoringTests.type(spo2, R.id.edit_xybhd, "101");
        assertEquals("血氧饱和度不得大于100%", save(spo2));
        // A lone dot counts as no value and gets the empty-input message, not a range message.
        MonitoringTests.type(spo2, R.id.edit_xybhd, ".");
        assertEquals("请输入血氧饱和度", save(spo2));

        // Each refused save leaves its screen open.
        assertFalse(sugar.isFinishing() || temperature.isFinishing() || spo2.isFinishing());
        String id = backend.accounts.patient("13900000912").patientId;
        // Codes 2, 3 and 5 are the three measurements tried here; PEF is not entered in this test.
        for (String item : new String[]{"2", "3", "5"}) {
            assertTrue(item, backend.monitor.records(id, item).isEmpty());
        }
    }

    /** A save answered 502 keeps the screen and the value, says so, and the same save can be sent again. */
    @Test
    public void failedSaveCanBeRepeated() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        MainActivity main = MonitoringTests.loginAs(backend, "13900000913");
        Activity sugar = open(MonitoringTests.openOverview(main), R.id.to_xt, 1);
        MonitoringTests.type(sugar, R.id.edit_xt, "6.8");
        // Only the next request to saveBloodSugar gets the 502; the retry below is served
        // normally.
        backend.answerNext("/monitor/saveBloodSugar", 502, "Bad Gateway");
        answered("/monitor/saveBloodSugar", () -> sugar.findViewById(R.id.mm_btn_save).performClick());
        // For this reply the toast holds the failure prefix with nothing after the colon.
        assertEquals("保存失败:", AppDriver.lastToast());
        assertFalse(sugar.isFinishing());

        // The screen still holds the typed value, so the same click sends the same save again.
        answered("/monitor/saveBloodSugar", () -> sugar.findViewById(R.id.mm_btn_save).performClick());
        assertEquals("上传成功", AppDriver.lastToast());
        String id = backend.accounts.patient("13900000913").patientId;
        assertEquals("6.8", only(backend.monitor.records(id, "2")).result);
    }

    /** Opens a measurement's add screen from the overview and, unless slot is -1, picks the slot that many rows down. */
    private static Activity open(Activity overview, int tile, int slot) throws Exception {
        Activity details = click(overview, tile);
        if (slot < 0) {
            // SpO2 has no slot: the screen asks for the day's value when it opens
            final Activity[] add = new Activity[1];
            // A one-element array carries the activity out of the lambda, which cannot assign a
            // local variable.
            answered("/monitor/getEditMonitor", () -> add[0] = MonitoringTests.openAdd(details));
            return add[0];
        }
        Activity add = MonitoringTests.openAdd(details);
        // For measurements with slots it is picking the slot that sends /monitor/getEditMonitor,
        // so only that step waits on it.
        answered("/monitor/getEditMonitor", () -> MonitoringTests.pickSlot(add, slot));
        return add;
    }

    /**
     * Opens the add screen, types value into field and saves while expecting a request to path; it
     * then requires the success toast and a finishing screen, so it fits only values the app
     * accepts.
     */
    private static void record(Activity overview, int tile, int field, String value, int slot, String path)
            throws Exception {
        Activity add = open(overview, tile, slot);
        MonitoringTests.type(add, field, value);
        answered(path, () -> add.findViewById(R.id.mm_btn_save).performClick());
        assertEquals("上传成功", AppDriver.lastToast());
        assertTrue(add.isFinishing());
    }

    /**
     * Clicks save without expecting any request, idles so the click takes effect, and returns the
     * latest toast so that refusals can be checked.
     */
    private static String save(Activity add) {
        add.findViewById(R.id.mm_btn_save).performClick();
        AppDriver.idle();
        return AppDriver.lastToast();
    }
}
