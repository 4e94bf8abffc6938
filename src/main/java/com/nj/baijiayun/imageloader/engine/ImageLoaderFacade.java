/*
 * Entry point for apps. The init overloads add defaults one step at a time (cache folder
 * "image_manager_disk_cache", 250 MB, NORMAL memory category, external-preferred storage) and end
 * in ImageLoaderManager.init. The engine methods forward to the manager's shared engine, and
 * newRequestBuilder starts a request.
 */
package com.nj.baijiayun.imageloader.engine;

import android.content.Context;

import com.bumptech.glide.MemoryCategory;
import com.nj.baijiayun.imageloader.config.ImageLoaderManager;
import com.nj.baijiayun.imageloader.config.ImageRequest;

public class ImageLoaderFacade implements ImageEngine {

    /**
     * 初始化图片加载
     */
    public static ImageLoaderManager init(Context context) {
        return init(context, "image_manager_disk_cache"); ///设置磁盘路径
    }

    public static ImageLoaderManager init(Context context, String cacheDir) {
        return init(context, cacheDir, 250); ///缓存大小
    }

    public static ImageLoaderManager init(Context context, String cacheDir, int cacheSize) {
        return init(context, cacheDir, cacheSize, MemoryCategory.NORMAL);
    }

    public static ImageLoaderManager init(Context context, String cacheDir, int cacheSize, MemoryCategory priority) {
        // The init overloads pass true here, so their disk cache prefers external storage; for
        // internal storage, call ImageLoaderManager.init directly.
        return ImageLoaderManager.init(context, cacheDir, cacheSize, priority, true);
    }

    @Override
    public void initDiskCache(Context context, String cacheDir, int cacheSize, MemoryCategory priority, boolean isExternalCacheDir) {
        getEngine().initDiskCache(context,cacheDir, cacheSize, priority, isExternalCacheDir);
    }

    @Override
    public void load(ImageRequest request) {
        getEngine().load(request); ///加载
    }

    public static ImageEngine getEngine() {
        return ImageLoaderManager.getInstance().getEngine();
    }

    /**
     * 创建请求构建者
     */
    public static ImageRequest.Builder newRequestBuilder(Context context) {
        return new ImageRequest.Builder(context);
    }

}
