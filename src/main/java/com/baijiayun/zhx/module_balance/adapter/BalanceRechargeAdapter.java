/*
 * Shows the recharge options as a single-choice list: each row shows an option's price and balance
 * amount, and the selected row gets its own background. The selection lives in currentPosition.
 * The click callback set in the constructor moves the selection, tells the outside item listener,
 * and rebinds the old and new rows so that onBindViewHolder redraws both backgrounds.
 */
package com.baijiayun.zhx.module_balance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_balance.R;
import com.baijiayun.zhx.module_balance.bean.ChargeInfoBean;
import com.nj.baijiayun.module_common.bean.BalanceConfigBean;

public class BalanceRechargeAdapter extends CommonRecyclerAdapter<ChargeInfoBean, BalanceRechargeAdapter.ViewHolder> {
    /**
     * Index of the selected row. Starting at 0 means the first option shows as selected before any
     * tap.
     */
    private int currentPosition = 0;
    private BalanceConfigBean config;

    public BalanceRechargeAdapter(Context context) {
        super(context);
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(int position, View view) {
                // A tap on the row that is already selected changes nothing: there is no listener
                // call and no redraw. Tapping row 2 while row 0 is selected passes item 2 to the
                // listener, then rebinds rows 0 and 2.
                int lastSelectedPosition = currentPosition;
                currentPosition = position;
                if (lastSelectedPosition != currentPosition) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, view, mItems.get(position));
                    }
                    notifyItemChanged(lastSelectedPosition);
                    notifyItemChanged(currentPosition);
                }
            }
        };
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.balance_recycler_item_balance_recharge, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ChargeInfoBean item, int position) {
        holder.moneyAmountTv.setText(PriceUtil.getRMBPrice(item.getPrice()));
        holder.balanceCountTv.setText(PriceUtil.getCommonPrice(item.getBalance_price()));

        // The background depends only on position, so every rebind resets a row to match the
        // current selection, including recycled views that last showed another row.
        if (position == currentPosition) {
            holder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.balance_charge_selected));
        } else {
            holder.itemView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.balance_charge_normal));
        }
    }

    public void setBalanceConfig(BalanceConfigBean config) {
        this.config = config;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView moneyAmountTv, balanceCountTv;
        ImageView balanceIconIv;

        public ViewHolder(View itemView) {
            super(itemView);
            moneyAmountTv = itemView.findViewById(R.id.tv_money_amount);
            balanceCountTv = itemView.findViewById(R.id.tv_balance_count);
            balanceIconIv = itemView.findViewById(R.id.iv_balance_icon);
        }
    }
}
