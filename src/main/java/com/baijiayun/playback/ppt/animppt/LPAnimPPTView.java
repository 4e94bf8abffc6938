/*
 * Hosts the animated PPT page in a WebView and carries JSON messages both ways across a JavaScript
 * bridge named bridge. The page calls send, which hands non-empty text to an LPAnimPPTPresenter.
 * The presenter either replies through callJS, which posts a javascript:bridge.receive(...) load,
 * or reports page events back through this view to the router listener. Host controls such as
 * gotoPage or nextStep build a small {name, ...} object and take the same callJS path. setPBRoom
 * should come before the page sends room requests, and destroy tears down the WebView, the
 * presenter and the listener together.
 */
package com.baijiayun.playback.ppt.animppt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.PBRoom;
import com.baijiayun.videoplayer.log.BJLog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class LPAnimPPTView extends WebView implements LPAnimPPTContract.View, LPAnimPPTRouterListener {
    private static final String TAG = "LPAnimPPTView";
    private LPAnimPPTContract.Presenter presenter;
    private LPAnimPPTRouterCallbackListener listener;

    public LPAnimPPTView(Context context) {
        this(context, null);
    }

    public LPAnimPPTView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LPAnimPPTView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The presenter is created and owned by this view and is nulled in destroy, so no
        // presenter-backed method may be called after destroy.
        presenter = new LPAnimPPTPresenter(this);
        init();
    }

    /**
     * The listener may be null or replaced at any time; every callback checks it for null before
     * using it.
     */
    public void setRouterListener(LPAnimPPTRouterCallbackListener listener){
        this.listener = listener;
    }

    public void setPBRoom(PBRoom pbRoom){
        presenter.setPBRoom(pbRoom);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init() {
        getSettings().setJavaScriptEnabled(true);
        // The page sees this object as bridge, and only send carries @JavascriptInterface, so send
        // is the one method the page can call. Replies travel the other way through the page's own
        // bridge.receive.
        addJavascriptInterface(this, "bridge");
        setVerticalScrollBarEnabled(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        getSettings().setTextZoom(100);
        String appCachePath = getContext().getApplicationContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCachePath);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            WebSettings webSettings = getSettings();
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
            }
        });
        // Remote debugging of page content is turned on only for debuggable builds on API 19 and
        // later.
        if (Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https stay in this view. Any other scheme goes to an external activity
                // when one can open it, and the page does not navigate either way.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BJLog.d(TAG, "no activity for " + url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                BJLog.d(TAG, "onPageStarted " + s);
                BJFileLog.d(LPAnimPPTView.class, "onPageStarted " + s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                BJLog.d(TAG, "onPageFinished " + s);
                BJFileLog.d(LPAnimPPTView.class, "onPageFinished " + s);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError error) {
                // 证书校验失败时不继续加载
                sslErrorHandler.cancel();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures reach the listener; failed subresources such as images
                // or scripts are ignored.
                if (!request.isForMainFrame()) {
                    return;
                }
                if (listener != null) {
                    listener.onAnimPageLoadError(error.getErrorCode(), String.valueOf(error.getDescription()));
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // From M onward the request-based overload above does the reporting, so this older
                // overload returns there and the listener does not hear about the same error from
                // both.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                if (listener != null) {
                    listener.onAnimPageLoadError(errorCode, description);
                }
            }
        });
    }

    // 动画ppt页，加载错误时，显示错误页面
    private String generateErrorHTML(int errorCode, String description){
        return "<html><body><h1>" +
                "ERROR CODE : "+errorCode+",   "+description +"\n please try again or switch to static PPT." +
                "</h1></body></html>";
    }

    @JavascriptInterface
    public void send(final String jsonStr) {
        BJLog.d(TAG, "h5 ->" + jsonStr);
        BJFileLog.d(LPAnimPPTView.class, "sendJS h5 ->" + jsonStr);
        // Null or empty payloads are dropped here, so the presenter only ever parses non-empty
        // text.
        if (!TextUtils.isEmpty(jsonStr)) {
            presenter.onJSCallBack(jsonStr);
        }
    }

    @Override
    public void callJS(final String jsonStr) {
        BJLog.d(TAG, "h5 <-" + jsonStr);
        BJFileLog.d(LPAnimPPTView.class, "callJS h5 <-" + jsonStr);
        // The load is posted to the view's thread, so callJS can be called from the thread that
        // runs send. jsonStr is parsed again so that it is inlined as a JavaScript object literal.
        // Text that is not a JSON object throws JSONException, which is printed, and nothing is
        // sent.
        post(() -> {
            try {
                LPAnimPPTView.this.loadUrl("javascript:" + "bridge.receive(" + new JSONObject(jsonStr) + ")");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /* ---  回调 --- */
    @Override
    public void onPageChangeFinish(LPAnimChangeModel model) {
        // Posted like onPageChangeStart so the listener runs on the view's thread. The log lines
        // read model.page and model.step, so model must not be null.
        post(() -> {
            if (null != listener) {
                listener.onAnimPageChangeFinish(model);
            }
            BJLog.d(TAG,"onPageChangeFinish page="+model.page+", step="+model.step);
            BJFileLog.d(LPAnimPPTView.class, "onPageChangeFinish page=" + model.page + ", step=" + model.step);
        });
    }

    @Override
    public void onPageChangeStart(boolean isStepChange) {
        post(() -> {
            if (null != listener) {
                listener.onAnimPageChangeStart(isStepChange);
            }
            BJLog.d(TAG,"onPageChangeStart isStepChange="+isStepChange);
            BJFileLog.d(LPAnimPPTView.class, "onPageChangeStart isStepChange=" + isStepChange);
        });
    }

    @Override
    public void onPageSize(int width, int height) {
        // Unlike the page-change callbacks this one is not posted: the listener runs on whatever
        // thread called it, which for size messages from the page is the thread that ran send.
        if (null != listener) {
            listener.onAnimPageSize(width, height);
        }
    }

    @Override
    public void onMaxPageChanged(int maxPage, boolean isFirstPage, boolean isLastPage) {
        if (null != listener) {
            listener.onAnimMaxPageChanged(maxPage, isFirstPage, isLastPage);
        }
    }

    @Override
    public void onLoadFinish() {
        // Called directly, on the thread running send, after the presenter has sent every
        // document; the log lines are written only when a listener is set.
        if (null != listener) {
            listener.onLoadFinish();
            BJFileLog.d(LPAnimPPTView.class, "onLoadFinish");
            BJLog.d(TAG,"onLoadFinish");
        }
    }

    /* --- h5控制 --- */
    //跳转到某页某步
    @Override
    public void gotoPage(int page, int step) {
        // Each control method sends {name: ..., ...} to the page through callJS. Here page and
        // step go out exactly as given, with no range check.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "goto_page");
            jsonObject.put("page", page);
            jsonObject.put("step", step);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString());
    }

    //下一页
    @Override
    public void nextPage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "next_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString());
    }

    //上一页
    @Override
    public void prevPage() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "prev_page");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString());
    }

    //下一步
    @Override
    public void nextStep() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "next_step");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString());
    }

    //上一步
    @Override
    public void prevStep() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "prev_step");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString());
    }

    // 缩放，value 为适配类型
    public void fitChange(int value) {
        // Not part of the contract interface; value reaches the page unchanged.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "fit_change");
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString());
    }

    @Override
    public void sizeChange() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "size_change");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJS(jsonObject.toString());
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // javascript: loads coming from callJS are skipped here because callJS already logs their
        // payload, so only page navigations go to the file log.
        if (!url.startsWith("javascript")) {
            BJFileLog.d(LPAnimPPTView.class, "anim ppt loadUrl=" + url);
        }
    }

    // 清除资源
    @Override
    public void destroy() {
        // The WebView is destroyed first, then the presenter drops its view and both fields are
        // cleared. Callbacks that were already posted still run, but they find a null listener and
        // only log.
        super.destroy();
        presenter.destroy();
        presenter = null;
        listener = null;
    }
}
