// Stand-in for Tencent TBS (X5) WebView: like X5, a FrameLayout holding the web view; here that is
// the system android.webkit.WebView, and every call is handed on to it.
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
    private final android.webkit.WebView web;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        web = new android.webkit.WebView(context);
        addView(web, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The system web view that does the work. */
    public android.webkit.WebView getView() {
        return web;
    }

    public WebSettings getSettings() {
        if (settings == null) settings = new WebSettings(web.getSettings());
        return settings;
    }

    public void setWebViewClient(WebViewClient client) {
        web.setWebViewClient(client == null ? null : client.wrap(this));
    }

    public void setWebChromeClient(WebChromeClient client) {
        web.setWebChromeClient(client == null ? null : client.wrap(this));
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        web.addJavascriptInterface(object, name);
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(enabled);
        web.setVerticalScrollBarEnabled(enabled);
    }

    public void loadUrl(String url) {
        web.loadUrl(url);
    }

    public void destroy() {
        removeView(web);
        web.destroy();
    }
}
