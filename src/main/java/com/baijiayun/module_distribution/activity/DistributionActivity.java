/*
 * Shows the distribution web page in a BJYX5WebView and lets that page call back into the activity
 * through the "action" JavaScript object. initView builds the page URL from the current user's
 * token and uid, then registers this activity as the interface and loads the page. Page script
 * then calls goBack, saveImage, share or shareWithFriends. share asks for storage permissions,
 * downloads the image named in its JSON with Glide, writes it to a file through
 * DownloadImageUtils, and passes the path and bitmap to ShareHelper. shareWithFriends skips the
 * download and passes the parsed ShareInfo to ShareHelper as it is.
 */
package com.baijiayun.module_distribution.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jiguang.share.android.api.ShareParams;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.module_distribution.R;
import com.baijiayun.module_distribution.utils.DownloadImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.nj.baijiayun.lib_bjywebview.BJYX5WebView;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.helper.ShareHelper;
import com.nj.baijiayun.module_common.helper.UserManager;

@Route(path = "/distribution/main")
public class DistributionActivity extends BjyBaseActivity implements BaseView {
    /**
     * Assigned in initView; onKeyDown dereferences it, so key handling relies on initView having
     * run first.
     */
    BJYX5WebView bjyWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.distribution_activity_main);
        bjyWebView = findViewById(R.id.bjy_web_view);
        bjyWebView.setProgressDrawable(getResources().getDrawable(R.drawable.progress_color));
        // Both query values come from UserManager's current user, which must be non-null here or
        // initView throws before any page loads.
        String url = "https://v.app.example/distribution?token=" + UserManager.getInstance().getCurrentUser().getUserToken()
                + "&user_id=" + UserManager.getInstance().getCurrentUser().getUid();
        // The web view is initialised and the interface is added before loadPage, so the page
        // loaded here can already reach these methods under the name "action".
        bjyWebView.init();
        bjyWebView.addJsInterface(this, "action");
        bjyWebView.loadPage(url);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is consumed only when the web view has history; on the first page it falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && bjyWebView.canNavigateBack()) {
            // 返回键退回
            bjyWebView.navigateBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The argument from the page is ignored; any call closes this screen.
     */
    @JavascriptInterface
    public void goBack(String object) {
        finish();
    }

    @JavascriptInterface
    public void saveImage(String uri) {
        DownloadImageUtils.saveImage(this, uri);
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void share(String object) {
        // If either storage permission is denied, the callback does nothing and the page gets no
        // reply.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        //保存图片无问题
                        ShareInfo shareInfo = new Gson().fromJson(object, ShareInfo.class);
                        showLoadV("保存中...");
                        // Glide loads the bitmap asynchronously, and both onResourceReady and
                        // onLoadFailed close the "保存中..." indicator, so a failed download doesn't
                        // leave it on screen.
                        Glide.with(this).asBitmap().load(shareInfo.getImage()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                String imagePath = DownloadImageUtils.saveBitmap(DistributionActivity.this, resource);
                                closeLoadV();
                                // saveBitmap reports failure by returning the text "error",
                                // compared ignoring case; in that case nothing is shared.
                                if (!imagePath.equalsIgnoreCase("error")) {
                                    ShareHelper.ShareCallback callback = new ShareHelper.ShareCallback(DistributionActivity.this);
                                    ShareParams shareParams = new ShareParams();
                                    // Share type 2 is set and both the saved file path and the
                                    // in-memory bitmap are supplied.
                                    shareParams.setShareType(2);
                                    shareParams.setImagePath(imagePath);
                                    shareParams.setImageData(resource);
                                    ShareHelper.getInstance().shareWithParams(DistributionActivity.this, shareParams, callback);
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                closeLoadV();
                            }
                        });
                    }
                });
    }

    @SuppressLint("CheckResult")
    @JavascriptInterface
    public void shareWithFriends(String object) {
        // The same permission request as share, but on success no image is downloaded or saved.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        ShareInfo shareInfo = new Gson().fromJson(object, ShareInfo.class);
                        ShareHelper.ShareCallback callback = new ShareHelper.ShareCallback(this);
                        // ShareHelper receives the ShareInfo exactly as parsed from the page's
                        // JSON.
                        ShareHelper.getInstance().shareWithInfo(this, shareInfo, callback);
                    }
                });

    }

}
