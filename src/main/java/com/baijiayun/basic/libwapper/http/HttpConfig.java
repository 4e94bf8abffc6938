package com.baijiayun.basic.libwapper.http;

import retrofit2.Converter;

/**
 * Settings of HttpManager, made once by HttpConfigBuilder.build(). The base URL is taken from the
 * system property "zhx.baseUrl" when it is set, so runs and tests can point the app at another
 * server; else the URL given to the builder.
 */
public class HttpConfig {
    public static final String BASE_URL_PROPERTY = "zhx.baseUrl";
    private static HttpConfig sConfig;

    private final String mBaseUrl;
    private final boolean mIsUseLog;
    private final boolean mUseCustGson;
    private final Converter.Factory mCovertFactory;

    private HttpConfig(HttpConfigBuilder builder) {
        String url = System.getProperty(BASE_URL_PROPERTY);
        mBaseUrl = url != null && !url.isEmpty() ? url : builder.mBaseUrl;
        mIsUseLog = builder.mIsUseLog;
        mUseCustGson = builder.mUseCustGson;
        mCovertFactory = builder.mCovertFactory;
    }

    static HttpConfig getConfig() {
        return sConfig;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public boolean isUseLog() {
        return mIsUseLog;
    }

    public boolean isUseCustGson() {
        return mUseCustGson;
    }

    public Converter.Factory getCovertFactory() {
        return mCovertFactory;
    }

    public static class HttpConfigBuilder {
        private String mBaseUrl;
        private boolean mIsUseLog;
        private boolean mUseCustGson;
        private Converter.Factory mCovertFactory;

        public HttpConfigBuilder setmBaseUrl(String baseUrl) {
            mBaseUrl = baseUrl;
            return this;
        }

        public HttpConfigBuilder setmIsUseLog(boolean isUseLog) {
            mIsUseLog = isUseLog;
            return this;
        }

        public HttpConfigBuilder setUseCustGson(boolean useCustGson) {
            mUseCustGson = useCustGson;
            return this;
        }

        public HttpConfigBuilder setCovertFactory(Converter.Factory factory) {
            mCovertFactory = factory;
            return this;
        }

        /**
         * Makes the config that HttpManager builds its client from.
         */
        public HttpConfig build() {
            sConfig = new HttpConfig(this);
            return sConfig;
        }
    }
}
