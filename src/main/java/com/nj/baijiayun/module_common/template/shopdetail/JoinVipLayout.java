/*
 * Horizontal row inflated from a layout that promotes membership, with a clickable join text and a
 * line showing how much a member saves. DetailActivity attaches the click listener and calls
 * showVipDiscount to decide whether the row is shown.
 */
package com.nj.baijiayun.module_common.template.shopdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baijiayun.basic.utils.PriceUtil;
import com.nj.baijiayun.module_common.R;

public class JoinVipLayout extends LinearLayout {

    private TextView joinVipTv, joinVipDescTv;

    public JoinVipLayout(Context context) {
        this(context, null);
    }

    public JoinVipLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinVipLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_layout_join_vip_layout, this);
        setOrientation(HORIZONTAL);
        joinVipTv = findViewById(R.id.tv_join_vip);
        joinVipDescTv = findViewById(R.id.tv_join_vip_desc);
    }

    public void setJoinVipClickListener(OnClickListener listener) {
        joinVipTv.setOnClickListener(listener);
    }

    /**
     * 判断是否需要展示vip折扣标志
     */
    public void showVipDiscount(boolean isVip, int normalPrice, int vipPrice) {
        // Hidden for members and for free products. Otherwise it shows normalPrice minus vipPrice;
        // for example, 9900 and 7900 give a saving of 2000, formatted by PriceUtil.
        if (isVip || normalPrice == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            joinVipDescTv.setText(getContext().getString(R.string.common_vip_discount_desc, PriceUtil.getCommonPrice(normalPrice - vipPrice)));
        }
    }
}
