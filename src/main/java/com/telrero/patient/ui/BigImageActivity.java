/*
 * Opens a full-screen zoomable view of an image file whose path arrives as the "path" Intent
 * extra. initData reads the whole file into memory, decodes it to a bitmap and sets it on the
 * ZoomImageView; any failure is logged and leaves the view without an image. The back view closes
 * the screen after an AntiShake check.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.telrero.patient.R;
import com.telrero.patient.base.AntiShake;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.widget.ZoomImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BigImageActivity extends BaseActivity {

    private String path;

    @BindView(R.id.zoom_image)
    ZoomImageView zv;

    /**
     * Starts the screen without a path; initData then fails and logs, and no image is shown.
     */
    public static void toAddDrug(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BigImageActivity.class);
        context.startActivity(intent);
    }

    public static void toAddDrug(Context context,String path) {
        Intent intent = new Intent();
        intent.putExtra("path",path);
        intent.setClass(context, BigImageActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.big_image_activity;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }

    @Override
    protected void initData() {
        path = getIntent().getStringExtra("path");
        try {
            // A null path makes new File throw NullPointerException, which the catch below logs
            // like any other failure.
            BitmapDrawable drawable = getImageDrawable(path);
            zv.setImageDrawable(drawable);
        } catch (Exception e) {
            Log.e("BigImageActivity", "Failed to load image: " + path, e);
        }
    }

    @OnClick({R.id.add_drug_back})
    public void gotoRegister(View view) {
        // Returns without acting whenever AntiShake.check reports true for this view's id.
        if (AntiShake.check(view.getId()))
            return;
        switch (view.getId()) {
            case R.id.add_drug_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns null when the file does not exist, which leaves the zoom view empty.
     */
    public BitmapDrawable getImageDrawable(String filePath) throws IOException {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The file is copied in 1024-byte chunks into memory, so its full size must fit in the
        // heap.
        byte[] b = new byte[1024];
        InputStream input = new FileInputStream(file);
        try {
            int n = -1;
            while ((n = input.read(b)) != -1) {
                baos.write(b, 0, n);
            }
        } finally {
            // Closed in finally so the stream is released even when a read throws; the IOException
            // still reaches the caller.
            input.close();
        }

        byte[] bytes = baos.toByteArray();
        // decodeByteArray returns null for bytes it cannot decode, and that null bitmap is wrapped
        // as is.
        Bitmap b2 = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        BitmapDrawable drawable = new BitmapDrawable(b2);

        return drawable;
    }

}
