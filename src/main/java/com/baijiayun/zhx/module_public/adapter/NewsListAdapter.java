/*
 * Fills each news row with a cover image loaded through GlideManager, the title, the summary, the
 * update time, and the view and comment counts. The CommonRecyclerAdapter base class supplies
 * mInflater and mContext and calls onCreateDefaultViewHolder and onBindViewHolder. ViewHolder
 * finds its views once, so binding a row only sets content.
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
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.bean.NewsListItemBean;

/**
 * 资讯列表：封面、标题、摘要、时间、浏览数、评论数
 */
public class NewsListAdapter extends CommonRecyclerAdapter<NewsListItemBean, NewsListAdapter.ViewHolder> {

    public NewsListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.public_item_news, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, NewsListItemBean item, int position) {
        GlideManager.getInstance().setCommonPhoto(holder.newsImg, mContext, item.getPicture());
        holder.titleTxt.setText(item.getInformation_title());
        holder.summaryTxt.setText(item.getAbstract());
        // The pattern turns updated_at into year.month.day followed by hour:minute on a 24-hour
        // clock.
        holder.timeTxt.setText(TimeUtils.getDateToString(item.getUpdated_at(), "yyyy.MM.dd HH:mm"));
        // String.valueOf is needed because TextView.setText(int) would read a bare int as a string
        // resource id, not as text to show.
        holder.browserCountTxt.setText(String.valueOf(item.getClick_rate()));
        holder.commentCountTxt.setText(String.valueOf(item.getComment_count()));
    }

    /**
     * Static, so it holds no reference to the adapter, and each view is looked up once when the
     * holder is created rather than on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView newsImg;
        TextView titleTxt, summaryTxt, timeTxt, browserCountTxt, commentCountTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            newsImg = itemView.findViewById(R.id.news_img);
            titleTxt = itemView.findViewById(R.id.news_title_txt);
            summaryTxt = itemView.findViewById(R.id.news_summary_txt);
            timeTxt = itemView.findViewById(R.id.time_txt);
            browserCountTxt = itemView.findViewById(R.id.browser_count_txt);
            commentCountTxt = itemView.findViewById(R.id.tv_comment_count);
        }
    }
}
