/*
 * Clickable row showing a title and an optional icon, both read from the Main_UserItemView XML
 * attributes before the row layout is inflated. A click passes the path last given to setJumpPath,
 * or null if none was set, and the clicked view to the registered listener. The view stores the
 * path but never reads it.
 */
package com.baijiayun.zhx.module_main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.baijiayun.zhx.module_main.R;

/**
 * 我的个人中心
 */

public class UserItemView extends LinearLayout {
    private String mTitle;
    private Drawable mIcon;
    private OnItemClickListener mListener;
    private ImageView imageView;
    private TextView textView;
    private String jumpPath ;

    public UserItemView(Context context) {
        this(context, null);
    }

    public UserItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are resolved through the theme. Recycling in finally releases the TypedArray
        // even if reading throws.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Main_UserItemView, 0, 0);
        try {
            mTitle = array.getString(R.styleable.Main_UserItemView_main_user_item_title);
            mIcon = array.getDrawable(R.styleable.Main_UserItemView_main_user_item_icon);
        } finally {
            array.recycle();
        }
        // init must run after the attributes are read, since it applies mTitle and mIcon.
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.main_usermain_item, this);
        imageView = findViewById(R.id.iv_attr_icon);
        textView = findViewById(R.id.tv_attr_text);
        textView.setText(mTitle);
        // Without an icon attribute the layout's own image stays in place.
        if (mIcon != null)
            imageView.setImageDrawable(mIcon);

        setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set.
                if (mListener != null) {
                    mListener.onItemClick(jumpPath,v);
                }
            }
        });
    }

    /**
     * Replaces the icon taken from XML once the view exists.
     */
    public void setImageResource(@DrawableRes int id) {
        imageView.setImageResource(id);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setJumpPath(String jumpPath) {
        this.jumpPath = jumpPath;
    }

    public interface OnItemClickListener {
        void onItemClick(String jumpData , View v);
    }
}
