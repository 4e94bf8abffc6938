/*
 * Opens a fixed external page in a BJYX5WebView, reachable through the ARouter path
 * "/community/myservice". A JSAndroid bridge is exposed to page scripts under the name "Android".
 * The page loads once in initView, and no other setup or listeners run.
 */
package com.baijiayun.zhx.module_community.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.webview.JSAndroid;
import com.nj.baijiayun.lib_bjywebview.BJYX5WebView;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

@Route(path = "/community/myservice")
public class MyServiceActivity extends BjyBaseActivity {

    private BJYX5WebView mWebView;

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.community_my_service);
        mWebView = getViewById(R.id.service_view);
        mWebView.initSettings();
        mWebView.addJsInterface(new JSAndroid(this), "Android");
        // The device=android query parameter is appended to the fixed address.
        mWebView.loadWebUrl("https://tb.53kf.com/code/client/YOUR_53KF_CLIENT_ID/1" + "?device=android" );
    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void registerListener() {

    }
}
