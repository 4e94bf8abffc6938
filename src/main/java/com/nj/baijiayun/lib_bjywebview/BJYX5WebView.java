/*
 * A web view built on the X5 WebView from the imported com.tencent.smtt.sdk package, with a
 * horizontal ProgressBar added as a child that spans its width and is 2dp tall. The bar only shows
 * once init has been called. init installs a WebViewClient that opens every followed link in this
 * view and toggles the bar at page start and finish. It also installs a WebChromeClient that moves
 * the bar and hides it at 100. The other public methods forward to WebView calls under other
 * names.
 */
package com.nj.baijiayun.lib_bjywebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nj.baijiayun.refresh.util.DensityUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view: pages open inside it, a thin progress bar runs along its top while a page
 * loads, and pages may call the objects added with addJsInterface.
 */
public class BJYX5WebView extends WebView {
    private final ProgressBar progressBar;

    public BJYX5WebView(Context context) {
        this(context, null);
    }

    public BJYX5WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BJYX5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A max of 100 matches the 0 to 100 range that onProgressChanged reports.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Hidden until a page starts loading.
        progressBar.setVisibility(GONE);
        addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(2)));
    }

    public void setProgressDrawable(Drawable drawable) {
        progressBar.setProgressDrawable(drawable);
    }

    /**
     * Turns JavaScript and DOM storage on, keeps links in this view and shows the load progress.
     */
    public void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true after loading the link here stops the link from leaving this
                // view.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar stays visible while progress is below 100, so it reappears for a page
                // that is still loading even after another page's onPageFinished hid it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Same as init. Calling either one again replaces both clients.
     */
    public void initSettings() {
        init();
    }

    /**
     * Page scripts reach the object under the given name as a global.
     */
    public void addJsInterface(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    public void loadPage(String url) {
        loadUrl(url);
    }

    /**
     * Passes through loadPage to loadUrl.
     */
    public void loadWebUrl(String url) {
        loadPage(url);
    }

    public boolean canNavigateBack() {
        // Asks the view returned by getView(), rather than this object, whether it has history to
        // go back to.
        return getView().canGoBack();
    }

    public void navigateBack() {
        getView().goBack();
    }
}
