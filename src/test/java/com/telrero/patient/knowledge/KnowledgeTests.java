package com.telrero.patient.knowledge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.LoginActivity;

import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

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
        LoginActivity login = AppDriver.start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_login_phone)).setText(phone);
        login.findViewById(R.id.get_code).performClick();
        AppDriver.until(() -> backend.accounts.lastCode(phone) != null);
        ((CheckBox) login.findViewById(R.id.my_medication_item_one_yfy)).setChecked(true);
        ((EditText) login.findViewById(R.id.phone_code)).setText(backend.accounts.lastCode(phone));
        login.findViewById(R.id.to_login).performClick();
        AppDriver.until(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        final Activity main = AppDriver.next();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        // the tabs appear once the home screen has the patient's info
        AppDriver.until(() -> main.findViewById(R.id.yzd_content) != null);
        return (MainActivity) main;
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
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    /**
     * A photo of medicine packs: a one-pixel PNG whose iTXt chunk carries the words on it, which is what the
     * backend replacement's OCR reads (see MedicationRecordApi); no lines make a photo without text.
     */
    static File photo(String... lines) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, 1, 0, 0, 0, 1, 8, 0, 0, 0, 0});
        if (lines.length > 0) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            text.write("Description".getBytes(StandardCharsets.ISO_8859_1));
            text.write(new byte[]{0, 0, 0, 0, 0});
            text.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
            chunk(png, "iTXt", text.toByteArray());
        }
        Deflater deflater = new Deflater();
        deflater.setInput(new byte[]{0, (byte) 255});
        deflater.finish();
        byte[] pixel = new byte[64];
        chunk(png, "IDAT", Arrays.copyOf(pixel, deflater.deflate(pixel)));
        chunk(png, "IEND", new byte[0]);
        File file = new File(AppDriver.app().getCacheDir(), "drugs" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png.toByteArray());
        }
        return file;
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        ByteBuffer length = ByteBuffer.allocate(4).putInt(data.length);
        png.write(length.array());
        CRC32 crc = new CRC32();
        byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
        crc.update(name);
        crc.update(data);
        png.write(name);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Answers the gallery that the activity opened for a result with the picked file, as PictureSelector does. */
    static void pick(Activity activity, File file) {
        ShadowActivity shadow = shadowOf(activity);
        Intent gallery = shadow.getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType("image/png");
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
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
