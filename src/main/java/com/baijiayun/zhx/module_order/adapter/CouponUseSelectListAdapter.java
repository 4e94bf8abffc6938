/*
 * Binds coupon beans to rows. One enable flag covers the whole list, and a single selected index
 * marks at most one row. Text colours come from colour state lists, so calling setEnabled on the
 * name and price views switches them between their enabled and disabled colours. setSelection
 * stores the new index and redraws the old and new rows, so the previous mark is cleared.
 */
package com.baijiayun.zhx.module_order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.bean.CouponInfoBean;

/**
 * Coupons of an order. An enabled list marks the selected row; a disabled list (coupons that
 * can't be used) shows its rows greyed out and selects nothing.
 */
public class CouponUseSelectListAdapter extends CommonRecyclerAdapter<CouponInfoBean.CouponBean, CouponUseSelectListAdapter.ViewHolder> {
    private boolean enable = true;
    /**
     * Adapter position of the selected row, compared against each position in onBindViewHolder; -1
     * means nothing is selected.
     */
    private int selected = -1;

    public CouponUseSelectListAdapter(Context context) {
        super(context);
    }

    /**
     * Sends no notify, so rows that are already bound keep their old look until they are rebound.
     * Set the flag before the list is filled.
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * -1 for no selection; both rows are redrawn.
     */
    public void setSelection(int position, int previous) {
        selected = position;
        // Skipping -1 avoids notifying a row that does not exist. A first choice, setSelection(2,
        // -1), redraws only row 2.
        if (previous != -1) {
            notifyItemChanged(previous);
        }
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.order_item_coupon_use_select, null));
        // The selector colour lists are set once per holder; after that, only the enabled state
        // changed in bind picks the colour.
        holder.nameTxt.setTextColor(mContext.getResources().getColorStateList(R.color.common_coupon_name_color_selector));
        holder.priceTxt.setTextColor(mContext.getResources().getColorStateList(R.color.common_coupon_price_color_selector));
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CouponInfoBean.CouponBean item, int position) {
        holder.itemView.setEnabled(enable);
        holder.nameTxt.setEnabled(enable);
        holder.priceTxt.setEnabled(enable);
        holder.nameTxt.setText(item.getName());
        holder.priceTxt.setText(PriceUtil.getYuanPrice(item.getAccount()));
        holder.typeDescTxt.setText(mContext.getString(R.string.common_coupon_course_type, item.getClassfiy_name()));
        // VALID_PERIOD coupons show their fixed start and end dates. Other coupons show a period
        // that ends at expire_at and starts at the date TimeUtils derives from expire_at and the
        // negated valid_day.
        if (item.getValid_type() == CouponInfoBean.CouponBean.VALID_PERIOD) {
            holder.periodTxt.setText(mContext.getString(R.string.common_date_period, TimeUtils.getDate(item.getValid_start()), TimeUtils.getDate(item.getValid_end())));
        } else {
            holder.periodTxt.setText(mContext.getString(R.string.common_date_period, TimeUtils.getDate(item.getExpire_at(), -item.getValid_day()), TimeUtils.getDate(item.getExpire_at())));
        }
        // A disabled list hides the mark. The enable check also keeps a leftover selected index
        // from marking a row in that list.
        holder.selectIv.setVisibility(enable ? View.VISIBLE : View.GONE);
        holder.selectIv.setSelected(enable && position == selected);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTxt, priceTxt, typeDescTxt, periodTxt;
        ImageView selectIv;

        public ViewHolder(View itemView) {
            super(itemView);
            nameTxt = itemView.findViewById(R.id.coupon_name_txt);
            priceTxt = itemView.findViewById(R.id.tv_coupon_price);
            typeDescTxt = itemView.findViewById(R.id.coupon_type_desc_txt);
            periodTxt = itemView.findViewById(R.id.coupon_period_txt);
            selectIv = itemView.findViewById(R.id.iv_coupon_select);
        }
    }
}
