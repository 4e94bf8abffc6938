/*
 * Shows its content in a WebView that is created only when the page first becomes visible, because
 * isLazyFragment always returns true. The content passed through args() is loaded either as a URL
 * or as HTML text. The WebViewClient ties the loading dialog to page start and finish, and the
 * WebView is destroyed together with the lazy view.
 */
package com.baijiayun.basic.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a web page, or an HTML text, given in the arguments made by args(). The loading dialog
 * shows while a page loads.
 */
public abstract class WebViewFragment extends LazyFragment {
    /**
     * The key is "url", but the value it holds may also be HTML text.
     */
    private static final String EXTRA_CONTENT = "url";
    protected WebView mWebView;

    /**
     * Arguments for a URL (http or https) or an HTML text.
     */
    public static Bundle args(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_CONTENT, content);
        return bundle;
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Created in code with match-parent size, so no layout resource is needed.
        mWebView = new WebView(mActivity);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start shows the dialog; onPageFinished below closes it.
                showLoadV();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeLoadV();
            }
        });
        // Goes through LazyFragment's override, so the WebView replaces whatever the placeholder
        // FrameLayout holds.
        setContentView(mWebView);
        String content = getArguments() == null ? null : getArguments().getString(EXTRA_CONTENT);
        // Missing arguments or a missing key leave an empty WebView and no loading dialog.
        if (content == null) {
            return;
        }
        if (content.startsWith("http://") || content.startsWith("https://")) {
            mWebView.loadUrl(content);
        } else {
            // With a null base URL, relative links in the HTML have no base to resolve against.
            mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mWebView != null) {
            // Set to null after destroy, so a second call skips it and later code can test for
            // null.
            mWebView.destroy();
            mWebView = null;
        }
    }
}
