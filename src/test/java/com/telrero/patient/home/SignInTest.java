package com.telrero.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.hyphenate.notification.core.EMNotificationIntentReceiver;
import com.lxj.xpopup.core.BasePopupView;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.H5Activity;
import com.telrero.patient.ui.LoginActivity;
import com.telrero.patient.ui.WelcomeActivity;
import com.telrero.patient.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** A 401 reply, or a 200 reply that is not JSON, signs the user out and starts over at the welcome screen. */
    @Test
    public void rejectedCallForcesSignInAgain() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        AccountApi.Patient p = HomeTests.register(backend, "13960000041", "沈八");
        MainActivity main = HomeTests.loginAs(backend, "13960000041", false);
        HomeTests.clearStarted();
        // a push arrives while the login has run out: the message reload is refused
        backend.answerNext("/patientRemindMessage/getMesUnRead", 401, "");
        HomeTests.push(EMNotificationIntentReceiver.ACTION_MESSAGE_ARRIVED, "{\"extend\":\"\",\"typeRemind\":\"3\",\"msgId\":1}");
        assertSignedOut(main);

        main = HomeTests.loginAs(backend, "13960000041", false);
        HomeTests.clearStarted();
        backend.answerNext("/patientRemindMessage/getMesUnRead", 200, "<html><body>系统维护中</body></html>");
        HomeTests.push(EMNotificationIntentReceiver.ACTION_MESSAGE_ARRIVED, "{\"extend\":\"\",\"typeRemind\":\"3\",\"msgId\":2}");
        assertSignedOut(main);
        AppDriver.until(() -> !backend.accounts.deviceStatus(p.patientId).online);
    }

    /** The WeChat button sends its request through the API registered at start; without WeChat the screen stays. */
    @Test
    public void weChatButtonSendsThroughRegisteredApi() throws Exception {
        AppDriver.agreedInstall();
        assertNotNull(Constans.wx_api);
        assertFalse(Constans.wx_api.isWXAppInstalled());
        LoginActivity login = AppDriver.start(LoginActivity.class);
        HomeTests.clearStarted();
        login.findViewById(R.id.welogin).performClick();
        AppDriver.idle();
        // the SDK hands the request to WeChat's own screen, which is not installed here
        Intent sent = HomeTests.started();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertNull(HomeTests.started());
        assertFalse(login.isFinishing());
    }

    /** The agreement links of the first-start dialog and of the login screen open the pages shipped in the app. */
    @Test
    public void agreementLinksOpenShippedPages() throws Exception {
        AppDriver.freshInstall();
        Activity welcome = AppDriver.start(WelcomeActivity.class);
        BasePopupView dialog = HomeTests.popup(welcome, "同意");
        TextView text = dialog.findViewById(R.id.title_dialog);
        HomeTests.tapLink(text, 0);
        assertPage(AppDriver.next(), "用户服务协议", "file:///android_asset/index.html#/protocol");
        HomeTests.tapLink(text, 1);
        assertPage(AppDriver.next(), "隐私政策", "file:///android_asset/privacy.html");

        LoginActivity login = AppDriver.start(LoginActivity.class);
        HomeTests.tapLink((TextView) login.findViewById(R.id.tv_agree), 0);
        assertPage(AppDriver.next(), "用户服务协议及保密政策", "file:///android_asset/index.html#/protocol");
        HomeTests.tapLink((TextView) login.findViewById(R.id.tv_agree), 1);
        assertPage(AppDriver.next(), "隐私政策", "file:///android_asset/privacy.html");
    }

    private static void assertSignedOut(MainActivity main) throws Exception {
        AppDriver.until(() -> "请重新登录".equals(AppDriver.lastToast()));
        assertFalse(SharedPreferenceUtil.getInstance(AppDriver.app()).getIsLogin());
        assertTrue(main.isFinishing());
        Activity next = AppDriver.next();
        assertTrue(String.valueOf(next), next instanceof WelcomeActivity);
        while (next != null && !(next instanceof LoginActivity)) {
            next = AppDriver.next();
        }
        assertTrue(next instanceof LoginActivity);
    }

    /** The page is an H5Activity with that title on a page of the app's assets, which has a heading (and the route). */
    private static void assertPage(Activity page, String title, String url) throws Exception {
        assertTrue(String.valueOf(page), page instanceof H5Activity);
        assertTrue(AppDriver.screen(page).contains(title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.detail_web_view)).getLastLoadedUrl());
        String file = url.substring("file:///android_asset/".length());
        String section = file.contains("#/") ? file.substring(file.indexOf("#/") + 2) : "<title>"; // the route's section
        String html = new String(Files.readAllBytes(new File("src/main/assets", file.replaceAll("#.*", "")).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(url, html.contains(section) && html.contains("<h1>"));
    }
}
