package com.baijiayun.basic.libwapper.http;

import android.util.Log;

import com.baijiayun.basic.libwapper.http.observer.BaseObserver;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.basic.utils.NetUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over OkHttp, built from the HttpConfig, with the registered interceptor and the RxJava 2
 * call adapter. Requests run on an io thread and are delivered on the main thread.
 */
public class HttpManager {
    private static volatile HttpManager sInstance;
    private static InterceptorCreate sInterceptorCreate;

    private final HttpConfig mConfig;
    private final String mBaseUrl;
    private final Retrofit mRetrofit;
    private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<>();

    public static void setRequestInterceptor(InterceptorCreate interceptorCreate) {
        sInterceptorCreate = interceptorCreate;
    }

    /**
     * Built from the current HttpConfig, and again when a new one is made (a new Application in
     * tests, with another base URL).
     */
    public static HttpManager getInstance() {
        HttpConfig config = HttpConfig.getConfig();
        if (sInstance == null || sInstance.mConfig != config) {
            synchronized (HttpManager.class) {
                if (sInstance == null || sInstance.mConfig != config) {
                    if (config == null) {
                        throw new IllegalStateException("HttpConfig.HttpConfigBuilder().build() must run first");
                    }
                    sInstance = new HttpManager(config);
                }
            }
        }
        return sInstance;
    }

    private HttpManager(HttpConfig config) {
        mConfig = config;
        String url = config.getBaseUrl();
        mBaseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        if (sInterceptorCreate != null) {
            client.addInterceptor(sInterceptorCreate.create());
        }
        if (config.isUseLog()) {
            client.addInterceptor(chain -> {
                Request request = chain.request();
                Response response = chain.proceed(request);
                Log.d("HttpManager", request.method() + " " + request.url() + " -> " + response.code());
                return response;
            });
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl + "/")
                .client(client.build())
                .addConverterFactory(config.isUseCustGson() && config.getCovertFactory() != null
                        ? config.getCovertFactory() : GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * The base URL without a trailing '/'.
     */
    public String getBaseUrl() {
        return mBaseUrl;
    }

    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> service) {
        Object s = mServices.get(service);
        if (s == null) {
            s = mRetrofit.create(service);
            mServices.put(service, s);
        }
        return (T) s;
    }

    /**
     * Without a network only observer.onNoNetwork() is called. Else onPreRequest() runs on the
     * calling thread, the request on an io thread, and the results reach the observer on the main
     * thread.
     */
    public <T> void commonRequest(Observable<? extends T> observable, BaseObserver<T> observer) {
        if (!NetUtil.isConnected(AppUtils.getContext())) {
            observer.onNoNetwork();
            return;
        }
        observer.onPreRequest();
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
