/*
 * Binds topic comments into rows showing the author, avatar, creation time and content. A comment
 * with a parent also shows the parent's author, avatar, time and content in a quoted block, which
 * is hidden for comments without one. Both times use the month-day hour:minute pattern.
 */
package com.baijiayun.zhx.module_community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.bean.TopicCommentBean;

public class TopicCommentAdapter extends CommonRecyclerAdapter<TopicCommentBean, TopicCommentAdapter.ViewHolder> {
    public TopicCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int itemType) {
        return new ViewHolder(mInflater.inflate(R.layout.community_recycler_item_topic_comment, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, TopicCommentBean data, int position) {
        holder.nameTv.setText(data.getUser_nickname());
        GlideManager.getInstance().setCommonPhoto(holder.headIv, mContext, data.getAvatar());
        // created_at is formatted through TimeUtils with the pattern MM-dd HH:mm, so no year is
        // shown.
        holder.timeTv.setText(TimeUtils.getDateToString(data.getCreated_at(), "MM-dd HH:mm"));
        holder.commentTv.setText(data.getContent());
        TopicCommentBean parent = data.getParent();
        if (parent == null) {
            // Visibility is set in both branches because recycled rows may have shown a parent
            // before.
            holder.parentLayout.setVisibility(View.GONE);
        } else {
            holder.parentLayout.setVisibility(View.VISIBLE);
            holder.nameParentTv.setText(parent.getUser_nickname());
            holder.timeParentTv.setText(TimeUtils.getDateToString(parent.getCreated_at(), "MM-dd HH:mm"));
            holder.commentParentTv.setText(parent.getContent());
            GlideManager.getInstance().setCommonPhoto(holder.headParentIv, mContext, parent.getAvatar());
        }
    }

    /**
     * Holds views for both the comment and its parent; the parent views sit inside rl_parent, so
     * hiding that layout hides them all.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;
        TextView timeTv;
        TextView commentTv;
        ImageView headParentIv;
        TextView nameParentTv;
        TextView timeParentTv;
        TextView commentParentTv;
        RelativeLayout parentLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.iv_head);
            headParentIv = itemView.findViewById(R.id.iv_parent_head);
            nameTv = itemView.findViewById(R.id.tv_name);
            nameParentTv = itemView.findViewById(R.id.tv_parent_name);
            timeTv = itemView.findViewById(R.id.tv_time);
            timeParentTv = itemView.findViewById(R.id.tv_parent_time);
            commentTv = itemView.findViewById(R.id.tv_comment);
            commentParentTv = itemView.findViewById(R.id.tv_parent_comment);
            parentLayout = itemView.findViewById(R.id.rl_parent);
        }

    }
}
