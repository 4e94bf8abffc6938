/*
 * Shows a group's details in one RecyclerView: position 0 is a header with the group's image,
 * name, member and topic counts and introduction, and each later position is one member from the
 * user list. setData swaps in a new bean and refreshes everything; before that the adapter reports
 * no items. Under a GridLayoutManager a span lookup makes the header wide and each member narrow.
 */
package com.baijiayun.zhx.module_community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.bean.GroupDetailBean;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.bean.GroupUserBean;

public class GroupInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types depend only on position: 0 is the header, all others are members.
     */
    private static final int TYPE_HEADER = 0X1;
    private static final int TYPE_USER = 0X2;
    private final LayoutInflater mInflater;
    private final Context mContext;
    /**
     * Null until setData; getItemCount returns 0 while it is null, so binding never runs before
     * data arrives.
     */
    private GroupDetailBean mDetailBean;

    public GroupInfoAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(mInflater.inflate(R.layout.community_layout_group_top, null));
        }
        return new UserHolder(mInflater.inflate(R.layout.community_recycler_item_group_user, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The header takes its values from the group info of the same bean that supplies the
            // user list.
            GroupInfoBean groupInfo = mDetailBean.getGroup_info();
            HeaderHolder headerHolder = (HeaderHolder) holder;
            GlideManager.getInstance().setCommonPhoto(headerHolder.groupIv, mContext, groupInfo.getImg());
            headerHolder.nameTv.setText(groupInfo.getName());
            headerHolder.peopleCountTv.setText(String.valueOf(groupInfo.getUser_count()));
            headerHolder.commentTopicTv.setText(String.valueOf(groupInfo.getQuestion_count()));
            headerHolder.descTv.setText(groupInfo.getIntroduce());
        } else {
            // Members are offset by one for the header: position 3 binds user_list index 2.
            GroupUserBean userBean = mDetailBean.getUser_list().get(position - 1);
            UserHolder userHolder = (UserHolder) holder;
            GlideManager.getInstance().setCommonPhoto(userHolder.headIv, mContext, userBean.getAvatar());
            userHolder.nameTv.setText(userBean.getUser_name());
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 users give 6 items, the header plus 5 members.
        return mDetailBean == null ? 0 : mDetailBean.getUser_list().size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only grid managers get the lookup; other layout managers keep their default sizing.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The header asks for 6 spans and each member for 1; on a 6-span grid the
                    // header fills a row and members sit six to a row.
                    switch (getItemViewType(position)) {
                        case TYPE_HEADER: {
                            return 6;
                        }
                        case TYPE_USER: {
                            return 1;
                        }
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    public void setData(GroupDetailBean detailBean) {
        // Replaces the whole data set, so every item, the header included, is rebound.
        mDetailBean = detailBean;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_USER;
    }

    public static class UserHolder extends RecyclerView.ViewHolder {
        ImageView headIv;
        TextView nameTv;

        public UserHolder(@NonNull View itemView) {
            super(itemView);
            headIv = itemView.findViewById(R.id.iv_head);
            nameTv = itemView.findViewById(R.id.tv_name);
        }
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView groupIv;
        TextView nameTv;
        TextView peopleCountTv;
        TextView commentTopicTv;
        TextView descTv;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            groupIv = itemView.findViewById(R.id.iv_group);
            nameTv = itemView.findViewById(R.id.tv_name);
            peopleCountTv = itemView.findViewById(R.id.tv_people_count);
            commentTopicTv = itemView.findViewById(R.id.tv_topic_count);
            descTv = itemView.findViewById(R.id.tv_desc);
        }
    }
}
