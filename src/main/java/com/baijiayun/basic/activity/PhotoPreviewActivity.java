/*
 * Shows one picture full-screen. previewPhoto puts the URL or file path into the intent under
 * EXTRA_URL, and onCreate reads it back. onCreate builds a black, fit-centred ImageView in code,
 * so no layout file is needed, and has Glide load the picture into it.
 */
package com.baijiayun.basic.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows one picture (a URL or a file path) on the whole screen; a tap closes it.
 */
public class PhotoPreviewActivity extends Activity {
    /**
     * Key shared by previewPhoto and onCreate; both must use the same string.
     */
    private static final String EXTRA_URL = "photo_url";

    public static void previewPhoto(Activity activity, String url) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The whole screen is the ImageView, so a tap anywhere closes the preview.
        imageView.setOnClickListener(v -> finish());
        setContentView(imageView);
        // Glide.with(this) ties the load to this activity's lifecycle, so the request ends when
        // the activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_URL)).into(imageView);
    }
}
