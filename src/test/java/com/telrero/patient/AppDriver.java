package com.telrero.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.base.AntiShake;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.manager.LiveDataBus;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.CheckDoubleClick;
import com.telrero.patient.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

/**
 * Runs the app as a user does, in Robolectric: one backend replacement per JVM, the app pointed at it through
 * the settings it reads (request_ip, rsa_key), screens started from the intents the app itself sends.
 */
public final class AppDriver {

    private static LocalBackend backend;

    /** Singletons of the app that keep the previous test's application, preferences or subscribers. */
    private static final String[] SINGLETONS = {"utils.SharedPreferenceUtil", "utils.SharedPreUtils",
            "utils.PreferencesUtils", "manager.UserManager", "manager.NotifyManager", "manager.SpeechManager",
            "base.ActivityStackManager", "push.manager.MyPushManager", "im.EaseUI", "net.RetrofitUtils"};

    private AppDriver() {
    }

    /**
     * A fresh install pointed at the backend replacement: clears what the last test left in the app's
     * singletons and sets the two settings that the app reads for its server.
     */
    public static LocalBackend freshInstall() throws Exception {
        // Retrofit and OkHttp take the platform from the VM's name: as on a phone, replies are then handed to
        // the main thread, where the app's callbacks touch its views
        System.setProperty("java.vm.name", "Dalvik");
        for (String name : SINGLETONS) {
            for (Field f : Class.forName("com.telrero.patient." + name).getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())
                        && !f.getType().isPrimitive() && f.getType() != String.class) {
                    f.setAccessible(true);
                    // spUtil is made once with its class and never again: it gets a new one, the rest are made on demand
                    f.set(null, f.getName().equals("spUtil") ? newInstance(f.getType()) : null);
                }
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        forgetEarlierRun();
        if (backend == null) {
            backend = new LocalBackend().start();
        }
        PreferencesUtils.getInstance().putString("request_ip", backend.baseUrl());
        PreferencesUtils.getInstance().putString("rsa_key", backend.publicKeyJson());
        PreferencesUtils.getInstance().putString("ocr_ip", backend.baseUrl());
        return backend;
    }

    /**
     * What outlives a test in the library's and the app's static fields. The double-tap guards keep the last tap,
     * while the clock they read starts again with each test: a new test's first taps would be taken for repeats.
     */
    private static void forgetEarlierRun() throws Exception {
        Field last = CheckDoubleClick.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        Field map = AntiShake.class.getDeclaredField("map");
        map.setAccessible(true);
        ((java.util.Map<?, ?>) map.get(null)).clear();
        // ButterKnife's guard is turned on again by a message that dies with the last test's looper queue
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the LiveDataBus channels are still observed by the last test's screens, FileProvider keeps its folders
        Field bus = LiveDataBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        ((java.util.Map<?, ?>) bus.get(LiveDataBus.get())).clear();
        Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
    }

    /**
     * An install whose user agreed on an earlier start: the application set itself up in onCreate, as
     * BaseApplication does when the agreement is stored.
     */
    public static LocalBackend agreedInstall() throws Exception {
        LocalBackend server = freshInstall();
        SharedPreferenceUtil.getInstance(app()).setIsAgree(true);
        BaseApplication.getInstance().init();
        return server;
    }

    private static Object newInstance(Class<?> type) throws Exception {
        java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts an activity as the launcher or another app would. */
    public static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type, new Intent(app(), type)).setup().get();
        idle();
        return activity;
    }

    /** Starts the screen that the app asked for last, as Android would; null when none was asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper, and lets replies that are on their way come in. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the backend replacement has answered path, then runs the main looper. */
    public static void served(String path) throws Exception {
        final int seen = count(path);
        until(() -> count(path) > seen && !callInFlight());
    }

    /** OkHttp names the thread of a running call after its URL: none left means every reply is posted. */
    private static boolean callInFlight() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) {
                return true;
            }
        }
        return false;
    }

    private static int count(String path) {
        int n = 0;
        for (String p : backend.calls()) {
            if (p.equals(path)) {
                n++;
            }
        }
        return n;
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees on the activity's window (popups included), one per line. */
    public static String screen(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
