package com.nj.baijiayun.module_common.api2;

/**
 * The share and sign-in targets, with the platform names the share SDK knows them by.
 */
public enum SharePlatform {
    WX("Wechat"), WXP("WechatMoments"), QQ("QQ"), QQZONE("QZone");

    private final String platformName;

    SharePlatform(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformName() {
        return platformName;
    }
}
