package com.nj.baijiayun.imageloader.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;

/**
 * A Glide target that is not an ImageView: the subclass receives the loaded resource in
 * onResourceReady.
 */
public abstract class ImageTarget<T> extends CustomTarget<T> {

    public ImageTarget() {
    }

    public ImageTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
