package com.baijiayun.basic.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images with Glide, with a placeholder shown while loading and on failure.
 */
public class GlideManager {
    private static final GlideManager INSTANCE = new GlideManager();
    private int mDefaultPlaceHolder;

    public static GlideManager getInstance() {
        return INSTANCE;
    }

    /**
     * The placeholder of calls that give none (or 0).
     */
    public void setDefaultPlaceHolder(int placeHolder) {
        mDefaultPlaceHolder = placeHolder;
    }

    public void setCommonPhoto(ImageView imageView, Context context, String url) {
        setCommonPhoto(imageView, 0, context, url, true);
    }

    /**
     * useCache false loads the image again from the server rather than from the caches, for
     * pictures that change under the same URL (such as a user's head image).
     */
    public void setCommonPhoto(ImageView imageView, int placeHolder, Context context, String url, boolean useCache) {
        RequestOptions options = options(placeHolder);
        if (!useCache) {
            options = options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        load(imageView, context, url, options);
    }

    public void setRoundPhoto(ImageView imageView, Context context, String url, int radiusPx) {
        load(imageView, context, url, options(0).transform(new CenterCrop(), new RoundedCorners(Math.max(1, radiusPx))));
    }

    /**
     * Round (circle-cropped) image, such as a head image.
     */
    public void setGlideRoundTransImage(ImageView imageView, int placeHolder, Context context, String url) {
        load(imageView, context, url, options(placeHolder).circleCrop());
    }

    /**
     * Clears the memory cache now and the disk cache on a worker thread.
     */
    public void clearCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    private RequestOptions options(int placeHolder) {
        int res = placeHolder != 0 ? placeHolder : mDefaultPlaceHolder;
        RequestOptions options = new RequestOptions();
        if (res != 0) {
            options = options.placeholder(res).error(res);
        }
        return options;
    }

    private void load(ImageView imageView, Context context, String url, RequestOptions options) {
        if (imageView == null) {
            return;
        }
        Glide.with(context != null ? context : imageView.getContext()).load(url).apply(options).into(imageView);
    }
}
