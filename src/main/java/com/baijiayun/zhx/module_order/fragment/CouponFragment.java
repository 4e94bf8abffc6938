/*
 * Shows the coupons the user can pick one from, or an empty-state view when there are none.
 * newInstance packs the coupon list, an enable flag and an optional preselected coupon into
 * arguments. onCreateView reads them back, fills the adapter and preselects the matching coupon.
 * Taps toggle a single selection held in mPreSelected, and the use button reports the chosen
 * coupon and its index, or null and -1, to the registered listener.
 */
package com.baijiayun.zhx.module_order.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.adapter.CouponUseSelectListAdapter;
import com.baijiayun.zhx.module_order.bean.CouponInfoBean;
import com.nj.baijiayun.module_common.fragment.CommonBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment extends CommonBaseFragment {
    private LinearLayout mContainerLayout;
    private TextView mUseTxt;
    private ArrayList<CouponInfoBean.CouponBean> coupons;
    private RecyclerView mRecyclerView;
    private CouponUseSelectListAdapter mAdapter;
    private CouponInfoBean.CouponBean selectedCoupon;
    private OnCouponSelectListener mListener;
    /**
     * Index of the selected coupon in coupons, or -1 when none is selected; only selectPosition
     * writes it.
     */
    private int mPreSelected = -1;

    public static CouponFragment newInstance(List<CouponInfoBean.CouponBean> coupons, boolean enable) {
        return newInstance(coupons, enable, null);
    }

    /**
     * The list is cast to ArrayList to fit the Bundle, so callers must pass an ArrayList or the
     * cast throws ClassCastException; intentCoupon may be null.
     */
    public static CouponFragment newInstance(List<CouponInfoBean.CouponBean> coupons, boolean enable, CouponInfoBean.CouponBean intentCoupon) {
        CouponFragment dialog = new CouponFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("coupons", (ArrayList<? extends Parcelable>) coupons);
        args.putBoolean("enable", enable);
        args.putParcelable("selectedCoupon", intentCoupon);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.order_fragment_coupon);

        mContainerLayout = getViewById(R.id.container_layout);
        coupons = getArguments().getParcelableArrayList("coupons");
        boolean enable = getArguments().getBoolean("enable");
        // When enable is false the preselected coupon is ignored, so the list opens with nothing
        // selected.
        if (enable)
            selectedCoupon = getArguments().getParcelable("selectedCoupon");
        // A null or empty list takes the else branch, where mUseTxt and mAdapter stay null and no
        // listeners are attached.
        boolean empty = coupons == null || coupons.size() == 0;

        if (!empty) {

            mUseTxt = getViewById(R.id.use_txt);
            mUseTxt.setVisibility(enable ? View.VISIBLE : View.GONE);
            mRecyclerView = findViewById(R.id.recyclerView);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));

            mRecyclerView.addItemDecoration(new CommonLineDividerDecoration(mActivity, LinearLayoutManager.VERTICAL)
                    .setLineWidthDp(10));
            mRecyclerView.setPadding(DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10), DensityUtil.dp2px(10));
            mAdapter = new CouponUseSelectListAdapter(mActivity);
            mAdapter.setEnable(enable);
            mAdapter.addAll(coupons);

            mRecyclerView.setAdapter(mAdapter);
            // Coupons are matched by coupon_user_id, not by reference. The first match wins, and
            // no match leaves nothing selected.
            if (selectedCoupon != null) {
                for (int i = 0; i < coupons.size(); i++) {
                    if (coupons.get(i).getCoupon_user_id() == selectedCoupon.getCoupon_user_id()) {
                        selectPosition(i);
                        break;
                    }
                }
            }

            mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CouponInfoBean.CouponBean>() {
                @Override
                public void onItemClick(int position, View itemView, CouponInfoBean.CouponBean couponBean) {
                    selectPosition(position);
                }
            });

            // The listener fires even with nothing selected, receiving null and -1. With no
            // listener set, the tap does nothing.
            mUseTxt.setOnClickListener(v -> {
                if (mListener != null) {
                    if (mPreSelected != -1) {
                        mListener.onCouponSelect(coupons.get(mPreSelected), mPreSelected);
                    } else {
                        mListener.onCouponSelect(null, mPreSelected);
                    }
                }
            });
        } else {

            // When enable is false the empty view's text is replaced by the not-usable message.
            // The view is inserted at index 0 of the container so that it fills it.
            View emptyView = View.inflate(mActivity, R.layout.order_coupon_empty_view, null);
            if (!enable) {
                TextView descTxt = (TextView) emptyView.findViewById(R.id.desc_txt);
                descTxt.setText(R.string.order_no_not_usable_coupon);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            mContainerLayout.addView(emptyView, 0, layoutParams);
        }
    }

    /**
     * Toggles a single selection: tapping the selected row clears it, and tapping another row
     * replaces it. For example, from -1 a tap on 2 gives 2, a second tap on 2 gives -1, and a tap
     * on 3 while 2 is selected gives 3. The adapter receives the new index and the previous one,
     * as in setSelection(3, 2).
     */
    private void selectPosition(int position) {
        int previewsSelected = mPreSelected;
        if (mPreSelected == -1) {
            mPreSelected = position;
        } else {
            if (position == mPreSelected) {
                mPreSelected = -1;
            } else {
                mPreSelected = position;
            }
        }
        mAdapter.setSelection(mPreSelected, previewsSelected);
    }

    public void setOnCouponSelectListener(OnCouponSelectListener mListener) {
        this.mListener = mListener;
    }

    public interface OnCouponSelectListener {
        void onCouponSelect(CouponInfoBean.CouponBean coupon, int position);
    }

}
