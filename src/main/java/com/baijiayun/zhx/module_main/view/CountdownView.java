/*
 * Drives the label from a Handler on the main looper, so each tick runs on the UI thread where
 * setText is allowed. start() resets the count to three and schedules the tick Runnable one second
 * later. Each tick then reposts itself while time remains. cancel() removes the pending tick, so
 * calling start() again restarts the countdown instead of running two chains at once.
 */
package com.baijiayun.zhx.module_main.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.baijiayun.zhx.module_main.call.Action;

/**
 * Splash skip button: shows the seconds left, counts down once a second after start() and runs the
 * finish action when it reaches zero. cancel() stops it without running the action.
 */
public class CountdownView extends AppCompatTextView {

    private static final int DEFAULT_SECONDS = 3;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int remaining;
    private Action onFinishAction;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The decrement comes before the check. From 3 the ticks show 2, then 1, and the third
            // tick, three seconds after start(), reaches 0, shows the plain label and calls the
            // action.
            remaining--;
            if (remaining > 0) {
                showRemaining();
                handler.postDelayed(this, 1000);
            } else {
                setText("跳过");
                if (onFinishAction != null) {
                    onFinishAction.onAction();
                }
            }
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        remaining = DEFAULT_SECONDS;
        showRemaining();
    }

    private void showRemaining() {
        setText("跳过 " + remaining + "s");
    }

    public void start() {
        // Clears any queued tick first. Otherwise a second start() would leave two chains
        // decrementing the shared count, and it would reach zero in about half the time.
        cancel();
        remaining = DEFAULT_SECONDS;
        showRemaining();
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        handler.removeCallbacks(tick);
    }

    public void setOnFinishAction(Action action) {
        onFinishAction = action;
    }
}
