/*
 * Adapts the banner library's image loader so each banner slot shows the image of a BannerBean
 * through GlideManager, while createImageView supplies the empty ImageView that displayImage later
 * fills.
 */
package com.baijiayun.zhx.module_main.loader;

import android.content.Context;
import android.widget.ImageView;

import com.baijiayun.basic.glide.GlideManager;
import com.nj.baijiayun.module_common.bean.BannerBean;
import com.youth.banner.loader.ImageLoader;

/**
 * 首页轮播fragment选项卡图片加载项
 */

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The path object must be a BannerBean, so any other type throws ClassCastException here,
        // and a null path fails on the getter below.
        BannerBean bean = (BannerBean) path;
        GlideManager
                .getInstance()
                .setCommonPhoto(imageView, context, bean.getBanner_img());
    }

    @Override
    public ImageView createImageView(Context context) {
        // No scale type or layout parameters are set, so the view keeps ImageView defaults.
        ImageView imageView = new ImageView(context);
        return imageView;
    }
}
