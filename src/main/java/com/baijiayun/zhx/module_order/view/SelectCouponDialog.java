/*
 * Shows coupons in a bottom dialog with two swipeable tabs: usable coupons, where one can be
 * picked, and unusable ones, listed only. The caller sets the CouponInfoBean through
 * setCouponInfoBean before the view is created, because onViewCreated reads it directly. The
 * current selection and a result listener are optional and are set through the same chainable
 * setters. Picking a usable coupon closes the dialog and passes the coupon to the listener, and
 * the close icon just closes it.
 */
package com.baijiayun.zhx.module_order.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.basic.adapter.ViewPageAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.bean.CouponInfoBean;
import com.baijiayun.zhx.module_order.fragment.CouponFragment;

import java.util.ArrayList;

public class SelectCouponDialog extends DialogFragment {
    private CouponInfoBean mCouponInfoBean;
    private ImageView mCloseIv;
    private OnCouponSelectDialogListener mOnCouponSelectDialogListener;
    /**
     * Handed only to the usable tab's fragment, as its starting selection.
     */
    private CouponInfoBean.CouponBean selectedCoupon;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.order_dialog_coupon_select, container);
        // Anchors the window to the bottom edge and stretches it across the width.
        getDialog().getWindow().setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM);
        return root;
    }

    @Override
    public void onResume() {
        // Runs on every resume, before super. It fixes the height at 500dp converted to pixels and
        // spans the full width with no horizontal margin.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.height = DensityUtil.dp2px(500f);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.horizontalMargin = 0f;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    public SelectCouponDialog setCouponInfoBean(CouponInfoBean couponInfoBean) {
        mCouponInfoBean = couponInfoBean;
        return this;
    }

    @Override
    public int getTheme() {
        return R.style.BasicBottomDialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCloseIv = view.findViewById(R.id.iv_close);
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        ViewPagerIndicator indicator = view.findViewById(R.id.view_pager_indicator);
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The usable tab gets the true flag and the current selection. The unusable tab below gets
        // false and no selection, and only the usable tab is given a select listener.
        CouponFragment useableCouponFragment = CouponFragment.newInstance(mCouponInfoBean.getIs_can__use(), true, selectedCoupon);
        fragments.add(useableCouponFragment);
        fragments.add(CouponFragment.newInstance(mCouponInfoBean.getIs_notcan_use(), false));
        viewPager.setAdapter(new ViewPageAdapter(getChildFragmentManager(), fragments));
        // Binds the indicator starting on page 0. The casts that follow expect its first two
        // children to be TextViews, labelled with the usable and unusable coupon counts.
        indicator.setViewPager(viewPager, 0);
        ((TextView) indicator.getChildAt(0)).setText(getString(R.string.order_usable_coupon, mCouponInfoBean.getIs_can__use().size()));
        ((TextView) indicator.getChildAt(1)).setText(getString(R.string.order_unusable_coupon, mCouponInfoBean.getIs_notcan_use().size()));
        useableCouponFragment.setOnCouponSelectListener(new CouponFragment.OnCouponSelectListener() {
            @Override
            public void onCouponSelect(CouponInfoBean.CouponBean couponBean, int position) {
                // Dismisses first, then notifies; when no listener is set, a selection only closes
                // the dialog.
                dismiss();
                if (mOnCouponSelectDialogListener != null) {
                    mOnCouponSelectDialogListener.onCouponItemSelected(couponBean);
                }
            }
        });
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Optional; returns this so the call can be chained with the other setters.
     */
    public SelectCouponDialog setOnCouponSelectDialogListener(OnCouponSelectDialogListener onCouponSelectDialogListener) {
        mOnCouponSelectDialogListener = onCouponSelectDialogListener;
        return this;
    }


    public SelectCouponDialog setSelectedCoupon(CouponInfoBean.CouponBean couponBean) {
        selectedCoupon = couponBean;
        return this;
    }

    /**
     * Receives the usable coupon the user tapped.
     */
    public interface OnCouponSelectDialogListener {
        void onCouponItemSelected(CouponInfoBean.CouponBean couponBean);
    }
}
