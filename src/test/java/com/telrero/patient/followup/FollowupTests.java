package com.telrero.patient.followup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.widget.WheelViewNew;


import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

/** Steps the tests of this area share: a logged-in start, a picked photo, a returned result, a tapped row. */
final class FollowupTests {

    private FollowupTests() {
    }

    /** Registers a patient, logs in through LoginActivity with the SMS code and returns the home screen. */
    static MainActivity loginAs(LocalBackend backend, String phone, String name) throws Exception {
        String patientId = backend.accounts.registerPatient(phone, name, "7", "第一人民医院").patientId;
        // the follow-up record the pharmacist opened at the clinic, with a medicine entered there
        backend.medicationRecords.addRow(patientId, null, "阿司匹林", "100", "mg", "早餐后", 1, 1);
        MainActivity main = AppDriver.login(phone);
        AppDriver.until(() -> main.findViewById(R.id.ysc_content) != null);
        return main;
    }

    /** From the home screen, the follow-up hub (MedicineActivity) once it knows its follow-up record. */
    static Activity openHub(LocalBackend backend, MainActivity main) throws Exception {
        main.findViewById(R.id.ysc_content).performClick();
        return nextServed(backend, "/followup/usageMedicineManage");
    }

    /** Starts the screen the app asked for last and waits until its start has been answered on path. */
    static <T extends Activity> T nextServed(LocalBackend backend, String path) throws Exception {
        int before = count(backend, path);
        T activity = AppDriver.next();
        AppDriver.until(() -> count(backend, path) > before);
        settle();
        return activity;
    }

    /** The backend has answered; lets the reply reach the main looper and runs it. */
    static void settle() throws Exception {
        AppDriver.settle(15, 20);
    }

    /** Clicks a view and waits until the request it sends has been answered on path. */
    static void click(LocalBackend backend, View view, String path) throws Exception {
        AppDriver.called(path, 1, view::performClick);
        settle();
    }

    static int count(LocalBackend backend, String path) {
        return AppDriver.count(backend, path);
    }

    /** Starts the screen the app asked for last, keeping the request (for results sent back to the caller). */
    static Intent pendingRequest() {
        return shadowOf(AppDriver.app()).peekNextStartedActivity();
    }

    /** Hands a finished screen's result back to the activity that started it with request. */
    static void returnResult(Activity from, Activity to, Intent request) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.idle();
    }

    /** Answers the gallery that the activity opened last with one picture file. */
    static File pickPhoto(Activity activity, String name) throws Exception {
        Intent gallery = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertTrue(String.valueOf(gallery), gallery != null && gallery.getComponent().getClassName().contains("picture"));
        File file = new File(AppDriver.app().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.write(name.getBytes("UTF-8"));
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(list));
        AppDriver.idle();
        return file;
    }

    /** Taps a row that opens a wheel picker, turns the wheel to the entry at index by tapping it, and confirms. */
    static void pickWheel(FragmentActivity activity, View row, int index) {
        row.performClick();
        AppDriver.idle();
        View dialog = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            Fragment wheel = f.getChildFragmentManager().findFragmentByTag("WheelSelectDialogFragment");
            if (wheel != null && wheel.getView() != null) {
                dialog = wheel.getView();
            }
        }
        WheelViewNew wheel = dialog.findViewById(R.id.ren_wheelview);
        int steps = index - wheel.getSelectedItemPosition();
        float y = wheel.getHeight() / 2f + steps * 44 * activity.getResources().getDisplayMetrics().density;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        wheel.computeScroll(); // the scroll ends on the next frame
        dialog.findViewById(R.id.commit).performClick();
        AppDriver.idle();
    }

    /** The row view of a list that shows text (the list's direct child). */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.screen((Activity) list.getContext()));
    }

    static boolean contains(View view, String text) {
        return !AppDriver.findAll(view,
                v -> v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()), false).isEmpty();
    }

    /** Items of a grid of pictures (HomeImageAdapter): the picture tiles, without the add tile. */
    static int tiles(RecyclerView grid) {
        return grid.getAdapter().getItemCount();
    }
}
