/*
 * Shows a tip title with a "more" area beside it. Both can be set from XML attributes and changed
 * at runtime.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.basic.utils.StringUtils;
import com.nj.baijiayun.module_common.R;

public class CommonTipView extends LinearLayout {
    private LinearLayout moreLayout;
    private TextView tipView;
    private String title;
    private int visible;

    public CommonTipView(Context context) {
        this(context, null);
    }

    public CommonTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Common_CommonTipView, 0, 0);
        try {
            title = typedArray.getString(R.styleable.Common_CommonTipView_common_tip_title);
            // This value goes straight to setVisibility, so the attribute must hold one of View's
            // visibility constants. The default 0 is VISIBLE.
            visible = typedArray.getInt(R.styleable.Common_CommonTipView_common_tip_visible, 0);
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading an attribute
            // throws.
            typedArray.recycle();
        }
        inflate(context, R.layout.common_tip_layout, this);
        tipView = findViewById(R.id.txt_tip);
        moreLayout = findViewById(R.id.ll_more);

        moreLayout.setVisibility(this.visible);
        // An absent or empty title leaves the layout's own text in place.
        setTipTitle(title);
    }

    public void setTipTitle(String title){
        // Null or empty titles are ignored, so this method cannot clear the text.
        if(!StringUtils.isEmpty(title)){
            this.title = title;
            tipView.setText(title);
        }
    }

    /**
     * true hides the more area with GONE, and false shows it.
     */
    public void setMoreVisible(boolean isGone){
        moreLayout.setVisibility(isGone?GONE:VISIBLE);
    }
    public void setMoreClickListener(OnClickListener clickListener){
        moreLayout.setOnClickListener(clickListener);
    }



}
