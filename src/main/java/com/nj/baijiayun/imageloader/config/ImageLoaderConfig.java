package com.nj.baijiayun.imageloader.config;

/**
 * The image cache settings under the package the settings page imports them from; getInstance
 * hands out the one shared instance.
 */
public class ImageLoaderConfig extends com.nj.baijiayun.imageloader.cache.ImageLoaderConfig {
    private ImageLoaderConfig() {
        super(null);
    }
}
