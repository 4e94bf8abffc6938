/*
 * A home-page entry tile pairing an icon with a label: the constructor inflates the item layout
 * and caches both views, and the setters fill them from a string, a string resource or a drawable
 * resource.
 */
package com.baijiayun.zhx.module_main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.baijiayun.zhx.module_main.R;

/**
 * @introduction: 首页入口
 */
public class MainEntryView extends LinearLayout {

    private ImageView entryIv;
    private TextView entryTv;

    public MainEntryView(Context context) {
        this(context, null);
    }

    public MainEntryView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainEntryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation is set before inflation so the inflated children stack vertically.
        setOrientation(VERTICAL);
        inflate(context, R.layout.main_layout_entry_item, this);
        entryIv = findViewById(R.id.iv_entry);
        entryTv = findViewById(R.id.tv_entry);
    }

    public void setEntryName(String entryName) {
        entryTv.setText(entryName);
    }

    /**
     * Overload taking a string resource id, which TextView.setText resolves to text.
     */
    public void setEntryName(@StringRes int entryNameResId) {
        entryTv.setText(entryNameResId);
    }


    public void setEntryIv(@DrawableRes int entryNameIvResId) {
        entryIv.setImageResource(entryNameIvResId);
    }

}
