package com.telrero.patient.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.List;

/**
 * Opens the system's image crop screen on a photo for a square avatar. The cropped image is
 * written back into the same uri (a file the app owns, shared through its FileProvider on
 * Android 7 and later), and the result arrives in onActivityResult with the given request code.
 */
public class CropPhotoUtils {
    private static final String ACTION_CROP = "com.android.camera.action.CROP";
    private static final int OUTPUT_SIZE = 300;

    public static void startPhotoCrop(Activity activity, Uri uri, int requestCode) {
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The crop app reads the photo and writes the result into the same uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, uri));

        List<ResolveInfo> croppers = activity.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : croppers) {
            activity.grantUriPermission(info.activityInfo.packageName, uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtil.show("未找到可裁剪图片的应用");
        } catch (SecurityException e) {
            ToastUtil.show("无法打开图片裁剪");
        }
    }
}
