// Stand-in for com.thefinestartist:finestwebview's FinestWebViewActivity: a title bar with a
// close button, a progress bar and an android.webkit.WebView showing the given URL.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Only a close button, a title and a progress bar are built here. The library's activity also has
 * back and forward buttons and a menu with refresh, share, copy-link and open-in-browser items.
 */
public class FinestWebViewActivity extends Activity {
    private WebView webView;
    private boolean backPressToClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        float dp = getResources().getDisplayMetrics().density;
        backPressToClose = in.getBooleanExtra("backPressToClose", true);
        int toolbarColor = in.getIntExtra("toolbarColor", 0xff1e88e5);
        getWindow().setStatusBarColor(in.getIntExtra("statusBarColor", toolbarColor));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(toolbarColor);
        TextView close = new TextView(this);
        close.setText("✕");
        close.setTextSize(20);
        close.setTextColor(in.getIntExtra("iconColor", 0xffffffff));
        close.setPadding((int) (16 * dp), 0, (int) (16 * dp), 0);
        close.setOnClickListener(v -> finish());
        bar.addView(close);
        LinearLayout titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setSingleLine();
        title.setText(in.getStringExtra("titleDefault"));
        title.setTextColor(in.getIntExtra("titleColor", 0xffffffff));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, in.getFloatExtra("titleSize", 18 * dp));
        titles.addView(title);
        TextView url = new TextView(this);
        url.setSingleLine();
        url.setTextColor(title.getCurrentTextColor());
        url.setVisibility(in.getBooleanExtra("showUrl", true) ? View.VISIBLE : View.GONE);
        titles.addView(url);
        bar.addView(titles, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (56 * dp)));

        ProgressBar progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        progress.setProgressTintList(ColorStateList.valueOf(in.getIntExtra("progressBarColor", 0xffffffff)));
        root.addView(progress, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                in.getIntExtra("progressBarHeight", (int) (3 * dp))));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(in.getBooleanExtra("javaScript", true));
        boolean updateTitle = in.getBooleanExtra("updateTitleFromHtml", true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String u, Bitmap favicon) {
                url.setText(u);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                progress.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                if (updateTitle) title.setText(t);
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(in.getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (!backPressToClose && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(getIntent().getIntExtra("closeEnter", 0), getIntent().getIntExtra("closeExit", 0));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
