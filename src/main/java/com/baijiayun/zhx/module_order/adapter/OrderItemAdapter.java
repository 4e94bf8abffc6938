/*
 * Each bind fills the row from the order and picks the button label from pay_states, asking
 * OrderStatusHelper about group and shipping states. A zero label hides the button. A click goes
 * to the single listener with the row position, the order and its pay state, so the receiver
 * decides what to do from that state. notifyCommented updates the backing item itself and then
 * redraws its row.
 */
package com.baijiayun.zhx.module_order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.bean.OrderData;
import com.baijiayun.zhx.module_order.helper.OrderStatusHelper;

/**
 * Order rows. The row's button acts by the order's pay state: 1 pay, 2 confirm receipt (or share
 * a waiting group), 7 comment; the state is handed on as the action type.
 */
public class OrderItemAdapter extends CommonRecyclerAdapter<OrderData, OrderItemAdapter.ViewHolder> {
    private OnActionListener actionListener;

    public OrderItemAdapter(Context context) {
        super(context);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Marks the row commented and returns its order.
     */
    public OrderData notifyCommented(int position) {
        // Changes the list's own object, so the caller gets the same instance the row shows. The
        // position must be inside the list.
        OrderData data = mItems.get(position);
        // The flag is set before the notify, so the redraw that follows reads the updated item.
        data.setIs_evaluate(1);
        notifyItemChanged(position);
        return data;
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.order_item_order_list, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, OrderData item, int position) {
        holder.orderNumTv.setText(mContext.getString(R.string.order_order_number_format, item.getOrder_number()));
        holder.statusTv.setText(OrderStatusHelper.getStatusName(mContext, item.getPay_states()));
        holder.statusTv.setTextColor(OrderStatusHelper.getStatusTvColor(mContext, item.getPay_states()));
        GlideManager.getInstance().setCommonPhoto(holder.courseIv, mContext, item.getCourse_cover());
        holder.titleTv.setText(item.getShop_name());
        holder.priceTv.setText(mContext.getString(R.string.common_price_format, PriceUtil.getCommonPrice(item.getOrder_price())));
        // 0 means no action. It is never a valid resource id, and it is used below to hide the
        // button.
        int action = 0;
        switch (item.getPay_states()) {
            case 1:
                action = R.string.order_pay_now;
                break;
            case 2:
                // A state 2 order offers group share only when it has a positive spell_id,
                // non-null spell info, and a status the helper accepts. Otherwise it may offer
                // confirm receipt, or nothing.
                if (item.getSpell_id() > 0 && item.getSpell_info() != null
                        && OrderStatusHelper.isShowGroupShare(item.getSpell_info().getStatus())) {
                    action = R.string.order_group_share;
                } else if (OrderStatusHelper.isShowConfirmShip(item.getShip_status())) {
                    action = R.string.order_confirm_ship;
                }
                break;
            case 7:
                if (!item.isEvaluate()) {
                    action = R.string.order_comment_now;
                }
                break;
        }
        // Visibility is set on every bind because holders are reused; otherwise a recycled row
        // could keep an earlier row's button.
        holder.actionTv.setVisibility(action == 0 ? View.GONE : View.VISIBLE);
        if (action != 0) {
            holder.actionTv.setText(action);
        }
        // The listener is attached even when the button is hidden. It passes pay_states, not the
        // label, so a state 2 row reports 2 whether its button says share or confirm.
        holder.actionTv.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onActionClick(position, item, item.getPay_states());
            }
        });
    }

    /**
     * actionType is the raw pay state of the order.
     */
    public interface OnActionListener {
        void onActionClick(int position, OrderData entity, int actionType);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView orderNumTv, statusTv, titleTv, priceTv, actionTv;
        ImageView courseIv;

        public ViewHolder(View itemView) {
            super(itemView);
            orderNumTv = itemView.findViewById(R.id.tv_order_num);
            statusTv = itemView.findViewById(R.id.tv_order_status);
            courseIv = itemView.findViewById(R.id.iv_course);
            titleTv = itemView.findViewById(R.id.tv_order_title);
            priceTv = itemView.findViewById(R.id.tv_order_price);
            actionTv = itemView.findViewById(R.id.tv_action);
        }
    }
}
