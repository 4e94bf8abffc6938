/*
 * Keeps the recharge configuration in static state shared by the whole process. Callers get it
 * from memory first, then from a JSON copy in shared preferences, then from the network.
 * fetchConfig and getConfigObservable both end in saveConfig, which sets the in-memory config and
 * persists it. Only fetchConfig then downloads the configured balance image into a cached bitmap.
 * getBalanceInfo zips that config with the user's coin account into one BalanceInfo that is
 * delivered on the main thread.
 */
package com.nj.baijiayun.module_common.helper;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.basic.utils.GsonUtils;
import com.baijiayun.basic.utils.SharedPrefsUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nj.baijiayun.module_common.bean.BalanceConfigBean;
import com.nj.baijiayun.module_common.bean.BalanceInfo;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.UserAccountBean;
import com.nj.baijiayun.module_common.api2.CommonApi;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 充值或余额的管理者
 * 包括管理提供的充值配置
 */
public class BalanceManager {
    /**
     * Null until a request or the preferences cache fills it; every accessor below treats null as
     * not loaded yet.
     */
    public static BalanceConfigBean config;
    private static boolean loading;
    /**
     * Set asynchronously by the Glide target in loadQrCode, so it stays null until the image has
     * finished loading.
     */
    private static Bitmap qrCode;

    @SuppressLint("CheckResult")
    public static void fetchConfig(){
        // When config is null and loading is false, it requests the config on the io scheduler;
        // otherwise it only reloads the bitmap from the existing config.
        if(config==null && !loading){
            requestConfig().subscribeOn(Schedulers.io()).subscribe(new Consumer<BaseResult<BalanceConfigBean>>() {
                @Override
                public void accept(BaseResult<BalanceConfigBean> result) throws Exception {
                    BalanceConfigBean bean = result.getData();
                    // The bean's mp_name and mp_qrcode values are copied into CommonPrefs under
                    // mq_name and mq_code before the config itself is saved.
                    CommonPrefs.putString(AppUtils.getContext(), "mq_name", bean.getMp_name());
                    CommonPrefs.putString(AppUtils.getContext(), "mq_code", bean.getMp_qrcode());
                    saveConfig(bean);
                    // Must follow saveConfig because loadQrCode reads the static config and does
                    // nothing while it is null.
                    loadQrCode();
                }
            });
        }else {
            loadQrCode();
        }
    }

    private static void saveConfig(BalanceConfigBean bean) {
        config = bean;
        // A null bean clears the in-memory config but leaves the previously persisted JSON
        // untouched.
        if (config != null) {
            SharedPrefsUtil.putValue(AppUtils.getContext(), "save_balance", "save_balance", GsonUtils.newInstance().GsonToString(config));
        }
    }

    private static Observable<BaseResult<BalanceConfigBean>> requestConfig() {
        return HttpManager.getInstance().getService(CommonApi.class).getBalance();
    }

    public static boolean hasBalanceImage(){
        if(config!=null){
            // False before any config is loaded, and false when balance_img is null or empty.
            return   config.getBalance_img()!=null && !config.getBalance_img().equalsIgnoreCase("");
        }
        return false;
    }

    private static void loadQrCode() {
        if(config!=null){
            // The balance_img URL is what gets decoded into the qrCode bitmap; with no config the
            // method does nothing.
            Glide.with(AppUtils.getContext())
                    .asBitmap()
                    .load(config.getBalance_img())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            qrCode = resource;
                        }
                    });
        }


    }

    public static Bitmap getQrCode(){
        return qrCode;
    }


    public static String getBalanceName(){
        if(config!=null){
            return config.getBalance_name();
        }
        return "";
    }

    public static Observable<BalanceConfigBean> getConfigObservable(){
        // A successfully parsed preferences cache fills config here and is emitted by
        // Observable.just at the end, with no network call.
        if(config==null){
            String jsonStr = SharedPrefsUtil.getValue(AppUtils.getContext(), "save_balance", "save_balance", "");
            if(jsonStr!=null && jsonStr.length()>0){
                config = GsonUtils.newInstance().parseJson(jsonStr,BalanceConfigBean.class);
                // Reached only when stored JSON exists but parses to null; the network result then
                // replaces it.
                if(config==null){
                    return requestConfig().subscribeOn(Schedulers.io()).map(new Function<BaseResult<BalanceConfigBean>, BalanceConfigBean>() {
                        @Override
                        public BalanceConfigBean apply(BaseResult<BalanceConfigBean> balanceConfigBeanBaseResult) throws Exception {
                            //只保存，不加载二维码
                            BalanceConfigBean bean = balanceConfigBeanBaseResult.getData();
                            saveConfig(bean);
                            return bean;
                        }
                    }).observeOn(AndroidSchedulers.mainThread());
                }
            }else {
                return requestConfig().subscribeOn(Schedulers.io()).map(new Function<BaseResult<BalanceConfigBean>, BalanceConfigBean>() {
                    @Override
                    public BalanceConfigBean apply(BaseResult<BalanceConfigBean> balanceConfigBeanBaseResult) throws Exception {
                        //只保存，不加载二维码
                        BalanceConfigBean bean = balanceConfigBeanBaseResult.getData();
                        saveConfig(bean);
                        return bean;
                    }
                }).observeOn(AndroidSchedulers.mainThread());
            }
        }
       return Observable.just(config);
    }

    public static Observable<BalanceInfo> getBalanceInfo(){
        Observable<BaseResult<UserAccountBean>> userAccountObservable = HttpManager.getInstance().getService(CommonApi.class).getCoinBalance();
        // zip pairs the single config emission with the first account result, and an error from
        // either source fails the combined stream.
        return Observable.zip(getConfigObservable(), userAccountObservable, new BiFunction<BalanceConfigBean, BaseResult<UserAccountBean>, BalanceInfo>() {
            @Override
            public BalanceInfo apply(BalanceConfigBean balanceConfigBean, BaseResult<UserAccountBean> userAccountBeanBaseResult) throws Exception {
                //进行数据转化
                BalanceInfo info = new BalanceInfo();
                info.setConfig(balanceConfigBean);
                info.setRemain(userAccountBeanBaseResult.getData().getIntegral());
                return info;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
