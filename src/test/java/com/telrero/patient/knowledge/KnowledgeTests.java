package com.telrero.patient.knowledge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/** Steps the knowledge tests share: a logged-in start, rows of a list, the page a web view shows. */
final class KnowledgeTests {

    private KnowledgeTests() {
    }

    private static int phones = 120000;

    /** A phone number no test has used yet: the backend replacement lives as long as the JVM. */
    static String newPhone() {
        return "13912" + (++phones);
    }

    /** Registers a patient, logs in by SMS code through LoginActivity and returns the home screen with its tabs. */
    static MainActivity loginAs(LocalBackend backend, String phone, String name) throws Exception {
        backend.accounts.registerPatient(phone, name, "7", "第一人民医院");
        MainActivity main = AppDriver.login(phone);
        // the home tab's tiles appear once the home screen has the patient's info
        AppDriver.until(() -> main.findViewById(R.id.yzd_content) != null);
        return main;
    }

    /** The patient id the app sends (the logged-in patient's own id). */
    static String patientId(LocalBackend backend, String phone) {
        return backend.accounts.patient(phone).patientId;
    }

    /** Lays out and returns the row of a list that shows the text (fails when none does). */
    static View row(RecyclerView list, int textId, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(textId);
            if (label != null && label.getVisibility() == View.VISIBLE && text.equals(label.getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list, textId));
    }

    /** The texts of the list's rows, one a line. */
    static String texts(RecyclerView list, int textId) {
        layout(list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null) {
                out.append(label.getText()).append('\n');
            }
        }
        return out.toString();
    }

    private static void layout(RecyclerView list) {
        AppDriver.laidOut(list, 5000);
    }

    /** A JPEG photo of medicine packs with these lines on it (AppDriver.textPhoto); no lines make one without text. */
    static File photo(String... lines) throws Exception {
        return AppDriver.textPhoto("drugs" + System.nanoTime() + ".jpg", lines);
    }

    /** Answers the gallery that the activity opened for a result with the picked file, as PictureSelector does. */
    static void pick(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/jpeg");
        shadow.receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        AppDriver.idle();
    }

    /** The URL the web view was last told to load. */
    static String loaded(WebView web) {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Fetches the page the web view was last told to load, with the headers it was given, as a browser would. */
    static String page(WebView web) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(loaded(web)).openConnection();
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                c.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        assertEquals(200, c.getResponseCode());
        return AppDriver.readText(c.getInputStream());
    }
}
