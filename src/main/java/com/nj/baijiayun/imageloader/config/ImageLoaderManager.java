/*
 * Holds the process-wide image settings and the one engine that every request goes through. init
 * stores the context, cache folder, cache size and memory category, passes the folder to
 * ImageLoaderConfig, and then has the engine set up its disk cache. Requests later read the
 * context and the default placeholder and error images from here, so init should run before the
 * first load.
 */
package com.nj.baijiayun.imageloader.config;

import android.content.Context;

import com.bumptech.glide.MemoryCategory;
import com.nj.baijiayun.imageloader.cache.ImageLoaderConfig;
import com.nj.baijiayun.imageloader.engine.GlideImageEngine;
import com.nj.baijiayun.imageloader.engine.ImageEngine;

/**
 * 单例模式ImageLoaderManager
 */

public class ImageLoaderManager {
    public static ImageLoaderManager getInstance() {
        return SingletonHolder.instance;
    }

    private Context context;

    /**
     * Default the engine uses when a request's own id is zero or less.
     */
    private int placeholderResId; ///占位图id
    private int errorResId; ///错误图id

    /**
     * 缓存路径
     */
    private String cacheDir;

    /**
     * 缓存大小
     */
    private int cacheSize;

    private MemoryCategory priority;

    /**
     * The JVM creates the instance the first time getInstance reads this field, so the singleton
     * is built lazily and only once.
     */
    private static class SingletonHolder {
        private static ImageLoaderManager instance = new ImageLoaderManager();
    }
    public static ImageLoaderManager init(Context context, String cacheDir, int cacheSize, MemoryCategory priority, boolean isExternalCacheDir) {
        ImageLoaderManager instance = getInstance();
        instance.context = context;
        instance.cacheSize = cacheSize;
        instance.cacheDir = cacheDir;
        instance.priority = priority;
        ImageLoaderConfig.getInstance(context).setCacheDir(cacheDir);
        instance.getEngine().initDiskCache(context, cacheDir, cacheSize, priority,isExternalCacheDir);
        return instance;
    }
    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Context getContext() {
        return context;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public ImageLoaderManager setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    /**
     * Same as setPlaceholderResId: the image shown while loading when a request sets none.
     */
    public ImageLoaderManager placeholder(int placeholderResId) {
        return setPlaceholderResId(placeholderResId);
    }

    private ImageEngine engine;

    /**
     * Creates a Glide engine on the first call and returns that same engine afterwards.
     */
    public ImageEngine getEngine() {
        if (engine == null) {
            engine = new GlideImageEngine(); ///使用Glide加载引擎
        }
        return engine;
    }

}
