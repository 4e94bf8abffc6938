/*
 * Dialog with the BasicBottomDialog theme whose window sits at the bottom edge, spans the full
 * width and wraps its content height.
 */
package com.baijiayun.basic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.baijiayun.basic.R;

/**
 * Dialog at the bottom of the screen, as wide as the screen.
 */
public class BaseBottomDialog extends Dialog {

    public BaseBottomDialog(Context context) {
        super(context, R.style.BasicBottomDialog);
        Window window = getWindow();
        // The window settings are skipped if the dialog has no window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
