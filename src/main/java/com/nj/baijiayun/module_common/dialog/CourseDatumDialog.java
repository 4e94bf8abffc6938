/*
 * Shows a 400 dp tall, full-width bottom dialog whose name text is set through a chained setter.
 */
package com.nj.baijiayun.module_common.dialog;

import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.dialog.BaseBottomDialog;
import com.nj.baijiayun.module_common.R;

public class CourseDatumDialog extends BaseBottomDialog {
    private TextView titleText;
    private TextView nameText;

    public CourseDatumDialog(Context context) {
        super(context);
        // The layout must be set before initViews runs, since findViewById searches the content
        // view.
        setContentView(R.layout.common_dialog_course_datum);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = DensityUtil.dp2px(400.0F);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        titleText = findViewById(R.id.title_tv);
        nameText = findViewById(R.id.name_tv);
    }

    /**
     * The views are looked up in the constructor, so this works right after construction; returns
     * this for chaining.
     */
    public CourseDatumDialog setName(String name) {
        nameText.setText(name);
        return this;
    }
}
