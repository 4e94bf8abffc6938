/*
 * Binds book rows on the category list and the search. onCreateDefaultViewHolder inflates one row
 * layout and ViewHolder caches its five views, which onBindViewHolder fills from a BookInfoBean.
 * showPrice is package-visible so BooksHomeAdapter formats prices the same way.
 */
package com.baijiayun.zhx.module_books.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_books.R;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;

/**
 * Book rows of the category list and the search: cover, name, author, abstract and price.
 */
public class BooksListAdapter extends CommonRecyclerAdapter<BookInfoBean, BooksListAdapter.ViewHolder> {

    public BooksListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same row layout.
        return new ViewHolder(mInflater.inflate(R.layout.books_recycler_item_book, parent, false));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, BookInfoBean item, int position) {
        // mContext and mInflater come from CommonRecyclerAdapter.
        GlideManager.getInstance().setCommonPhoto(holder.bookIv, mContext, item.getImg());
        holder.nameTv.setText(item.getName());
        holder.authorTv.setText(item.getAuthor());
        holder.descTv.setText(item.getAbstractX());
        showPrice(mContext, holder.priceTv, item.getPrice());
    }

    /**
     * A price of 0 shows the free text, any other the price in yuan.
     */
    static void showPrice(Context context, TextView priceTv, int price) {
        priceTv.setText(price == 0 ? context.getString(R.string.common_price_free)
                : context.getString(R.string.common_price_format, PriceUtil.getCommonPrice(price)));
    }

    /**
     * The views are looked up once per holder, so binding a recycled row does not search the view
     * tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bookIv;
        TextView nameTv, authorTv, descTv, priceTv;

        public ViewHolder(View itemView) {
            super(itemView);
            bookIv = itemView.findViewById(R.id.iv_book);
            nameTv = itemView.findViewById(R.id.tv_name);
            authorTv = itemView.findViewById(R.id.tv_author);
            descTv = itemView.findViewById(R.id.tv_desc);
            priceTv = itemView.findViewById(R.id.tv_price);
        }
    }
}
