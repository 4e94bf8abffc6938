/*
 * A settings screen for the logged-in user. It shows the image cache size and can clear the cache
 * after a confirmation. It opens the password route, the about and feedback screens and two
 * protocol pages. It can also log out or cancel the account. Logout and a successful cancellation
 * run the same teardown in the same order: remove the WX and QQ authorizations, log out through
 * UserManager, post RxLoginBean events 99 and then 1003, clear cookies and finish. Cancellation
 * first needs a confirmation dialog and then an HTTP request, and the teardown runs only if the
 * result's status is 200.
 */
package com.baijiayun.zhx.module_user.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.model.BaseResponseInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.ToActivityUtil;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_public.activity.ProtocolActivity;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.config.HttpApiService;
import com.nj.baijiayun.imageloader.config.ImageLoaderConfig;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.api2.SharePlatform;
import com.nj.baijiayun.module_common.helper.CookieHelper;
import com.nj.baijiayun.module_common.helper.ShareHelper;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.taskbean.RxLoginBean;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

import io.reactivex.disposables.Disposable;

/**
 * 用户设置页面
 */

@Route(path = "/user/set")
public class SettingsActivity extends BjyBaseActivity {

    private TopBarView topBarView;
    private TextView editMobile, cacheSize, aboutWe, feedback, logOut, register, privacy;
    private RelativeLayout cache;
    private TextView cancelAccount;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_set);
        topBarView = (TopBarView) getViewById(R.id.topbarview);
        editMobile = (TextView) getViewById(R.id.tv_editmobile);
        cache = (RelativeLayout) getViewById(R.id.ll_cache);
        cacheSize = (TextView) getViewById(R.id.tv_cachesize);
        aboutWe = (TextView) getViewById(R.id.tv_aboutwe);
        feedback = (TextView) getViewById(R.id.tv_feedback);
        logOut = (TextView) getViewById(R.id.btn_logout);
        register = getViewById(R.id.tv_register);
        privacy = getViewById(R.id.tv_privacy);
        cancelAccount = getViewById(R.id.tv_cancel_account);

        // The size is read once here and read again only after a cache clear.
        String cacheSizes = ImageLoaderConfig.getInstance(getApplicationContext()).getCacheSize();
        cacheSize.setText(cacheSizes);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {
        // Only the right-button and right-text callbacks are overridden, and both are empty. Every
        // other top-bar callback keeps the base listener's behavior.
        topBarView.setListener(new TopBarView.AbstractOnTitleBarClickListener() {
            @Override
            public void clickRightButton() {

            }

            @Override
            public void clickRightText() {

            }
        });
        editMobile.setOnClickListener(v -> {
            // The password route is opened with type 0.
            ARouter.getInstance().build("/public/password").withInt("type", 0).navigation();
        });
        cache.setOnClickListener(v -> {
            // The dialog reference is captured by the positive listener so the listener can
            // dismiss it after the clear.
            MessageDialog dialog = DialogFactory.createSelectDialog(SettingsActivity.this);
            dialog.setTitleRes(R.string.common_tip)
                    .setContentText("确定清除本地缓存?")
                    .setNegativeRes(R.string.common_cancel)
                    .setPositiveRes(R.string.common_confirm)
                    .setPositiveListener(new MessageDialog.PositiveListener() {
                        @Override
                        public void onPositive() {
                            // Glide's cache is cleared first, and then the size label is read
                            // again so that it shows what remains.
                            GlideManager.getInstance().clearCache(getApplicationContext());
                            String cacheSizes = ImageLoaderConfig.getInstance(SettingsActivity.this).getCacheSize();
                            cacheSize.setText(cacheSizes);
                            dialog.dismiss();
                        }
                    }).show();
        });
        // The about and feedback screens are started through ToActivityUtil, with no extras.
        aboutWe.setOnClickListener(v -> ToActivityUtil.newInsance().toNextActivity(SettingsActivity.this, AboutWeActivity.class));
        feedback.setOnClickListener(v -> ToActivityUtil.newInsance().toNextActivity(SettingsActivity.this, FeedBackactivity.class));
        register.setOnClickListener(view -> {
            // Each protocol page gets a fixed URL and the title shown on that page.
            ProtocolActivity.openActivity(this, "https://site.example/register-msg.htm", "用户注册协议");
        });
        privacy.setOnClickListener(view -> {
            ProtocolActivity.openActivity(this, "https://site.example/private-msg.htm", "隐私保护协议");
        });
        logOut.setOnClickListener(v -> {
            // Authorization removal is started before the local logout. Nothing after it waits for
            // its callbacks, which only log.
            clearDsf();
            UserManager.getInstance().logout();
            // The two login events are posted in this order, after UserManager.logout() has
            // returned.
            RxBus.getInstanceBus().post(new RxLoginBean(99));
            RxBus.getInstanceBus().post(new RxLoginBean(1003));
            // Cookies are cleared last, just before the screen finishes.
            CookieHelper.clearCookies(SettingsActivity.this);
            finish();
        });

        cancelAccount.setOnClickListener(view -> {
            MessageDialog dialog = DialogFactory.createSelectDialog(SettingsActivity.this);
            dialog.setTitleRes(R.string.common_tip)
                    .setContentText("注销账号后将不能继续使用此账号，确认注销此账号吗？")
                    .setNegativeRes(R.string.common_cancel)
                    .setPositiveRes(R.string.common_confirm)
                    .setPositiveListener(new MessageDialog.PositiveListener() {
                        @Override
                        public void onPositive() {
                            // The request is started first, and then the dialog closes, whatever
                            // the outcome. The result is handled later in the observer.
                            cancelAccount();
                            dialog.dismiss();
                        }
                    }).show();
        });
    }

    // 删除微信和QQ的第三方授权
    private void clearDsf() {
        ShareHelper.getInstance().deleteAuth(SharePlatform.WX, new AuthListener() {
            @Override
            public void onComplete(cn.jiguang.share.android.api.Platform platform, int action, BaseResponseInfo baseResponseInfo) {
                Log.e("删除授权", "*------");
            }

            @Override
            public void onError(cn.jiguang.share.android.api.Platform platform, int action, int errorCode, Throwable error) {
                Log.e("错误授权", "*------");
            }

            @Override
            public void onCancel(cn.jiguang.share.android.api.Platform platform, int action) {
                Log.e("取消删除授权", "*------");
            }
        });
        ShareHelper.getInstance().deleteAuth(SharePlatform.QQ, new AuthListener() {
            @Override
            public void onComplete(cn.jiguang.share.android.api.Platform platform, int action, BaseResponseInfo baseResponseInfo) {
                Log.e("删除授权", "*------");
            }

            @Override
            public void onError(cn.jiguang.share.android.api.Platform platform, int action, int errorCode, Throwable error) {
                Log.e("错误授权", "*------");
            }

            @Override
            public void onCancel(cn.jiguang.share.android.api.Platform platform, int action) {
                Log.e("取消删除授权", "*------");
            }
        });
    }

    private void cancelAccount() {
        // Sends the cancel-account request built by HttpApiService. The observer's subscribe,
        // pre-request and complete hooks are left empty, so only success and failure do anything.
        HttpManager.getInstance().commonRequest(HttpManager.getInstance().getService(HttpApiService.class).cancelAccount(), new BJYNetObserver<BaseResult>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                handleResult(baseResult);
            }

            private void handleResult(BaseResult baseResult) {
                // Only status 200 counts as success. Any other status shows no message and leaves
                // the user logged in on this screen.
                if (baseResult.getStatus() == 200) {
                    Toast.makeText(SettingsActivity.this, "已注销账号", Toast.LENGTH_LONG).show();
                    // This runs the same teardown sequence as the logout button, after the
                    // confirmation toast.
                    clearDsf();
                    UserManager.getInstance().logout();
                    RxBus.getInstanceBus().post(new RxLoginBean(99));
                    RxBus.getInstanceBus().post(new RxLoginBean(1003));
                    CookieHelper.clearCookies(SettingsActivity.this);
                    finish();
                }
            }

            @Override
            public void onFail(ApiException e) {
                // The exception's message is shown as a long toast, and the account and session
                // stay as they were.
                Toast.makeText(SettingsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
