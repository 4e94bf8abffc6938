/*
 * Shows up to three coupon amount badges in a horizontal row beside an inflated coupon image, and
 * reports image clicks with the whole coupon list. setCoupons decides visibility, removes the
 * badges it added last time and inserts new ones at child index 1, so the inflated child at index
 * 0 stays first. couponList is shared between setCoupons, which counts the old badges from it, and
 * the click handler.
 */
package com.nj.baijiayun.module_common.template.shopdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.bean.CouponBean;

import java.util.List;

public class CouponLayout extends LinearLayout {

    private ImageView couponImg;
    private OnCouponClickListener clickListener;

    private List<CouponBean> couponList;

    public CouponLayout(Context context) {
        this(context, null);
    }

    public CouponLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CouponLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.common_layout_coupon_layout, this);
        setOrientation(HORIZONTAL);
        couponImg = view.findViewById(R.id.coupon_img);
        couponImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The listener gets the whole list, including coupons beyond the three shown;
                    // it is null until setCoupons has accepted a non-empty list.
                    clickListener.onCouponClick(couponList);
                }
            }
        });
    }

    public void setCoupons(List<CouponBean> beans, int isOpenCoupon, int price, boolean isBuy) {
        // Both hide paths return before couponList is replaced, so badges and the list from an
        // earlier call stay in place, only hidden.
        if (isOpenCoupon == 0 || (isBuy && price == 0)) {
            setVisibility(GONE);
            return;
        }
        if (beans == null || beans.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (couponList != null) {
                // Removes min(previous size, 3) badges, always at index 1 because each removal
                // shifts the next badge into that slot.
                for (int i = 0; i < (couponList.size() < 3 ? couponList.size() : 3); i++) {
                    removeViewAt(1);
                }
            }
            couponList = beans;
            // Counts down and inserts each badge at index 1, pushing later ones right, so the
            // final order is coupon 0, 1, 2; with 5 coupons i runs 2, 1, 0.
            for (int i = beans.size() < 3 ? (beans.size() - 1) : 2; i >= 0; i--) {
                TextView textView = new TextView(getContext());
                LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = DensityUtil.dp2px(10);
                params.gravity = Gravity.CENTER_VERTICAL;
                textView.setBackgroundResource(R.drawable.common_coupon_bg);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.main_text_color_red));
                textView.setTextSize(12f);
                textView.setGravity(Gravity.CENTER);
                // getAccount is converted by PriceUtil.getYuanPrice and formatted into the coupon
                // description string.
                textView.setText(getContext().getString(R.string.common_coupon_desc, PriceUtil.getYuanPrice(beans.get(i).getAccount())));
                addView(textView, 1, params);
            }
        }
    }

    public void setCouponImgClickListener(OnCouponClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnCouponClickListener {
        void onCouponClick(List<CouponBean> beans);
    }
}
