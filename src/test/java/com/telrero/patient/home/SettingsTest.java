/*
 * Robolectric tests of the settings screen reached from the Me tab and of the debug screen it
 * leads to. They cover cache size and clearing, the version check and APK install, sign-out, the
 * agreement pages, feedback, the ten-tap debug entry, and the debug overrides of the server
 * address and IM app key. openSettings logs in, switches to the "我的" tab, empties the
 * started-screen queue and returns the SettingActivity. Helpers read text, check asset pages, type
 * into dialogs, and run the main looper until the app tries System.exit. Backend state that a test
 * changes, such as the latest version, is reset in a finally block.
 */
package com.telrero.patient.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lxj.xpopup.core.BasePopupView;
import com.telrero.patient.AppDriver;
import com.telrero.patient.DebugActivity;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.HomeApi;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.FeedBackActivity;
import com.telrero.patient.ui.H5Activity;
import com.telrero.patient.ui.LoginActivity;
import com.telrero.patient.ui.SettingActivity;
import com.telrero.patient.ui.WelcomeActivity;
import com.telrero.patient.utils.PreferencesUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Settings from the Me tab: the cache size and clearing it, the version check, and an update to install. */
    @Test
    public void cacheAndUpdate() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        HomeTests.register(backend, "13960000031", "冯三");
        // A 3 × 1024 × 1024 = 3,145,728-byte file in the cache directory makes the screen show
        // exactly "3M".
        File cached = new File(AppDriver.app().getCacheDir(), "img_cache.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        SettingActivity settings = openSettings(backend, "13960000031");
        assertEquals("3M", text(settings, R.id.cache_size));
        // Clearing deletes the file itself and refreshes the label to "0M".
        settings.findViewById(R.id.clear_cache).performClick();
        assertEquals("清理成功", AppDriver.lastToast());
        assertEquals("0M", text(settings, R.id.cache_size));
        assertFalse(cached.exists());

        // No latest version is set yet, so the first check reports that the app is up to date.
        settings.findViewById(R.id.test_ver).performClick();
        AppDriver.until(() -> "当前已是最新版本".equals(AppDriver.lastToast()));

        // The backend now announces version 9.9.9 with a release note and points at an APK
        // published for that version.
        backend.accounts.setLatestVersion("9.9.9", 0, "新增用药提醒铃声", backend.home.publishApk("9.9.9"));
        try {
            // Storage permission and the right to install packages are granted before the check,
            // so the test does not depend on prompts for them.
            shadowOf(AppDriver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            shadowOf(AppDriver.app().getPackageManager()).setCanRequestPackageInstalls(true);
            settings.findViewById(R.id.test_ver).performClick();
            // The update popup appears only after the server replies, so the test waits for the
            // popup that shows the release note.
            AppDriver.until(() -> HomeTests.popup(settings, "新增用药提醒铃声") != null);
            // The queue is emptied just before the tap, so the first started Intent is the install
            // request.
            HomeTests.clearStarted();
            HomeTests.popup(settings, "新增用药提醒铃声").findViewById(R.id.mm_btn_save).performClick();
            final Intent[] install = new Intent[1];
            AppDriver.until(() -> (install[0] = HomeTests.started()) != null);
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The APK is expected at Downloads/<package>_update.apk in the app's external files.
            // Its content must match what the backend published, which shows the download finished
            // before the install was asked for.
            File apk = new File(AppDriver.app().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS),
                    AppDriver.app().getPackageName() + "_update.apk");
            assertEquals("telrero patient app 9.9.9\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        } finally {
            // This restores the backend's no-update state even when an assertion above fails.
            backend.accounts.setLatestVersion(null, 0, null, null);
        }
    }

    /** Sign out after confirming: the server is told, the login is cleared, and the app starts over at the login. */
    @Test
    public void signOut() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        AccountApi.Patient p = HomeTests.register(backend, "13960000032", "陈四");
        SettingActivity settings = openSettings(backend, "13960000032");
        settings.findViewById(R.id.signOut).performClick();
        // The confirmation popup is found by its full message text, line break included.
        BasePopupView confirm = HomeTests.popup(settings, "退出后不删除任何历史数据，下次登录\n可正常使用");
        HomeTests.clearStarted();
        confirm.findViewById(R.id.home_mm_btn_save).performClick();
        // The wait ends only when the backend has a device status for the patient and that status
        // is offline, which shows the server was told.
        AppDriver.until(() -> backend.accounts.deviceStatus(p.patientId) != null && !backend.accounts.deviceStatus(p.patientId).online);
        assertFalse(SharedPreferenceUtil.getInstance(AppDriver.app()).getIsLogin());
        assertTrue(settings.isFinishing());
        // The first screen started after sign-out must be WelcomeActivity. The loop then skips
        // started screens until LoginActivity; if the queue runs out, next is null and the last
        // assert fails.
        Activity next = AppDriver.next();
        assertTrue(String.valueOf(next), next instanceof WelcomeActivity);
        while (next != null && !(next instanceof LoginActivity)) {
            next = AppDriver.next();
        }
        assertTrue(next instanceof LoginActivity);
    }

    /** The agreements open pages that ship with the app; feedback opens its form; ten title taps open the debug screen. */
    @Test
    public void agreementsFeedbackAndDebugEntry() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        HomeTests.register(backend, "13960000033", "褚五");
        SettingActivity settings = openSettings(backend, "13960000033");
        settings.findViewById(R.id.yhxy).performClick();
        // Each agreement opens H5Activity on a page bundled with the app and not fetched from the
        // server.
        assertPage(AppDriver.next(), "用户协议", "file:///android_asset/user_agreement.html");
        settings.findViewById(R.id.yszc).performClick();
        assertPage(AppDriver.next(), "隐私政策", "file:///android_asset/privacy.html");
        settings.findViewById(R.id.feed_back).performClick();
        assertEquals(FeedBackActivity.class, HomeTests.startedScreen());

        // Nine taps on the title, each followed by an idle main looper so that every one is
        // counted, start no screen; the tenth opens DebugActivity.
        for (int i = 0; i < 9; i++) {
            settings.findViewById(R.id.mm_top_t_c).performClick();
            AppDriver.idle();
        }
        assertNull(HomeTests.startedScreen());
        settings.findViewById(R.id.mm_top_t_c).performClick();
        AppDriver.idle(); // ButterKnife takes taps again once the main looper has run
        assertEquals(DebugActivity.class, HomeTests.startedScreen());
    }

    /** Feedback is saved under the patient; an empty title or text is refused, and so is a save the server refuses. */
    @Test
    public void feedback() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        AccountApi.Patient p = HomeTests.register(backend, "13960000034", "卫六");
        SettingActivity settings = openSettings(backend, "13960000034");
        settings.findViewById(R.id.feed_back).performClick();
        FeedBackActivity form = AppDriver.next();
        // With both fields empty, the title message comes first, so the title is checked before
        // the advice text.
        form.findViewById(R.id.feed_back_commit).performClick();
        assertEquals("请输入10个字以内的标题", AppDriver.lastToast());
        ((EditText) form.findViewById(R.id.edit_title)).setText("提醒铃声太小");
        form.findViewById(R.id.feed_back_commit).performClick();
        assertEquals("请输入500个字以内的改进建议", AppDriver.lastToast());

        // a save that fails on the way (no JSON reply) keeps the form for another try
        ((EditText) form.findViewById(R.id.edit_mes)).setText("希望可以调大提醒音量");
        // Only the next saveFeedback call gets a 502 with a plain-text body; later calls are
        // answered normally.
        backend.answerNext("/suggestionFeedback/saveFeedback", 502, "Bad Gateway");
        form.findViewById(R.id.feed_back_commit).performClick();
        AppDriver.until(() -> "发送失败".equals(AppDriver.lastToast()));
        assertFalse(form.isFinishing());
        // After the failed save the backend holds no feedback, so the retry below must be the
        // first saved entry.
        assertTrue(backend.home.feedbacks().isEmpty());

        // The same form is sent again without retyping, which shows that its fields survived the
        // failure.
        form.findViewById(R.id.feed_back_commit).performClick();
        AppDriver.until(() -> "提交成功，谢谢您的反馈".equals(AppDriver.lastToast()));
        assertTrue(form.isFinishing());
        HomeApi.Feedback saved = backend.home.feedbacks().get(0);
        assertEquals(p.patientId, saved.patientId);
        assertEquals("提醒铃声太小", saved.title);
        assertEquals("希望可以调大提醒音量", saved.advice);
    }

    /** The debug screen shows app, device and server; a new request address is used after the restart; the IM key is saved. */
    @Test
    public void debugScreen() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        HomeTests.register(backend, "13960000035", "蒋七");
        // DebugActivity is started directly, without going through the title taps.
        DebugActivity debug = AppDriver.start(DebugActivity.class);
        String screen = AppDriver.screen(debug);
        // Before any change, both the configured and the current address show the backend's own
        // base URL.
        assertTrue(screen, screen.contains("请求地址:" + backend.baseUrl()) && screen.contains("当前地址:" + backend.baseUrl()));
        assertTrue(screen, screen.contains("版本号:") && screen.contains("系统版本:") && screen.contains("设备型号:"));

        // The app-key row opens an input dialog. The value is stored under "hx_appkey", and the
        // screen then ends the process a second later.
        debug.findViewById(R.id.ll_hx_appkey).performClick();
        AppDriver.idle();
        answer("telrero#patient");
        assertEquals("telrero#patient", PreferencesUtils.getInstance().getString("hx_appkey", ""));
        runUntilExit();
        assertTrue(debug.isFinishing());

        String local = backend.baseUrl().replace("127.0.0.1", "localhost");
        debug = AppDriver.start(DebugActivity.class);
        debug.findViewById(R.id.ll_ip).performClick();
        AppDriver.idle();
        answer(local);
        assertEquals(local, PreferencesUtils.getInstance().getString("request_ip", ""));
        // Saving a new request address also clears the login.
        assertFalse(SharedPreferenceUtil.getInstance(AppDriver.app()).getIsLogin());
        runUntilExit();
        assertTrue(debug.isFinishing());

        // the restart sets the app up from the saved settings, and its calls go to the new address
        Constans.initBaseUrl(AppDriver.app());
        assertEquals(local, Constans.BaseUrl);
        assertEquals("telrero#patient", Constans.defaultHxAppkey);
        // Logging in again and seeing "第一人民医院" shows that calls through the saved address reach
        // the backend.
        MainActivity main = HomeTests.loginAs(backend, "13960000035", false);
        assertTrue(AppDriver.screen(main).contains("第一人民医院"));
    }

    /**
     * This returns the SettingActivity started by the tap. The queue is emptied first so that the
     * tap's screen is the next one.
     */
    private static SettingActivity openSettings(LocalBackend backend, String phone) throws Exception {
        MainActivity main = HomeTests.loginAs(backend, phone, false);
        HomeTests.tab(main, "我的");
        HomeTests.clearStarted();
        main.findViewById(R.id.mine_setting).performClick();
        SettingActivity settings = AppDriver.next();
        assertNotNull(settings);
        return settings;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This checks that the page is an H5Activity showing the title, that its WebView loaded
     * exactly the given URL, and that the bundled asset contains the title as element text.
     */
    private static void assertPage(Activity page, String title, String url) throws Exception {
        assertTrue(page instanceof H5Activity);
        assertTrue(AppDriver.screen(page).contains(title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.detail_web_view)).getLastLoadedUrl());
        String file = url.substring("file:///android_asset/".length()).replaceAll("#.*", "");
        String html = new String(Files.readAllBytes(new File("src/main/assets", file).toPath()), StandardCharsets.UTF_8);
        assertTrue(html, html.contains(">" + title + "<"));
    }

    /** Lets one second pass, after which the app ends its process (System.exit(0), refused here and recorded). */
    private static void runUntilExit() {
        // A SecurityManager allows every permission but turns an exit into an exception and
        // records its code. status starts at -1, so if no exit happens the final assert fails.
        SecurityManager before = System.getSecurityManager();
        final int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("System.exit(" + code + ")");
            }
        });
        try {
            // Idling the main looper for one second runs the delayed tasks, including the
            // scheduled exit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } catch (RuntimeException exit) {
            // the process would end here
        } finally {
            // The previous SecurityManager is put back whether or not the exit was reached.
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
    }

    /** Types text into the input dialog shown last and confirms it. */
    private static void answer(String text) {
        // This assumes the most recent dialog is the input dialog just opened by the row tap.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = find(dialog.getWindow().getDecorView());
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /** The first EditText under view (hidden ones too). */
    private static EditText find(android.view.View view) {
        // This returns null when the view holds no EditText.
        java.util.List<android.view.View> found = AppDriver.findAll(view, v -> v instanceof EditText, false);
        return found.isEmpty() ? null : (EditText) found.get(0);
    }
}
