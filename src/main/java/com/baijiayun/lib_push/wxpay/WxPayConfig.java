/*
 * Immutable holder for a WeChat payment request, filled through a chained Builder and fixed when
 * builder() is called. The fields hold the prepay values the server signed. getPrepayid is the
 * only getter, and WxPayManager uses it only in a log line.
 */
package com.baijiayun.lib_push.wxpay;

import android.content.Context;

/**
 * One WeChat payment: the context it starts from and the prepay fields the server signed.
 */
public class WxPayConfig {
    private final Context context;
    private final String appId;
    private final String noncestr;
    /**
     * Named packagex because package is a Java keyword.
     */
    private final String packagex;
    private final String partnerid;
    private final String prepayid;
    private final String sign;
    private final String timestamp;

    /**
     * Copies every builder field without checks, so any field the caller skipped stays null.
     */
    private WxPayConfig(Builder b) {
        context = b.context;
        appId = b.appId;
        noncestr = b.noncestr;
        packagex = b.packagex;
        partnerid = b.partnerid;
        prepayid = b.prepayid;
        sign = b.sign;
        timestamp = b.timestamp;
    }

    public String getPrepayid() {
        return prepayid;
    }

    /**
     * Each setter returns this so calls chain; calling a setter again for the same field
     * overwrites the earlier value.
     */
    public static class Builder {
        private Context context;
        private String appId;
        private String noncestr;
        private String packagex;
        private String partnerid;
        private String prepayid;
        private String sign;
        private String timestamp;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setNoncestr(String noncestr) {
            this.noncestr = noncestr;
            return this;
        }

        public Builder setPackagex(String packagex) {
            this.packagex = packagex;
            return this;
        }

        public Builder setPartnerid(String partnerid) {
            this.partnerid = partnerid;
            return this;
        }

        public Builder setPrepayid(String prepayid) {
            this.prepayid = prepayid;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Can be called more than once; each call makes a separate config from the builder's
         * current values.
         */
        public WxPayConfig builder() {
            return new WxPayConfig(this);
        }
    }
}
