/*
 * Carries the settings of one image load from the caller to the engine. Builder collects the
 * source, size, crop, placeholder and listener values. into stores the ImageView or target as the
 * model, copies the builder into a new ImageRequest, and hands it to the manager's engine, which
 * reads it back through the getters. Values missing from a request fall back to
 * ImageLoaderManager, for the context here and for the placeholder and error images in the engine.
 */
package com.nj.baijiayun.imageloader.config;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.ViewPropertyTransition;
import com.nj.baijiayun.imageloader.listener.ImageLoadListener;
import com.nj.baijiayun.imageloader.target.ImageTarget;
import com.nj.baijiayun.imageloader.transform.RoundedCornersTransform;

import java.io.File;

/**
 * ImageRequest
 */

public class ImageRequest {

    private String url; ///图片地址
    private File file; ///本地图片
    private int resourceId; ///资源id
    private Object model; ///对象
    private int width; ///宽
    private int height; ///高
    /**
     * 1 means rounded corners using radius, 2 means Glide's CircleCrop and 3 means
     * CircleCropTransform; any other value adds no crop step.
     */
    private int cropType; ///裁剪类型
    private int radius; ///弧度
    /**
     * Chooses the scaling step in GlideImageEngine: 1 gives CenterCrop, 2 FitCenter and 3
     * CenterInside, other positive values give CenterCrop, and zero or less adds no step.
     */
    private int blurType;
    private int loadResId; ///加载过渡资源id
    private ViewPropertyTransition.Animator transition; ///动画
    private Animation animation; ///动画
    /**
     * 1 to 4 map to LOW through IMMEDIATE; any other value, 0 included, gives IMMEDIATE.
     */
    private int priority; ///加载优先级
    private int placeholderResId; ///占位图
    private int errorResId; ///错误图
    private boolean crossFade; ///淡入淡出
    private boolean centerCrop; ///等比例裁剪
    private boolean gif; ///是否是gif图片，判断是不是结尾是不是gif
    private boolean preload; ///需要预加载
    /**
     * 1, 2 and 3 choose loadResId, animation or transition as the entry effect; any other value
     * gives a cross-fade, or no animation when preload is set.
     */
    private int loadType;
    private boolean skipMemoryCache; ///是否跳过内存缓存
    /**
     * 0 gives AUTOMATIC, 1 ALL, 2 DATA, 3 NONE and 4 RESOURCE; unknown values also give AUTOMATIC.
     */
    private int diskCacheStrategy; ///磁盘缓存级别
    /**
     * Zero means no thumbnail; any other value goes to Glide's thumbnail as a fraction of the full
     * size.
     */
    private float sizeMultiplier; ///缩略图比例

    private boolean blurEnabled; ///是否模糊
    private int blurRadius; ///模糊半径

    private ImageLoadListener loadListener; ///图片加载监听

    private Context context;
    private Fragment fragment; ///Fragment

    /**
     * Corner type handed to RoundedCornersTransform when cropType is 1.
     */
    private RoundedCornersTransform.CornerType cacheStrategy;


    /**
     * Values are copied when the request is built, so later builder changes do not reach this
     * request.
     */
    public ImageRequest(Builder builder) {
        this.url = builder.url; ///网络路径
        this.sizeMultiplier = builder.sizeMultiplier;
        this.file = builder.file;
        this.resourceId = builder.resourceId;
        this.model = builder.model; ///imageview，ImageTarget
        this.width = builder.width; ///宽
        this.height = builder.height; ///高
        this.cropType = builder.cropType;
        // 只有圆角裁剪时才使用弧度
        if (cropType == 1) {
            this.radius = builder.radius;
        }
        this.blurType = builder.blurType;
        this.loadResId = builder.loadResId; ///加载过渡资源id
        this.loadType = builder.loadType;
        this.transition = builder.transition; ///动画
        this.animation = builder.animation; ///动画
        this.priority = builder.priority; ///加载优先级
        this.placeholderResId = builder.placeholderResId; ///占位图
        this.crossFade = builder.crossFade; ///淡入淡出
        this.centerCrop = builder.centerCrop; ///等比例裁剪
        this.loadListener = builder.loadListener;
        this.gif = builder.gif; //gif
        this.errorResId = builder.errorResId; ///错误图
        this.context = builder.context;
        this.fragment = builder.fragment;

        this.preload = builder.preload;
        this.skipMemoryCache = builder.skipMemoryCache;
        this.diskCacheStrategy = builder.diskCacheStrategy;

        this.blurRadius = builder.blurRadius;
        this.blurEnabled = builder.blurEnabled;
        this.cacheStrategy = builder.cacheStrategy;
    }

