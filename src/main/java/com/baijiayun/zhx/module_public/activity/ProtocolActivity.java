/*
 * Shows a web page under a titled top bar. openActivity puts a URL and a title into the Intent,
 * and processLogic reads them back, sets the title and swaps a common web view fragment that loads
 * that URL into the R.id.fragment container.
 */
package com.baijiayun.zhx.module_public.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baijiayun.basic.fragment.WebViewFragment;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_public.R;
import com.nj.baijiayun.lib_bjywebview.BJYX5WebView;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;
import com.nj.baijiayun.module_common.fragment.CommonWebViewFragment;

public class ProtocolActivity extends BjyBaseActivity {
    private BJYX5WebView webView;
    private TopBarView mTopBarView;
    private String url;
    private String title;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_protocol_detail);
        mTopBarView = getViewById(R.id.topbarview);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {

            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 finishes the activity; every other top bar action is ignored.
                if (action == 2) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Both extras come from openActivity; an absent key falls back to an empty string.
        url = getIntent().getExtras().getString("url", "");
        title = getIntent().getExtras().getString("title", "");
        mTopBarView.getCenterTextView().setText(title);
        WebViewFragment fragment = CommonWebViewFragment.newInstcace(url);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Uses replace, not add, so the container holds just this one web fragment.
        transaction.replace(R.id.fragment, fragment);
        transaction.commit();
    }

    public static void openActivity(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, ProtocolActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
