package com.telrero.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.base.AntiShake;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.manager.LiveDataBus;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.LoginActivity;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.CheckDoubleClick;
import com.telrero.patient.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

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
        callsAtIdle = new ArrayList<>(backend.calls());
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
        // the IM stand-in keeps the listeners of the last test's EaseUI, which would hand each message on again
        Object[] im = {com.hyphenate.chat.EMClient.getInstance(), com.hyphenate.chat.EMClient.getInstance().chatManager()};
        for (Object owner : im) {
            for (Field f : owner.getClass().getDeclaredFields()) {
                if (f.getName().endsWith("Listeners")) {
                    f.setAccessible(true);
                    ((List<?>) f.get(owner)).clear();
                }
            }
        }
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
        callsAtIdle = backend == null ? null : new ArrayList<>(backend.calls());
    }

    /** The backend's calls when the main looper last ran: what a test did since then is still to come. */
    private static List<String> callsAtIdle;

    /**
     * Waits until the backend replacement has answered path after the main looper last ran (so a click's request
     * counts even when its reply came in before this call), then runs the main looper.
     */
    public static void served(String path) throws Exception {
        final int seen = callsAtIdle == null ? count(path) : Collections.frequency(callsAtIdle, path);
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
        return count(backend, path);
    }

    /** How often the backend has been called at path so far. */
    public static int count(LocalBackend server, String path) {
        return Collections.frequency(server.calls(), path);
    }

    /** One step of a test, run by a helper that waits for what it sends. */
    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step, then waits until the backend has been called at path times more (replies may be on their way). */
    public static void called(String path, int times, Step step) throws Exception {
        final int before = count(path);
        step.run();
        until(() -> count(path) >= before + times);
    }

    /** Runs the step, then waits until the backend has been called at path once more and the reply is posted. */
    public static void answered(String path, Step step) throws Exception {
        final int before = count(path);
        step.run();
        until(() -> count(path) > before && !callInFlight());
    }

    /** Lets replies that are on their way arrive: runs the main looper rounds times, millis apart. */
    public static void settle(int rounds, long millis) throws Exception {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(millis);
            idle();
        }
    }

    /**
     * Taps a view. ButterKnife's click listeners ignore a second tap until the main looper has run
     * (one tap per frame), so the looper runs before and after, as between a user's taps.
     */
    public static void tap(View view) {
        idle();
        view.performClick();
        idle();
    }

    /**
     * The SMS login on LoginActivity up to the last tap: the phone number, 获取验证码 (answered by the backend),
     * the agreement ticked, the code the backend sent; returns the login screen, ready for 登录.
     */
    private static LoginActivity typeLogin(String phone) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        answered("/getVerCode", () -> tap(login.findViewById(R.id.get_code)));
        ((CheckBox) login.findViewById(R.id.my_medication_item_one_yfy)).setChecked(true);
        ((EditText) login.findViewById(R.id.phone_code)).setText(backend.accounts.lastCode(phone));
        return login;
    }

    /**
     * Logs in through LoginActivity with the SMS code and returns the screen the app opens once the backend has
     * answered 登录 (the registration form for a new phone; null when the login is refused).
     */
    public static Activity smsLogin(String phone) throws Exception {
        LoginActivity login = typeLogin(phone);
        answered("/patientLogin", () -> tap(login.findViewById(R.id.to_login)));
        settle(6, 25);
        return next();
    }

    /** Logs a registered patient in through LoginActivity with the SMS code; the home screen once its tabs are up. */
    public static MainActivity login(String phone) throws Exception {
        LoginActivity login = typeLogin(phone);
        tap(login.findViewById(R.id.to_login));
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity next = next();
        if (!(next instanceof MainActivity)) {
            throw new AssertionError("expected MainActivity but got " + next);
        }
        MainActivity main = (MainActivity) next;
        until(() -> findText(main.getWindow().getDecorView(), "我的") != null);
        idle();
        return main;
    }

    /**
     * The views under root that match, in layout order (a view before its children, children first to last);
     * onlyVisible passes over views that are not VISIBLE together with all under them.
     */
    public static List<View> findAll(View root, Predicate<View> match, boolean onlyVisible) {
        List<View> found = new ArrayList<>();
        collect(root, match, onlyVisible, found);
        return found;
    }

    private static void collect(View view, Predicate<View> match, boolean onlyVisible, List<View> found) {
        if (view == null || onlyVisible && view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), match, onlyVisible, found);
            }
        }
    }

    /** The TextViews under root whose text is exactly text, in layout order (see findAll). */
    public static List<TextView> findTexts(View root, String text, boolean onlyVisible) {
        List<TextView> found = new ArrayList<>();
        for (View v : findAll(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), onlyVisible)) {
            found.add((TextView) v);
        }
        return found;
    }

    /** The first visible TextView under root whose text is exactly text; null if none. */
    public static TextView findText(View root, String text) {
        List<TextView> found = findTexts(root, text, true);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The last visible TextView under root whose text is exactly text (the one of the newest popup); null if none. */
    public static TextView findLastText(View root, String text) {
        List<TextView> found = findTexts(root, text, true);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The view itself or its nearest parent that takes taps (a text inside a tab, a row, a tag); null if none. */
    public static View clickable(View view) {
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    /** Lays a list out 1080 pixels wide and at most maxHeight high, as on a phone screen, so its rows exist. */
    public static RecyclerView laidOut(RecyclerView list, int maxHeight) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list;
    }

    /** The row of a list (laid out up to 10000 pixels high) whose view textId shows text; null when no row does. */
    public static View row(RecyclerView list, int textId, String text) {
        laidOut(list, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(textId);
            if (label != null && text.contentEquals(label.getText())) {
                return row;
            }
        }
        return null;
    }

    /**
     * A photo with words on it, as a phone camera takes it: the lines drawn in black, 40 px WenQuanYi Micro Hei
     * (fonts-wqy-microhei), on a white image, saved as JPEG when the file name ends in .jpg, else as PNG; no lines
     * make a photo without text. Written to the app's cache folder.
     */
    public static File textPhoto(String fileName, String... lines) throws Exception {
        BufferedImage photo = new BufferedImage(1000, 60 + 60 * lines.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, photo.getWidth(), photo.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font("WenQuanYi Micro Hei", Font.PLAIN, 40));
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 30, 70 + 60 * i);
        }
        g.dispose();
        File file = new File(app().getCacheDir(), fileName);
        ImageIO.write(photo, fileName.endsWith(".jpg") ? "jpg" : "png", file);
        return file;
    }

    /** All that is left in the stream, as UTF-8 text; closes the stream. */
    public static String readText(InputStream in) throws Exception {
        try (InputStream s = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = s.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts a user sees on the activity's window (popups included), one per line. */
    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView(), true);
    }

    /** The visible texts under a view, one per line; withHints: an empty field's hint in brackets. */
    public static String texts(View view, boolean withHints) {
        StringBuilder out = new StringBuilder();
        texts(view, withHints, out);
        return out.toString();
    }

    private static void texts(View view, boolean withHints, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (withHints && hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), withHints, out);
            }
        }
    }
}
