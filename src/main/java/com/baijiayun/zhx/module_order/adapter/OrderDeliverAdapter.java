/*
 * Binds each delivery step to a row: its action text, and its created_at value formatted by
 * TimeUtils. The adapter holds no state of its own, so the rows and their order are exactly what
 * the caller adds.
 */
package com.baijiayun.zhx.module_order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.bean.DeliveryInfo;

/**
 * Delivery steps of an order: what happened and when.
 */
public class OrderDeliverAdapter extends CommonRecyclerAdapter<DeliveryInfo, OrderDeliverAdapter.ViewHolder> {

    public OrderDeliverAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.order_item_deliver, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, DeliveryInfo item, int position) {
        holder.contentTv.setText(item.getOrder_action());
        // The pattern gives a four-digit year, then month and day, then the time in 24-hour hours,
        // minutes and seconds.
        holder.timeTv.setText(TimeUtils.getDateToString(item.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentTv, timeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.tv_content);
            timeTv = itemView.findViewById(R.id.tv_time);
        }
    }
}
