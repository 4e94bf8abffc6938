/*
 * Lists promotable items with a title, a price, a brokerage line formatted into a string resource,
 * and a share button. Each adapter instance serves one type, set with setType. That type decides
 * whether rows show a cover. It is also passed back to the OnShareListener, together with the
 * item's course_basis_id and the row position, when share is tapped.
 */
package com.baijiayun.zhx.module_public.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.bean.PromotionBean;

/**
 * 推广商品列表。课程行不显示封面，图书和文库行在左侧显示封面
 */
public class PromotionCommonAdapter extends CommonRecyclerAdapter<PromotionBean, PromotionCommonAdapter.ViewHolder> {
    private static final int TYPE_COURSE = 1;
    /**
     * Stays 0 until setType is called, and any value other than TYPE_COURSE shows covers. Rows
     * already bound keep their cover visibility until they are bound again.
     */
    private int mType;
    private OnShareListener mOnShareListener;

    public PromotionCommonAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        mType = type;
    }

    public void setOnShareListener(OnShareListener onShareListener) {
        mOnShareListener = onShareListener;
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.public_item_promotion, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, final PromotionBean item, final int position) {
        // Visibility is set in both branches because holders are recycled; a course row would
        // otherwise keep a cover shown for an earlier row of another type.
        if (mType == TYPE_COURSE) {
            holder.coverImg.setVisibility(View.GONE);
        } else {
            holder.coverImg.setVisibility(View.VISIBLE);
            GlideManager.getInstance().setCommonPhoto(holder.coverImg, mContext, item.getCover_img());
        }
        holder.titleTxt.setText(item.getTitle());
        holder.priceTxt.setText(PriceUtil.getCommonPrice(item.getPrice()));
        // Both price and brokerage go through PriceUtil.getCommonPrice; the brokerage is then
        // inserted into the public_promotion_brokerage format string.
        holder.brokerageTxt.setText(mContext.getString(R.string.public_promotion_brokerage, PriceUtil.getCommonPrice(item.getBrokerage())));
        // A new listener is attached on every bind and captures the item and the position, so a
        // tap reports the position the row had when it was last bound.
        holder.shareTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShareListener != null) {
                    // Taps do nothing until a listener is set.
                    mOnShareListener.onShareClick(item.getCourse_basis_id(), mType, position);
                }
            }
        });
    }

    public interface OnShareListener {
        /**
         * shareId and type go to the share request as they are.
         */
        void onShareClick(int shareId, int type, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImg;
        TextView titleTxt, priceTxt, brokerageTxt, shareTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            coverImg = itemView.findViewById(R.id.iv_course);
            titleTxt = itemView.findViewById(R.id.tv_title);
            priceTxt = itemView.findViewById(R.id.tv_price);
            brokerageTxt = itemView.findViewById(R.id.tv_desc);
            shareTxt = itemView.findViewById(R.id.tv_share);
        }
    }
}
