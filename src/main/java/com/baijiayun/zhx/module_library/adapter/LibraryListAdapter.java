/*
 * Binds each LibraryItemBean into a cell inflated from library_recycler_item_library. The cover
 * loads through GlideManager, the title is set as is, and the price text is chosen from string
 * resources. The adapter keeps no state beyond what CommonRecyclerAdapter holds, and it sets no
 * click listeners.
 */
package com.baijiayun.zhx.module_library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_library.R;
import com.baijiayun.zhx.module_library.bean.LibraryItemBean;

/**
 * Library items of one category as grid cells: cover, title and price.
 */
public class LibraryListAdapter extends CommonRecyclerAdapter<LibraryItemBean, LibraryListAdapter.ViewHolder> {

    public LibraryListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.library_recycler_item_library, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, LibraryItemBean item, int position) {
        GlideManager.getInstance().setCommonPhoto(holder.coverIv, mContext, item.getImg());
        holder.titleTv.setText(item.getTitle());
        // Only a price of exactly 0 shows the free label. Any other value, negatives included,
        // goes through PriceUtil.getCommonPrice into common_price_format; for example 1990 is
        // formatted by that helper, not shown raw.
        holder.priceTv.setText(item.getPrice() == 0 ? mContext.getString(R.string.common_price_free)
                : mContext.getString(R.string.common_price_format, PriceUtil.getCommonPrice(item.getPrice())));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView coverIv;
        TextView titleTv, priceTv;

        public ViewHolder(View itemView) {
            super(itemView);
            coverIv = itemView.findViewById(R.id.iv_icon);
            titleTv = itemView.findViewById(R.id.tv_title);
            priceTv = itemView.findViewById(R.id.tv_price);
        }
    }
}
