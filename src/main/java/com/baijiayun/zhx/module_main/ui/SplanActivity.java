/*
 * Shows a countdown view and then opens MainActivity, passing along any deep-link parameters from
 * the launching URI as a Bundle. When such a link arrives while an existing task is brought to the
 * front, the countdown is skipped and MainActivity starts at once. The countdown's end and a tap
 * on the view race to leave, and two flags let only the first of them proceed.
 */
package com.baijiayun.zhx.module_main.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.call.Action;
import com.baijiayun.zhx.module_main.view.CountdownView;
import com.nj.baijiayun.module_common.helper.DeepLinkHelper;

import java.util.Map;

public class SplanActivity extends Activity {

    private CountdownView cdv;
    /**
     * isFinsh is set when the countdown ends and isClick when the view is tapped. Each path checks
     * the other's flag, so toActivity runs once. For example, a tap at 1 s sets isClick and
     * leaves; the later finish then sees isClick and does nothing.
     */
    private boolean isFinsh, isClick;
    private Handler handler = new Handler();
    private Bundle uriData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so the window is created with it.
        setTheme(R.style.AppWelcome);
        super.onCreate(savedInstanceState);
        init();
        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            if (DeepLinkHelper.isSchemeAndHostMatch(uri)) {
                Map<String, String> params = DeepLinkHelper.parseUriParams(uri);
                // The chained assignment keeps this Bundle in uriData for toActivity; uriData
                // stays null when no matching link arrived.
                Bundle data = uriData = new Bundle();
                for (String key : params.keySet()) {
                    data.putString(key, params.get(key));
                }
                // This path is taken when the launch brought an existing task forward: the link
                // goes straight to MainActivity without showing the countdown.
                if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                    Intent intent = new Intent(SplanActivity.this, MainActivity.class);
                    intent.putExtra(MainActivity.EXTRA_URI, data);
                    startActivity(intent);
                    finish();
                    return;
                }
            }
        }
        setContentView(R.layout.main_splan_layout);
        cdv = findViewById(R.id.cdv);
        cdv.start();
        cdv.setOnFinishAction(new Action() {
            @Override
            public void onAction() {
                isFinsh = true;
                if (!isClick) {
                    toActivity();
                }
            }
        });
        cdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClick = true;
                if (!isFinsh) {
                    toActivity();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // cdv is still null when onCreate returned early through the forwarding path.
        if (cdv != null) {
            cdv.clearAnimation();
            cdv.cancel();
        }
        super.onDestroy();
    }

    private void init() {

    }

    private void toActivity() {
        // The deep link of a cold start goes on to MainActivity, which routes it once its tabs exist.
        startActivity(new Intent(this, MainActivity.class).putExtra(MainActivity.EXTRA_URI, uriData));
        finish();
    }
}
