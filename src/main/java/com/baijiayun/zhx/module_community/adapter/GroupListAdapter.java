/*
 * Lists community groups with a join label on each row; tapping the label sends its position and
 * item to the registered OnJoinListener. Each row shows the group image, name, member count and
 * topic count, and the label shows the joined style when the item's is_group is 1 or the
 * adapter-wide all-in flag is set.
 */
package com.baijiayun.zhx.module_community.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;

public class GroupListAdapter extends CommonRecyclerAdapter<GroupInfoBean, GroupListAdapter.ViewHolder> {
    /**
     * When true, every row shows as joined whatever is_group says; setAllIn does not refresh, so
     * rows take the new value on their next bind.
     */
    private boolean isAllIn;
    private OnJoinListener onJoinListener;

    public GroupListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int itemType) {
        return new ViewHolder(mInflater.inflate(R.layout.community_recycler_item_group, null), new CommonRecyclerAdapter.ViewHolder.HolderClickListener() {
            @Override
            public void onClick(int position, View view) {
                if (onJoinListener != null) {
                    onJoinListener.onJoinClick(position, getItem(position));
                }
            }
        });
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, GroupInfoBean data, int position) {
        GlideManager.getInstance().setCommonPhoto(holder.groupIv, mContext, data.getImg());
        holder.nameTv.setText(data.getName());
        holder.peopleCountTv.setText(String.valueOf(data.getUser_count()));
        holder.commentTopicTv.setText(String.valueOf(data.getQuestion_count()));
        // Both branches set text, colour and background, so a recycled row never keeps the
        // previous row's style.
        if (data.getIs_group() == 1 || isAllIn) {
            //已加入
            holder.joinTv.setText(R.string.community_in_group);
            holder.joinTv.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color_content));
            holder.joinTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_shape_button_rect3_empty));
        } else {
            //未加入
            holder.joinTv.setText(R.string.community_join_group);
            holder.joinTv.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.joinTv.setBackground(ContextCompat.getDrawable(mContext, R.drawable.common_shape_button_rect3_blue));
        }
    }

    public void setAllIn(boolean allIn) {
        isAllIn = allIn;
    }

    public static class ViewHolder extends CommonRecyclerAdapter.ViewHolder {
        ImageView groupIv;
        TextView nameTv;
        TextView peopleCountTv;
        TextView commentTopicTv;
        TextView joinTv;

        public ViewHolder(View itemView, HolderClickListener listener) {
            super(itemView, listener);
            groupIv = itemView.findViewById(R.id.iv_group);
            nameTv = itemView.findViewById(R.id.tv_name);
            peopleCountTv = itemView.findViewById(R.id.tv_people_count);
            commentTopicTv = itemView.findViewById(R.id.tv_topic_count);
            joinTv = itemView.findViewById(R.id.tv_join);
            // The holder listener is attached to the join label, so taps on it reach onJoinClick.
            joinTv.setOnClickListener(listener);
        }
    }

    public void setOnJoinListener(OnJoinListener onJoinListener) {
        this.onJoinListener = onJoinListener;
    }

    /**
     * Receives the tapped position and its item; the adapter leaves the reaction to the caller.
     */
    public interface OnJoinListener {
        void onJoinClick(int pos, GroupInfoBean bean);
    }
}
