package com.baijiayun.basic.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.baijiayun.basic.R;

/**
 * Small centred loading dialog: a spinner and a line of text.
 */
public class IosLoadingDialog extends Dialog {
    private final TextView mLoadingTxt;

    public IosLoadingDialog(Context context) {
        super(context, R.style.BasicDialog);
        setContentView(R.layout.basic_dialog_loading);
        setCanceledOnTouchOutside(false);
        mLoadingTxt = findViewById(R.id.basic_loading_txt);
    }

    /**
     * An empty text keeps the default "loading" text.
     */
    public IosLoadingDialog setLoadingTxt(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            mLoadingTxt.setText(txt);
        }
        return this;
    }
}
