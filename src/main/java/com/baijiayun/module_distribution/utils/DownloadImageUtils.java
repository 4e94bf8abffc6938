package com.baijiayun.module_distribution.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the pictures that the distribution pages hand over to the pictures folder.
 */
public class DownloadImageUtils {

    /**
     * Loads the image at uri (a URL or a data URI) and saves it, telling the user how it went. May
     * be called off the main thread (from page script).
     */
    public static void saveImage(Context context, String uri) {
        Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> Glide.with(app).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                boolean saved = !"error".equals(saveBitmap(app, resource));
                Toast.makeText(app, saved ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Toast.makeText(app, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * Writes the bitmap as a JPEG file and returns its path, or "error" when it can't be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return "error";
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return "error";
            }
        } catch (IOException e) {
            return "error";
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
