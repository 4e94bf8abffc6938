/*
 * Contract for an image backend: set up the disk cache and memory category, then load each
 * ImageRequest.
 */
package com.nj.baijiayun.imageloader.engine;

import android.content.Context;

import com.bumptech.glide.MemoryCategory;
import com.nj.baijiayun.imageloader.config.ImageRequest;

public interface ImageEngine {
    /**
     * 初始化图片磁盘缓存
     */
    public void initDiskCache(Context context, String cacheDir, int cacheSize, MemoryCategory priority, boolean isExternalCacheDir);

    /**
     * 加载图片
     */
    void load(ImageRequest request);
}
