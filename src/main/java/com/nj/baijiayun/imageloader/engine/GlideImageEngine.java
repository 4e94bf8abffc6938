/*
 * Turns an ImageRequest into a Glide load. initDiskCache sets up Glide's disk cache once per
 * process and sets its memory category. load builds RequestOptions (placeholder, error image,
 * size, priority, disk cache and transformations), picks the lifecycle owner and the source, adds
 * the thumbnail and the transition, and wraps the request's listener. It then starts the load into
 * an ImageView or a Target.
 */
package com.nj.baijiayun.imageloader.engine;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.ViewAnimationFactory;
import com.nj.baijiayun.imageloader.config.ImageLoaderManager;
import com.nj.baijiayun.imageloader.config.ImageRequest;
import com.nj.baijiayun.imageloader.transform.BlurTransform;
import com.nj.baijiayun.imageloader.transform.CircleCropTransform;
import com.nj.baijiayun.imageloader.transform.RoundedCornersTransform;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class GlideImageEngine implements ImageEngine {
    /**
     * Static, so the first engine to run initDiskCache fixes the cache setup for the whole
     * process.
     */
    private static boolean glideInitialized;

    /**
     * 初始化图片磁盘缓存
     */
    @Override
    public void initDiskCache(Context context, String cacheDir, int cacheSize, MemoryCategory priority, boolean isExternalCacheDir) {
        /**配置缓存大小*/
        GlideBuilder builder = new GlideBuilder();
        // cacheSize is in megabytes: 250 gives 250*1024*1024 = 262,144,000 bytes. The product is
        // an int, so sizes must stay below 2048. The external-preferred factory uses the app's
        // external cache folder when it is available.
        if (isExternalCacheDir) {
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, cacheDir, cacheSize * 1024 * 1024));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, cacheDir, cacheSize * 1024 * 1024));
        }
        // Glide.init tears down a Glide already in use, whose requests then fail, so only the first
        // call sets the cache up.
        if (!glideInitialized) {
            Glide.init(context, builder);
            glideInitialized = true;
        }
        // Sets the priority on the Glide instance for this context after it is built with the
        // cache factory.
        Glide.get(context).setMemoryCategory(priority);
    }

    /**
     * No core threads and at most one worker, which ends after 60 idle seconds; the queue is
     * unbounded, so extra tasks wait instead of being rejected.
     */
    final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    @Override
    public void load(final ImageRequest request) {
        RequestOptions options = buildRequestOptions(request);   ///通用设置值
        RequestBuilder requestBuilder = buildRequestBuilder(request); ///网络图片/本地图片
        requestBuilder.apply(options);///传入通用设置
        //缩略图
        if (request.getSizeMultiplier() != 0.0f) {
            // For example, 0.25 first shows a version at a quarter of the target size while the
            // full image loads.
            requestBuilder.thumbnail(request.getSizeMultiplier());
        }

        applyTransition(request, requestBuilder); //动画效果

        RequestListener listener = null;
        // The listener is built only when the request has one. onStart fires before Glide receives
        // the request, and returning true from the app's callbacks stops Glide from passing the
        // result on to the target.
        if (request.getLoadListener() != null) {
            //图片加载监听
            listener = new RequestListener() {
                //图片加载失败
                @Override
                public boolean onLoadFailed(@Nullable GlideException p0, Object p1, Target p2, boolean p3) {
                    if (request.getLoadListener() == null) {
                        return false;
                    } else {
                        // Only the exception reaches the app listener; the model, the target and
                        // the first-resource flag are dropped.
                        return request.getLoadListener().onLoadFailed(p0);
                    }
                }

                //图片加载成功
                @Override
                public boolean onResourceReady(Object p1, Object p2, Target p3, DataSource p4, boolean p5) {
                    android.util.Log.d("TAG", "onLoad-->onResourceReady");

                    if (request.getLoadListener() == null) {

                        return false;
                    } else {

                        // Only the resource is passed on; since load is called on the
                        // RequestManager, it is a Drawable.
                        return request.getLoadListener().onResourceReady(p1);
                    }
                }
            };
            request.getLoadListener().onStart();
        }
        // Only ImageView and Target models start a load. Any other model, including null, returns
        // without loading after onStart has already run.
        if (request.getModel() instanceof ImageView) {
            // into binds the request to this view, and Glide clears any earlier load on the same
            // view.
            requestBuilder
                    .listener(listener)
                    .into((ImageView) request.getModel());
        } else if (request.getModel() instanceof Target) {
            requestBuilder
                    .listener(listener).into((Target) request.getModel());
        }

    }


    /**
     * 设置参数
     */
    private RequestOptions buildRequestOptions(ImageRequest request) {
        RequestOptions options = new RequestOptions();

        // A positive id on the request wins, otherwise the manager's default is used; the error
        // image below follows the same rule.
        int placeholderResId = request.getPlaceholderResId() > 0 ? request.getPlaceholderResId() : ImageLoaderManager.getInstance().getPlaceholderResId();
        options = options.placeholder(placeholderResId);
        int errorResId = request.getErrorResId();
        options.error(errorResId <= 0 ? ImageLoaderManager.getInstance().getErrorResId() : errorResId)
                .skipMemoryCache(request.isSkipMemoryCache()); ///是否跳过内存缓存


        // Size is forced only when both sides are non-zero; width 200 with height 0 keeps Glide's
        // sizing from the target.
        if (request.getWidth() != 0 && request.getHeight() != 0) {
            options.override(request.getWidth(), request.getHeight()); ///图片固定宽高
        }
        //优先级
        applyPriority(request, options);
        //磁盘缓存级别
        applyDiskCacheStrategy(request, options);
        //变换配置
        applyTransformations(request, options);

        return options;
    }

    /**
     * 磁盘缓存级别
     */
    private void applyDiskCacheStrategy(ImageRequest request, RequestOptions options) {
        // A request that never sets a level has 0 here and so uses AUTOMATIC.
        int diskCache = request.getDiskCacheStrategy();
        switch (diskCache) {
            case 0:
                options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                break;
            case 1:
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                break;
            case 2:
                options.diskCacheStrategy(DiskCacheStrategy.DATA);
                break;
            case 3:
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
            case 4:
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            default:
                options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        }
    }

    /**
     * 加载优先级
     */
    private void applyPriority(ImageRequest request, RequestOptions options) {
        int priority = request.getPriority();
        Priority priorityLevel;
        // 0 is not a listed case, so a request left at the default priority loads as IMMEDIATE.
        switch (priority) {
            case 1:
                priorityLevel = Priority.LOW;
                break;
            case 2:
                priorityLevel = Priority.NORMAL;
                break;
            case 3:
                priorityLevel = Priority.HIGH;
                break;
            case 4:
                priorityLevel = Priority.IMMEDIATE;
                break;
            default:
                priorityLevel = Priority.IMMEDIATE; ///默认设置最高
                break;
        }
        options.priority(priorityLevel);
    }

    /**
     * 动画效果
     */
    private void applyTransition(ImageRequest request, RequestBuilder requestBuilder) {
        ///默认淡入淡出动画
        DrawableCrossFadeFactory factory = new DrawableCrossFadeFactory.Builder(300)
                .setCrossFadeEnabled(true)
                .build();

        // Checked in order: loadType 1 to 3 win even for preload requests; otherwise a 300 ms
        // cross-fade is used, or no animation when preloading.
        if (request.getLoadType() == 1) {
            requestBuilder.transition(GenericTransitionOptions.with(request.getLoadResId()));
        } else if (request.getLoadType() == 2) {
            requestBuilder.transition(GenericTransitionOptions.with(new ViewAnimationFactory(request.getAnimation())));
        } else if (request.getLoadType() == 3) {
            requestBuilder.transition(GenericTransitionOptions.with(request.getTransition()));
        } else if (!request.isPreload()) {
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade(factory));

        } else {
            requestBuilder.dontAnimate();
        }
    }

    /**
     * 监听关联请求 网络图片/本地图片
     */
    private RequestBuilder buildRequestBuilder(ImageRequest imageRequest) {
        RequestManager requestManager;
        // A fragment, when set, ties the load to that fragment's lifecycle; otherwise Glide takes
        // its scope from the context.
        if (imageRequest.getFragment() != null) {
            requestManager = Glide.with(imageRequest.getFragment());
        } else {
            requestManager = Glide.with(imageRequest.getContext());
        }
        // Sources are tried in order: a positive resource id, then the file, then the url. A
        // request with both a file and a url loads the file.
        if (imageRequest.getResourceId() > 0) {
            return requestManager
                    .load(imageRequest.getResourceId()); /// 加载资源图片
        } else if (imageRequest.getFile() != null) {
            return requestManager
                    .load(imageRequest.getFile());///加载本地的文件
        } else {
            return requestManager
                    .load(imageRequest.getUrl());///加载网络图片
        }
    }

    /**
     * 设置变换器，既图片的处理
     */
    private void applyTransformations(ImageRequest request, RequestOptions options) {
        // Array order is the order of the steps: blur first, then scaling, then the crop, so
        // corners are cut from the already scaled bitmap. For example, the default blurType 1 with
        // setRadiusDp gives [CenterCrop, RoundedCornersTransform].
        int count = countTransformations(request);
        Transformation[] transformations = new Transformation[count];
        int index = 0;
        if (request.isBlurEnabled()) {
            // Blur always takes slot 0, since it is the first step counted.
            transformations[0] = new BlurTransform(request.getBlurRadius());
            index += 1;
        }

        if (request.getBlurType() > 0) {

            switch (request.getBlurType()) {
                case 1:
                    transformations[index] = new CenterCrop();
                    break;
                case 2:
                    transformations[index] = new FitCenter();
                    break;
                case 3:
                    transformations[index] = new CenterInside();
                    break;
                default:
                    transformations[index] = new CenterCrop();
            }
            index += 1;
        }

        // Crop types other than 1 to 3 fill no slot, and countTransformations reserves none for
        // them.
        switch (request.getCropType()) {
            case 1:
                transformations[index] = new RoundedCornersTransform(request.getRadius(), 0, request.getCacheStrategy());
                break;
            case 2:
                transformations[index] = new CircleCrop();
                Log.e("TAG", "circleCrop");
                break;
            case 3:
                transformations[index] = new CircleCropTransform();
                break;
        }
        Log.e("TAG", "circleCrop" + transformations);
        options.transform(transformations); ///传入变换器
    }

    /**
     * Must count exactly the slots applyTransformations fills. A case added there but not here
     * overruns the array, and one added here but not there leaves a null slot.
     */
    private int countTransformations(ImageRequest request) {
        int count = 0;
        count += request.getBlurType() > 0 ? 1 : 0;
        count += (request.getCropType() == 2 || request.getCropType() == 1 || request.getCropType() == 3) ? 1 : 0;
        return request.isBlurEnabled() ? count + 1 : count;
    }
}
