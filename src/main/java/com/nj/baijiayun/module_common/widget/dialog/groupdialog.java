package com.nj.baijiayun.module_common.widget.dialog;

import android.content.Context;

/**
 * The filter panel under the name the course pages use.
 */
public class groupdialog extends FilterDialog {
    public groupdialog(Context context) {
        super(context);
    }
}
