/*
 * RecyclerView adapter that renders comment items with nickname, formatted time, text, avatar and
 * star grade. The base class's create and bind callbacks forward to typed helpers, which build a
 * holder from the comment item layout and fill it from a CommentsBean.
 */
package com.nj.baijiayun.module_common.comment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.basic.widget.MyRatingBar;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.bean.CommentsBean;

public class CommentAdapter extends CommonRecyclerAdapter {
    public CommentAdapter(Context context) {
        super(context);
    }

    /**
     * Looks up the item's child views once at creation, so binding only sets values.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView nickTv;
        TextView timeTv;
        TextView contentTv;
        ImageView avatarImg;
        MyRatingBar ratingBar;

        public CommentViewHolder(View itemView) {
            super(itemView);
            nickTv = itemView.findViewById(R.id.user_nice_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
            contentTv = itemView.findViewById(R.id.comment_tv);
            avatarImg = itemView.findViewById(R.id.user_img);
            ratingBar = (MyRatingBar) itemView.findViewById(R.id.pfxx_rb);
        }
    }

    protected CommentViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // parent and viewType are not used; every item gets the same layout.
        return new CommentViewHolder(mInflater.inflate(R.layout.common_comment_item, null));
    }

    protected void bindItem(CommentViewHolder holder, CommentsBean item, int position) {
        holder.nickTv.setText(item.getUser_nickname());
        // created_at must be a numeric string, because Long.parseLong throws NumberFormatException
        // otherwise; the value is formatted with a year-month-day hour:minute pattern.
        holder.timeTv.setText(TimeUtils.getDateToString(Long.parseLong(item.getCreated_at()),"yyyy-MM-dd HH:mm"));
        holder.contentTv.setText(item.getContent());
        GlideManager.getInstance().setCommonPhoto(holder.avatarImg, R.drawable.common_default_head, mContext, item.getAvatar(), true);
        holder.ratingBar.setClickable(false);
        // grade is parsed with Float.parseFloat, so a null or non-numeric grade throws here.
        holder.ratingBar.setStar(Float.parseFloat(item.getGrade()));
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        // The casts assume every item in the list is a CommentsBean.
        CommentViewHolder itemHolder = (CommentViewHolder) holder;
        bindItem(itemHolder, (CommentsBean) item, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }
}
