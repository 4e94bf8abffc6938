package com.nj.baijiayun.imageloader.engine;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.d_2;
import com.bumptech.glide.f.e;
import com.bumptech.glide.f_2;
import com.bumptech.glide.g_2;
import com.bumptech.glide.i;
import com.bumptech.glide.load.b.b.f;
import com.bumptech.glide.load.b.b.g;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.b.q;
import com.bumptech.glide.load.d.a.h;
import com.bumptech.glide.load.d.a.p;
import com.bumptech.glide.load.m;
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
     * 初始化图片磁盘缓存
     */
    @Override
    public void initDiskCache(Context context, String cacheDir, int cacheSize, f_2 priority, boolean isExternalCacheDir) {
        // Sets the priority on the Glide instance for this context before the cache factory is
        // built.
        com.bumptech.glide.c_2.a(context).a(priority);
        /**配置缓存大小*/
        d_2 builder = new d_2();
        // cacheSize is in megabytes: 250 becomes 262,144,000 bytes. isExternalCacheDir picks which
        // factory receives the directory.
        if (isExternalCacheDir) {
            builder.a(new g(context, cacheDir, cacheSize * 1024 * 1024));
        } else {
            builder.a(new f(context, cacheDir, cacheSize * 1024 * 1024));
        }
    }

    final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1,
            60L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    @Override
    public void load(final ImageRequest request) {
        com.bumptech.glide.f.f options = buildRequestOptions(request);   ///通用设置值
        i requestBuilder = buildRequestBuilder(request); ///网络图片/本地图片
        requestBuilder.a(options);///传入通用设置
        //缩略图
        if (request.getSizeMultiplier() != 0.0f) {
            // Only a non-zero multiplier is passed on. The builder default of 0 leaves it unset.
            requestBuilder.a(request.getSizeMultiplier());
        }

        applyTransition(request, requestBuilder); //动画效果

        // Stays null when the request has no load listener, and null is handed to the builder as
        // is.
        e listener = null;
        if (request.getLoadListener() != null) {
            //图片加载监听
            listener = new e() {
                //图片加载失败
                @Override
                public boolean a(@Nullable q p0, Object p1, com.bumptech.glide.f.a.i p2, boolean p3) {
                    // The caller's listener decides the result. False is returned when there is no
                    // listener.
                    if (request.getLoadListener() == null) {
                        return false;
                    } else {
                        return request.getLoadListener().onLoadFailed(p0);
                    }
                }

                //图片加载成功
                @Override
                public boolean a(Object p1, Object p2, com.bumptech.glide.f.a.i p3, com.bumptech.glide.load.a_2 p4, boolean p5) {
                    android.util.Log.d("TAG", "onLoad-->onResourceReady");

                    if (request.getLoadListener() == null) {

                        return false;
                    } else {

                        return request.getLoadListener().onResourceReady(p1);
                    }
                }
            };
            // onStart runs before the load below begins, and only when a listener is set.
            request.getLoadListener().onStart();
        }
        // Only ImageView and i models start a load. Any other model, including null, returns
        // without loading after onStart has already run.
        if (request.getModel() instanceof ImageView) {
            requestBuilder
                    .a(listener)
                    .a((ImageView) request.getModel());
        } else if (request.getModel() instanceof com.bumptech.glide.f.a.i) {
            requestBuilder
                    .a(listener).a((com.bumptech.glide.f.a.i) request.getModel());
        }

    }


    /**
     * 设置参数
     */
    private com.bumptech.glide.f.f buildRequestOptions(ImageRequest request) {
        com.bumptech.glide.f.f options = new com.bumptech.glide.f.f();

        // A request id above 0 wins. Otherwise the global id is used, which is 0 unless set on
        // ImageLoaderManager.
        int placeholderResId = request.getPlaceholderResId() > 0 ? request.getPlaceholderResId() : ImageLoaderManager.getInstance().getPlaceholderResId();
        options = options.a(placeholderResId);
        int errorResId = request.getErrorResId();
        // An error id of 0 or below falls back to the global error id.
        options.b(errorResId <= 0 ? ImageLoaderManager.getInstance().getErrorResId() : errorResId)
                .b(request.isSkipMemoryCache()); ///是否跳过内存缓存


        // Size is fixed only when both width and height are non-zero. A single dimension on its
        // own is ignored.
        if (request.getWidth() != 0 && request.getHeight() != 0) {
            options.a(request.getWidth(), request.getHeight()); ///图片固定宽高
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
    private void applyDiskCacheStrategy(ImageRequest request, com.bumptech.glide.f.f options) {
        // 0 and any value outside 0–4 give the same option. Values 1–4 each pick their own.
        int diskCache = request.getDiskCacheStrategy();
        switch (diskCache) {
            case 0:
                options.a(j.e);
                break;
            case 1:
                options.a(j.a);
                break;
            case 2:
                options.a(j.c);
                break;
            case 3:
                options.a(j.b);
                break;
            case 4:
                options.a(j.d);
                break;
            default:
                options.a(j.e);
        }
    }

    /**
     * 加载优先级
     */
    private void applyPriority(ImageRequest request, com.bumptech.glide.f.f options) {
        int priority = request.getPriority();
        g_2 priorityLevel;
        // Values 1–4 map to LOW through IMMEDIATE. 0, which is the builder default, and any other
        // value give IMMEDIATE.
        switch (priority) {
            case 1:
                priorityLevel = g_2.LOW;
                break;
            case 2:
                priorityLevel = g_2.NORMAL;
                break;
            case 3:
                priorityLevel = g_2.HIGH;
                break;
            case 4:
                priorityLevel = g_2.IMMEDIATE;
                break;
            default:
                priorityLevel = g_2.IMMEDIATE; ///默认设置最高
                break;
        }
        options.a(priorityLevel);
    }

    /**
     * 动画效果
     */
    private void applyTransition(ImageRequest request, i requestBuilder) {
        ///默认淡入淡出动画
        com.bumptech.glide.f.b.a_2 factory = new com.bumptech.glide.f.b.a_2.a_3(300)
                .a(true)
                .a();

        // loadType 1–3 replace the default 300 ms cross-fade. With no loadType, only non-preload
        // requests get the fade.
        if (request.getLoadType() == 1) {
            requestBuilder.a(com.bumptech.glide.b_2.a(request.getLoadResId()));
        } else if (request.getLoadType() == 2) {
            requestBuilder.a(com.bumptech.glide.b_2.a(new com.bumptech.glide.f.b.f(request.getAnimation())));
        } else if (request.getLoadType() == 3) {
            requestBuilder.a(com.bumptech.glide.b_2.a(request.getTransition()));
        } else if (!request.isPreload()) {
            requestBuilder.a(com.bumptech.glide.load.d.c.c_2.a(factory));

        } else {
            requestBuilder.j();
        }
    }

    /**
     * 监听关联请求 网络图片/本地图片
     */
    private i buildRequestBuilder(ImageRequest imageRequest) {
        com.bumptech.glide.j requestManager;
        // A set fragment is used before the context.
        if (imageRequest.getFragment() != null) {
            requestManager = com.bumptech.glide.c_2.a(imageRequest.getFragment());
        } else {
            requestManager = com.bumptech.glide.c_2.b(imageRequest.getContext());
        }
        // Source order is resource id above 0, then file, then URL. A null URL is passed on as is.
        if (imageRequest.getResourceId() > 0) {
            return requestManager
                    .a(imageRequest.getResourceId()); /// 加载资源图片
        } else if (imageRequest.getFile() != null) {
            return requestManager
                    .a(imageRequest.getFile());///加载本地的文件
        } else {
            return requestManager
                    .a(imageRequest.getUrl());///加载网络图片
        }
    }

    /**
     * 设置变换器，既图片的处理
     */
    private void applyTransformations(ImageRequest request, com.bumptech.glide.f.f options) {
        // The array size must equal the slots filled below. countTransformations checks the same
        // three conditions.
        int count = countTransformations(request);
        m[] transformations = new m[count];
        int index = 0;
        // Order is blur first, then the blurType transformation, then the crop. For example, blur
        // on with blurType 1 and cropType 1 fills slots 0, 1 and 2.
        if (request.isBlurEnabled()) {
            transformations[0] = new BlurTransform(request.getBlurRadius());
            index += 1;
        }

        if (request.getBlurType() > 0) {

            switch (request.getBlurType()) {
                case 1:
                    transformations[index] = new com.bumptech.glide.load.d.a.g();
                    break;
                case 2:
                    transformations[index] = new p();
                    break;
                case 3:
                    transformations[index] = new h();
                    break;
                default:
                    // A blurType above 3 falls back to the same transformation as 1.
                    transformations[index] = new com.bumptech.glide.load.d.a.g();
            }
            index += 1;
        }

        // Crop types outside 1–3 add nothing, which matches the count, so no slot stays empty.
        switch (request.getCropType()) {
            case 1:
                transformations[index] = new RoundedCornersTransform(request.getRadius(), 0, request.getCacheStrategy());
                break;
            case 2:
                transformations[index] = new com.bumptech.glide.load.d.a.i();
                Log.e("TAG", "circleCrop");
                break;
            case 3:
                transformations[index] = new CircleCropTransform();
                break;
        }
        Log.e("TAG", "circleCrop" + transformations);
        // With builder defaults (blurType 1, no blur, no crop) the array holds one entry.
        options.a(transformations); ///传入变换器
    }

    /**
     * Must stay in step with applyTransformations. Otherwise an index runs past the array or a
     * slot stays null.
     */
    private int countTransformations(ImageRequest request) {
        int count = 0;
        count += request.getBlurType() > 0 ? 1 : 0;
        count += (request.getCropType() == 2 || request.getCropType() == 1 || request.getCropType() == 3) ? 1 : 0;
        return request.isBlurEnabled() ? count + 1 : count;
    }
}
