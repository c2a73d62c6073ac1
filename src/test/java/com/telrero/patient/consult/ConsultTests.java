package com.telrero.patient.consult;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.server.AccountApi;
import com.telrero.patient.server.LocalBackend;

/** Shared steps of the consult tests: a registered patient logged in by SMS code, tabs, rows and popups. */
final class ConsultTests {

    private ConsultTests() {
    }

    /** An agreed install. */
    static LocalBackend install() throws Exception {
        return AppDriver.agreedInstall();
    }

    /** Registers a patient of 第一人民医院 (hId 7) with a complete profile on the backend. */
    static AccountApi.Patient register(LocalBackend backend, String phone, String name) {
        AccountApi.Patient p = backend.accounts.registerPatient(phone, name, "7", "第一人民医院");
        p.profile.put("cardId", "110101199001011234");
        return p;
    }

    /** Logs in through LoginActivity with the SMS code and returns the home screen once its tabs are up. */
    static MainActivity loginAs(LocalBackend backend, String phone) throws Exception {
        MainActivity main = AppDriver.login(phone);
        AppDriver.until(() -> backend.calls().contains("/patient/getSelfInfo"));
        AppDriver.idle();
        return main;
    }

    /** Runs a user action and waits until the backend has answered each of the paths (once more than before). */
    static void serve(LocalBackend backend, Runnable action, String... paths) throws Exception {
        final int[] before = new int[paths.length];
        for (int i = 0; i < paths.length; i++) {
            before[i] = count(backend, paths[i]);
        }
        action.run();
        AppDriver.until(() -> {
            for (int i = 0; i < paths.length; i++) {
                if (count(backend, paths[i]) <= before[i]) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Taps a view and waits until the backend has answered each of the paths. */
    static void tap(LocalBackend backend, View view, String... paths) throws Exception {
        serve(backend, view::performClick, paths);
    }

    private static int count(LocalBackend backend, String path) {
        return AppDriver.count(backend, path);
    }

    /** Waits until the newest toast says text (replies come back on the main looper a little after they are sent). */
    static void toast(String text) throws Exception {
        try {
            AppDriver.until(() -> text.equals(AppDriver.lastToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast: expected " + text + " but was " + AppDriver.lastToast());
        }
    }

    /** Taps the clickable view that holds the text (a tab, a menu title). */
    static void tapText(View root, String text) {
        AppDriver.clickable(AppDriver.findText(root, text)).performClick();
        AppDriver.idle();
    }

    /** Taps a tab of the home screen's navigation bar by its title. */
    static void tab(Activity main, String title) {
        tapText(main.getWindow().getDecorView(), title);
    }

    /** The row of a list whose view nameId shows name; null when no row does. */
    static View row(RecyclerView list, int nameId, String name) {
        return AppDriver.row(list, nameId, name);
    }

    /** Picks a photo in the gallery the screen opened (PictureSelector, request 188) and hands it back. */
    static void pickPhoto(Activity screen) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery =
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivityForResult();
        assertTrue(String.valueOf(gallery), gallery != null && gallery.requestCode == 188);
        java.io.File photo = java.io.File.createTempFile("photo", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x00, 0x11});
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(photo.getAbsolutePath());
        media.setRealPath(photo.getAbsolutePath());
        org.robolectric.Shadows.shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK,
                com.luck.picture.lib.PictureSelector.putIntentResult(new java.util.ArrayList<>(java.util.Collections.singletonList(media))));
    }

    /**
     * Holds the "按住 说话" button for the given seconds: the stand-in microphone writes what the recorder
     * would have written into the file the button records to, then the finger is lifted.
     */
    static void holdToTalk(View button, int seconds) throws Exception {
        org.robolectric.Shadows.shadowOf(AppDriver.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        long now = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Robolectric's MediaRecorder writes nothing: the bytes a microphone would give go into the button's file
        java.lang.reflect.Field file = button.getClass().getDeclaredField("recordFile");
        file.setAccessible(true);
        java.io.File recording = (java.io.File) file.get(button);
        assertTrue("not recording: " + AppDriver.lastToast(), recording != null);
        java.nio.file.Files.write(recording.toPath(), new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p'});
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(seconds));
        now = android.os.SystemClock.uptimeMillis();
        button.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A view of the newest popup shown over the activity that has one (XPopup adds them to the decor view). */
    static View popup(Activity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i > 0; i--) {
            View popup = decor.getChildAt(i);
            View found = popup.getVisibility() == View.VISIBLE ? popup.findViewById(id) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
