/*
 * Robolectric tests of how the app chooses a screen from a push notification's typeRemind and its
 * extend JSON, and from extras or a link passed to WelcomeActivity. Each test gets a LocalBackend
 * from AppDriver.agreedInstall, registers a patient, signs in through the UI or through saved
 * preferences, and empties HomeTests' queue of started screens. It then triggers a route and reads
 * the Intent the app asks for through awaitStarted. click builds the notification-click payload
 * for a type and hands it to HomeTests.push. The queue is emptied before each trigger so that
 * awaitStarted returns the screen from that trigger and not one left over from login.
 */
package com.telrero.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.hyphenate.notification.core.EMNotificationIntentReceiver;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.NotifyTransferActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.DrugQuestionActivity;
import com.telrero.patient.ui.MedicineActivity;
import com.telrero.patient.ui.MedicineSuggestedDetailsActivity;
import com.telrero.patient.ui.MineSigningActivity;
import com.telrero.patient.ui.MyMedicationActivity;
import com.telrero.patient.ui.MyWebActivity;
import com.telrero.patient.ui.WelcomeActivity;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutingTest {

    /** A tapped push notification opens the screen of its typeRemind. */
    @Test
    public void notificationOpensScreenOfItsType() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        AccountApi.Patient p = HomeTests.register(backend, "13960000021", "吴十");
        HomeTests.loginAs(backend, "13960000021", false);
        // Screens started while logging in are dropped here, so the first awaitStarted below can
        // only see the notification's screen.
        HomeTests.clearStarted();

        // Type 3 with no extend goes to the medication list with tag 0.
        Intent intent = click("3", "");
        assertEquals(MyMedicationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(0, intent.getIntExtra("tag", -1));
        // The extend carries a record id and the patient's own id; for type 1 the record id
        // becomes mId and the type becomes index 1.
        intent = click("1", "{\"recordId\":\"77\",\"patientId\":\"" + p.patientId + "\"}");
        assertEquals(MedicineSuggestedDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("77", intent.getStringExtra("mId"));
        assertEquals(1, intent.getIntExtra("index", 0));
        // Type 12 opens the follow-up feedback web page and passes the extend along as
        // return_json, so only record 78 is checked in it.
        intent = click("12", "{\"recordId\":\"78\",\"patientId\":\"" + p.patientId + "\"}");
        assertEquals(MyWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/api/followUpComboRecord/followUpFeedback", intent.getStringExtra("url"));
        assertTrue(intent.getStringExtra("return_json").contains("78"));

        // type 13 opens the message tab, also when it starts the home screen
        intent = click("13", "");
        // The click's own Intent is used to build MainActivity, so this covers the home screen
        // being started by the notification itself.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        EasyNavigationBar bar = main.findViewById(R.id.navigationBar);
        // The navigation bar gets its tabs after setup, so the test waits for them before reading
        // the selected position.
        AppDriver.until(() -> bar.getChildCount() > 0);
        assertEquals(1, bar.getCurrentPosition());
    }

    /** Type 4 goes through the transfer screen: no signed pharmacist, the medication hub, or the question screen. */
    @Test
    public void followUpReminderRoutesBySignState() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        AccountApi.Patient p = HomeTests.register(backend, "13960000022", "郑一");
        MainActivity main = HomeTests.loginAs(backend, "13960000022", false);
        HomeTests.clearStarted();
        p.hName = "第二人民医院"; // the user info the transfer refreshes reaches the home tab

        // Type 4 does not name a final screen; it first starts NotifyTransferActivity, which
        // decides from the patient's state.
        Intent transfer = click("4", "");
        assertEquals(NotifyTransferActivity.class.getName(), transfer.getComponent().getClassName());
        // The patient has no doctorId yet, so the transfer only shows the toast asking the user to
        // sign with a doctor or pharmacist.
        Robolectric.buildActivity(NotifyTransferActivity.class, transfer).setup();
        AppDriver.until(() -> "请先签约医生/药师".equals(AppDriver.lastToast()));
        assertTrue(AppDriver.screen(main).contains("第二人民医院"));

        // With a doctorId but no medication records, the same transfer Intent now leads to
        // MedicineActivity with flag 1.
        p.doctorId = "8001";
        Robolectric.buildActivity(NotifyTransferActivity.class, transfer).setup();
        Intent intent = awaitStarted();
        assertEquals(MedicineActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("flag", 0));

        // After one medication row is added for the patient, the third run of the unchanged
        // transfer Intent goes to DrugQuestionActivity with an mId.
        backend.medicationRecords.addRow(p.patientId, "FU-22", "阿司匹林肠溶片", "100", "mg", "早餐后", 1, 1);
        Robolectric.buildActivity(NotifyTransferActivity.class, transfer).setup();
        intent = awaitStarted();
        assertEquals(DrugQuestionActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(intent.getStringExtra("mId"));
    }

    /** A start with a push's "from" or an mpatient link passes it through the welcome screen to the home screen's routing. */
    @Test
    public void welcomeExtrasAreRouted() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        AccountApi.Patient p = HomeTests.register(backend, "13960000023", "王二");
        // The login state is written straight into preferences instead of going through the login
        // screen, and WelcomeActivity then moves on to MainActivity.
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(AppDriver.app());
        prefs.setPatientSelfId(p.patientId);
        prefs.setIsLogin(true);
        prefs.setIsRemind(true);

        // "from" holds the whole push payload as a JSON string, and its extend is a JSON string
        // inside it, which is why the quotes are escaped twice; type 2 gives index 2 and mId 55.
        Intent start = new Intent(AppDriver.app(), WelcomeActivity.class).putExtra("from",
                "{\"typeRemind\":\"2\",\"msgId\":\"9\",\"doctorId\":\"\",\"extend\":\"{\\\"recordId\\\":\\\"55\\\",\\\"patientId\\\":\\\"" + p.patientId + "\\\"}\"}");
        Robolectric.buildActivity(WelcomeActivity.class, start).setup();
        assertTrue(AppDriver.next() instanceof MainActivity);
        Intent intent = awaitStarted();
        assertEquals(MedicineSuggestedDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("index", 0));
        assertEquals("55", intent.getStringExtra("mId"));

        // An mpatient link with type=signDoctor is passed on to MineSigningActivity, with
        // doctorCode D9 as qyDoctorCode; setClass fixes the Intent to WelcomeActivity so
        // Robolectric can build it.
        start = new Intent(Intent.ACTION_VIEW, Uri.parse("mpatient://app/open?type=signDoctor&doctorCode=D9"))
                .setClass(AppDriver.app(), WelcomeActivity.class);
        Robolectric.buildActivity(WelcomeActivity.class, start).setup();
        assertTrue(AppDriver.next() instanceof MainActivity);
        intent = awaitStarted();
        assertEquals(MineSigningActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("D9", intent.getStringExtra("qyDoctorCode"));
    }

    /** Taps a push notification of that type; returns the screen it asks for. */
    private static Intent click(String type, String extend) throws Exception {
        // JSONObject.quote turns extend into a JSON string literal, so extend reaches the app as a
        // string, in the same form the welcome "from" payload uses.
        HomeTests.push(EMNotificationIntentReceiver.ACTION_NOTIFICATION_CLICK, "{\"typeRemind\":\"" + type
                + "\",\"msgId\":100,\"extend\":" + org.json.JSONObject.quote(extend) + "}");
        return awaitStarted();
    }

    /** Waits for the app to ask for a screen (replies come in on other threads) and takes it off the queue. */
    private static Intent awaitStarted() throws Exception {
        // The one-element array lets the lambda keep the Intent it took. started() removes it from
        // the queue, so the value must come from the same call that returned non-null.
        final Intent[] found = new Intent[1];
        AppDriver.until(() -> (found[0] = HomeTests.started()) != null);
        return found[0];
    }
}