    /**
     * 圆角类型，未设置时为ALL
     */
    public RoundedCornersTransform.CornerType getCacheStrategy() {
        return cacheStrategy == null ? RoundedCornersTransform.CornerType.ALL : cacheStrategy;
    }

    /**
     * 磁盘缓存级别
     */
    public int getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    /**
     * 是否跳过内存缓存
     */
    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public boolean isPreload() {
        return preload;
    }

    /**
     * 模糊
     */
    public boolean isBlurEnabled() {
        return blurEnabled;
    }

    public int getBlurRadius() {
        return blurRadius;
    }


    /**
     * Falls back to the context given to ImageLoaderManager.init and keeps it in this request;
     * before init that context is still null.
     */
    public Context getContext() {
        if (context == null) {
            context = ImageLoaderManager.getInstance().getContext();
        }
        return context;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public File getFile() {
        return file;
    }


    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public int getRadius() {
        return radius;
    }


    public int getResourceId() {
        return resourceId;
    }

    public int getBlurType() {
        return blurType;
    }


    public int getCropType() {
        return cropType;
    }

    public Object getModel() {
        return model;
    }

    public String getUrl() {
        return url;
    }


    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getLoadType() {
        return loadType;
    }

    public int getLoadResId() {
        return loadResId;
    }


    public Animation getAnimation() {
        return animation;
    }

    public ViewPropertyTransition.Animator getTransition() {
        return transition;
    }

    public int getPriority() {
        return priority;
    }

    public ImageLoadListener getLoadListener() {
        return loadListener;
    }

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    ///构建者建造图片
    public static class Builder {

        private String url;
        private File file; ///不走网络，直接使用图片文件
        private int resourceId; ///资源id
        private Object model; ///imageview
        private int width; ///宽
        private int height; ///高
        private int cropType; ///裁剪类型
        private int radius; ///弧度
        /**
         * Starts at 1, so unless it is changed every request gets a CenterCrop step.
         */
        private int blurType =1 ;

        private int loadResId; ///加载资源id
        private Animation animation; ///动画
        private int priority;
        private int placeholderResId;
        private int errorResId;
        private boolean crossFade; ///淡入淡出
        private boolean centerCrop; ///等比例裁剪
        private boolean gif = false;

        private ImageLoadListener loadListener;

        private Context context;
        private ViewPropertyTransition.Animator transition; ///动画
        private Fragment fragment; ///生命周期管理

        private boolean blurEnabled = false; ///是否模糊
        private int blurRadius; ///模糊半径

        private float sizeMultiplier; ///缩略图比例

        private boolean preload; ///预加载
        private int loadType;
        private RoundedCornersTransform.CornerType cacheStrategy;
        private boolean skipMemoryCache; ///是否跳过内存缓存

        private int diskCacheStrategy; ///磁盘缓存级别

        public Builder(Context context) {
            this.context = context;
        }


        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        /**
         * The gif flag comes from a case-sensitive suffix check: "a.gif" sets it but "a.GIF" does
         * not, and a null url leaves it false.
         */
        public Builder setUrl(String url) {
            this.url = url;
            if (url != null)
                if (url.endsWith("gif"))
                    gif = true;
            return this;
        }

        /**
         * Each into call builds a new request from the builder's current values and starts loading
         * it at once.
         */
        public void into(ImageView imageView) {
            this.model = imageView;
            ImageRequest request = new ImageRequest(this);
            request.load();
        }

        ///目标Target
        public void into(ImageTarget target) {///目标Target
            this.model = target;
            // The engine only loads models that are an ImageView or a Glide Target, so this logs
            // whether the ImageTarget is also a Target.
            android.util.Log.e("target--> BitmapTarget", (target instanceof Target) + "");
            ImageRequest request = new ImageRequest(this);
            request.load(); ///加载请求
        }


        public Builder enableCrossFade() {
            this.crossFade = true;
            return this;
        }

        public Builder setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }


        /**
         * Converts dp to pixels and switches the crop to rounded corners; ImageLoaderManager.init
         * must have run first, because dpToPx reads the manager's context.
         */
        public Builder setRadiusDp(int radiusDp) {
            this.radius = dpToPx(radiusDp);
            this.cropType = 1;
            return this;
        }

    }


    /**
     * Sends this request to the engine held by ImageLoaderManager, which creates a Glide engine if
     * none exists yet.
     */
    private void load() {
        ImageLoaderManager.getInstance().getEngine().load(this);
    }

    /**
     * Rounds to the nearest pixel. At density 2.0, 8 dp gives 8*2+0.5 = 16.5, which the cast cuts
     * to 16; at density 1.5, 3 dp gives 4.5+0.5 = 5.
     */
    public static int dpToPx(float dp) {
        final float scale = ImageLoaderManager.getInstance().getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
