/*
 * Shows a list of balance change records, one row per ChangeItemBean: the record's time, its
 * remark, the balance left after it and the signed amount of the change. Row views are looked up
 * once in ViewHolder and filled in onBindViewHolder, and the base adapter supplies the inflater,
 * the context and the item list.
 */
package com.baijiayun.zhx.module_balance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_balance.R;
import com.baijiayun.zhx.module_balance.bean.ChangeItemBean;

public class AccountDetailAdapter extends CommonRecyclerAdapter<ChangeItemBean, AccountDetailAdapter.ViewHolder> {
    public AccountDetailAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.balance_recycler_item_balance_detail, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, ChangeItemBean item, int position) {
        holder.timeTv.setText(item.getCreated_at());
        holder.actionTv.setText(item.getRemark());
        holder.accountRemainTv.setText(mContext.getString(R.string.balance_account_pre, PriceUtil.getRMBPrice(item.getRemaining_sum())));

        // The sign comes from the change type. Only "增加" (case ignored) gives "+" and any other
        // value gives "-", so a change of 5 with type "增加" shows "+" followed by whatever
        // PriceUtil.getRMBPrice returns for 5.
        holder.accountTv.setText((item.getChange_type().equalsIgnoreCase("增加") ? "+":"-") + PriceUtil.getRMBPrice(item.getChange_price()));
        // Uses the same test as the sign, so the color always matches it: red for additions and
        // gree_color for everything else.
        holder.accountTv.setTextColor(item.getChange_type().equalsIgnoreCase("增加") ? mContext.getResources().getColor(R.color.red):mContext.getResources().getColor(R.color.gree_color));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv, accountRemainTv, accountTv, actionTv;

        public ViewHolder(View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.tv_time);
            accountRemainTv = itemView.findViewById(R.id.tv_account_remain);
            accountTv = itemView.findViewById(R.id.tv_account);
            actionTv = itemView.findViewById(R.id.tv_action);
        }
    }
}
