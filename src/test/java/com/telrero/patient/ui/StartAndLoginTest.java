/*
 * Covers start-up and login under Robolectric. Each test begins from AppDriver.freshInstall, where
 * WelcomeActivity shows the agreement. The SMS and stored-login tests replace that with
 * agreedInstall, so the agreement is skipped. Accepting the agreement passes through other screens
 * to LoginActivity, and declining closes the app. SMS login is tried with a wrong code, then with
 * the code the backend sent. A stored patient id plus login flag sends a start straight to
 * MainActivity.
 */
package com.telrero.patient.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {

    private LocalBackend backend;

    @Before
    public void install() throws Exception {
        // A fresh install has not accepted the agreement, so WelcomeActivity shows it.
        backend = AppDriver.freshInstall();
    }

    /** First start: the agreement; agreeing leads through the one-key login (unavailable here) to the SMS login. */
    @Test
    public void agreeLeadsToLogin() throws Exception {
        Activity welcome = AppDriver.start(WelcomeActivity.class);
        welcome.getWindow().getDecorView().findViewById(R.id.mm_btn_agree).performClick();
        AppDriver.idle();
        Activity login = AppDriver.next();
        // Skips any screens started between the agreement and the SMS login; if none is a
        // LoginActivity, login ends null and the assertion fails.
        while (login != null && !(login instanceof LoginActivity)) {
            login = AppDriver.next();
        }
        assertTrue(login instanceof LoginActivity);
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void declineClosesTheApp() throws Exception {
        Activity welcome = AppDriver.start(WelcomeActivity.class);
        welcome.getWindow().getDecorView().findViewById(R.id.mm_btn_cancel).performClick();
        AppDriver.idle();
        assertTrue(welcome.isFinishing());
        // Declining finishes the welcome screen and starts no other activity.
        assertNull(AppDriver.next());
    }

    /** SMS-code login of a registered patient: a wrong code is refused, the right one opens the home screen. */
    @Test
    public void smsLoginOpensHome() throws Exception {
        // Replaces the fresh install from install() with one where the agreement was already
        // accepted.
        backend = AppDriver.agreedInstall();
        backend.accounts.registerPatient("13900000001", "张三", "7", "第一人民医院");
        // One banner, so the home banner's real count reaches 1 once the home data is loaded.
        backend.home.addBanner("合理用药宣传周", 0, backend.baseUrl() + "/h5/week.html", "");
        LoginActivity login = AppDriver.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText("13900000001");
        login.findViewById(R.id.get_code).performClick();
        // served waits until the code request has been answered, so lastCode below holds the code
        // just sent.
        AppDriver.served("/getVerCode");
        ((CheckBox) login.findViewById(R.id.my_medication_item_one_yfy)).setChecked(true);
        ((EditText) login.findViewById(R.id.phone_code)).setText("000000".equals(backend.accounts.lastCode("13900000001")) ? "111111" : "000000");
        login.findViewById(R.id.to_login).performClick();
        AppDriver.served("/patientLogin");
        assertEquals("验证码错误", AppDriver.lastToast());
        ((EditText) login.findViewById(R.id.phone_code)).setText(backend.accounts.lastCode("13900000001"));
        login.findViewById(R.id.to_login).performClick();
        AppDriver.served("/patientLogin");
        Activity main = AppDriver.next();
        assertTrue(main instanceof MainActivity);
        // Waits until the home layout exists and its banner holds the one seeded entry.
        AppDriver.until(() -> main.findViewById(R.id.banner) != null
                && ((Banner) main.findViewById(R.id.banner)).getRealCount() == 1);
        String screen = AppDriver.screen(main);
        // The hospital given at registration shows on the home screen.
        assertTrue(screen, screen.contains("第一人民医院"));
        assertTrue(screen, screen.contains("首页") && screen.contains("消息") && screen.contains("我的"));
    }

    /** A start with a stored login goes straight to the home screen. */
    @Test
    public void storedLoginGoesToHome() throws Exception {
        backend = AppDriver.agreedInstall();
        String id = backend.accounts.registerPatient("13900000002", "李四", "7", "第一人民医院").patientId;
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(AppDriver.app());
        // Stores the registered id and the login flag as a previous login would, with no request
        // to the backend.
        prefs.setPatientSelfId(id);
        prefs.setIsLogin(true);
        AppDriver.start(WelcomeActivity.class);
        // The welcome screen goes straight to the home screen, with no agreement or login screen
        // in between.
        assertTrue(AppDriver.next() instanceof MainActivity);
    }
}
