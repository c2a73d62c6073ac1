package com.telrero.patient.followup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.previewlibrary.GPreviewActivity;
import com.telrero.patient.AppDriver;
import com.telrero.patient.MainActivity;
import com.telrero.patient.R;
import com.telrero.patient.bean.UserViewInfo;
import com.telrero.patient.server.LocalBackend;
import com.telrero.patient.ui.BigImageActivity;
import com.telrero.patient.ui.DiagnosisActivity;
import com.telrero.patient.ui.FullImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * A picked photo, and after saving the stored one (shown in the grid as the photo, fetched from the server),
     * opens in the zoom preview when tapped, loaded there by the app's MyImageLoader.
     */
    @Test
    public void gridPhotoOpensTheZoomPreview() throws Exception {
        LocalBackend backend = AppDriver.agreedInstall();
        MainActivity main = FollowupTests.loginAs(backend, "13900005001", "吴九");
        Activity hub = FollowupTests.openHub(backend, main);
        hub.findViewById(R.id.sczd_content).performClick();
        DiagnosisActivity diagnosis = FollowupTests.nextServed(backend, "/outpatient/getDiagnoses");
        RecyclerView grid = diagnosis.findViewById(R.id.recyclerView);
        grid.getChildAt(0).performClick(); // the add tile
        File photo = FollowupTests.pickPhoto(diagnosis, "rash.jpg");
        AppDriver.idle();
        grid.getChildAt(0).performClick();
        // a phone's picked files lie under /storage and are shown as they are; here the file is elsewhere, so it is
        // asked for at the server like a stored path
        Activity picked = preview();
        String url = ((UserViewInfo) picked.getIntent().getParcelableArrayListExtra("imagePaths").get(0)).getUrl();
        assertTrue(url, url.endsWith(photo.getAbsolutePath()));

        // saved with a diagnosis, the photo is the stored picture when the screen opens again
        diagnosis.findViewById(R.id.ll_select).performClick();
        Intent request = FollowupTests.pendingRequest();
        Activity select = FollowupTests.nextServed(backend, "/info/getDiagnoseDic");
        FollowupTests.row((RecyclerView) select.findViewById(R.id.rv_select), "高血压").performClick();
        FollowupTests.returnResult(select, diagnosis, request);
        FollowupTests.click(backend, diagnosis.findViewById(R.id.save_user), "/followup/saveDiagnoses");
        AppDriver.until(diagnosis::isFinishing);
        hub.findViewById(R.id.sczd_content).performClick();
        DiagnosisActivity again = FollowupTests.nextServed(backend, "/outpatient/getDiagnoses");
        AppDriver.until(() -> ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        AppDriver.idle();
        View tile = ((RecyclerView) again.findViewById(R.id.recyclerView)).getChildAt(0);
        ImageView shown = tile.findViewById(R.id.iv_img);
        AppDriver.until(() -> showsPhoto(shown));
        tile.performClick();
        Activity preview = preview();
        ImageView image = (ImageView) AppDriver.findAll(preview.getWindow().getDecorView(), v -> v instanceof ImageView, true).get(0);
        AppDriver.until(() -> showsPhoto(image));
        image.performClick();
        assertTrue(preview.isFinishing());
    }

    /** The preview screen that a tap started. */
    private static Activity preview() throws Exception {
        Activity preview = AppDriver.next();
        assertTrue(String.valueOf(preview), preview instanceof GPreviewActivity);
        return preview;
    }

    /** Whether the view shows the black photo that pickPhoto made (not the grey placeholder). */
    private static boolean showsPhoto(ImageView image) {
        if (!(image.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        android.graphics.Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return android.graphics.Color.red(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)) < 16;
    }

    /** The full-screen viewers show a picked file: BigImageActivity (from a drug photo) and FullImageActivity (chat). */
    @Test
    public void fullScreenViewersShowTheImage() throws Exception {
        AppDriver.agreedInstall();
        File photo = new File(AppDriver.app().getCacheDir(), "box.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(60, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BigImageActivity.toAddDrug(caller, photo.getAbsolutePath());
        BigImageActivity big = AppDriver.next();
        ImageView zoom = big.findViewById(R.id.zoom_image);
        assertNotNull(zoom.getDrawable());
        assertTrue(((BitmapDrawable) zoom.getDrawable()).getBitmap().getWidth() > 0);
        big.findViewById(R.id.add_drug_back).performClick();
        assertTrue(big.isFinishing());

        Intent chat = new Intent(AppDriver.app(), FullImageActivity.class);
        chat.putExtra("path", photo.getAbsolutePath());
        FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, chat).setup().get();
        ImageView image = full.findViewById(R.id.full_image);
        AppDriver.until(() -> image.getDrawable() != null);
        image.performClick();
        assertTrue(full.isFinishing());
    }
}
