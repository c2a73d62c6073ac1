/*
 * Shows one image full screen: the image location comes from the launching Intent's "path" extra,
 * Glide loads it into a PinchImageView, and tapping the image or pressing back closes the screen.
 */
package com.telrero.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.telrero.patient.R;
import com.telrero.patient.widget.PinchImageView;

public class FullImageActivity extends Activity {

    PinchImageView fullImage;
    LinearLayout fullLay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after the content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_full_image);
        fullImage = (PinchImageView) findViewById(R.id.full_image);
        fullLay = (LinearLayout) findViewById(R.id.full_lay);

        Intent intent = getIntent();
        // Null when the caller put no "path" extra; the value is handed to Glide as it is.
        String pmth = intent.getStringExtra("path");
        Glide.with(FullImageActivity.this).load(pmth).into(fullImage);
        fullImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick();
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void onImageClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
