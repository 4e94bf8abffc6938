package com.nj.baijiayun.imageloader.listener;

import com.bumptech.glide.load.engine.GlideException;

/**
 * Told when a request starts and how it ends; returning true means the listener has handled the
 * result and Glide does not set it on the target.
 */
public interface ImageLoadListener {
    void onStart();

    boolean onLoadFailed(GlideException e);

    boolean onResourceReady(Object resource);
}
