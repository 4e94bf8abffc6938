/*
 * Shows the account web page in a BJYX5WebView, using the same setup as DistributionActivity: a
 * URL carrying the current user's token and uid, with this activity exposed to page script as
 * "action". The page can close the screen, save an image from a URI, or share an image. Sharing
 * gets storage permission, downloads the image with Glide, saves it with DownloadImageUtils and
 * passes the path and bitmap to ShareHelper. The class has no shareWithFriends method and doesn't
 * override onKeyDown, so the back key isn't routed through the web page's history here.
 */
package com.baijiayun.module_distribution.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

@Route(path = "/distribution/account")
public class MyAccountActivity extends BjyBaseActivity implements BaseView {

    /**
     * Set once in initView, and no other method in this class reads it.
     */
    BJYX5WebView bjyWebView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.distribution_activity_account);
        bjyWebView = findViewById(R.id.bjy_web_view);
        bjyWebView.setProgressDrawable(getResources().getDrawable(R.drawable.progress_color));
        // The URL uses the account path; a null current user from UserManager would make this line
        // throw.
        String url = "https://v.app.example/account?token=" + UserManager.getInstance().getCurrentUser().getUserToken()
                + "&user_id=" + UserManager.getInstance().getCurrentUser().getUid();
        bjyWebView.init();
        // Registering before loadPage makes the interface available to the account page from its
        // first load.
        bjyWebView.addJsInterface(this, "action");
        bjyWebView.loadPage(url);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {

    }

    /**
     * The page's argument is unused; the call simply finishes the activity.
     */
    @JavascriptInterface
    public void goBack(String object) {
        finish();
    }

    @JavascriptInterface
    public void saveImage(String uri) {
        // The given URI is forwarded directly to DownloadImageUtils.saveImage.
        DownloadImageUtils.saveImage(this, uri);
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    public void share(String object) {
        // When the user refuses the storage permissions, the subscriber skips everything and the
        // page is not told.
        new RxPermissions(this).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        //保存图片无问题
                        ShareInfo shareInfo = new Gson().fromJson(object, ShareInfo.class);
                        showLoadV("保存中...");
                        // The image URL comes from the parsed ShareInfo, and the bitmap arrives
                        // later on Glide's callback, not within this call.
                        Glide.with(this).asBitmap().load(shareInfo.getImage()).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                String imagePath = DownloadImageUtils.saveBitmap(MyAccountActivity.this, resource);
                                closeLoadV();
                                // The literal "error", in any letter case, is how saveBitmap
                                // signals a failed save; sharing is then skipped.
                                if (!imagePath.equalsIgnoreCase("error")) {
                                    ShareHelper.ShareCallback callback = new ShareHelper.ShareCallback(MyAccountActivity.this);
                                    ShareParams shareParams = new ShareParams();
                                    // Type 2 is paired with the saved file path and the decoded
                                    // bitmap itself.
                                    shareParams.setShareType(2);
                                    shareParams.setImagePath(imagePath);
                                    shareParams.setImageData(resource);
                                    ShareHelper.getInstance().shareWithParams(MyAccountActivity.this, shareParams, callback);
                                }
                            }

                            // A failed image load only dismisses the indicator; no share is
                            // attempted.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                closeLoadV();
                            }
                        });
                    }
                });
    }
}
