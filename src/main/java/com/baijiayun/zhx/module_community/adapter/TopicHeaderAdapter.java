/*
 * Builds a two-part list: adapter position 0 is a header with a horizontal strip of hot groups and
 * a "more" button. The remaining positions show hot topics, or one empty row when there are none.
 * Topic rows are created and bound by an inner TopicItemAdapter, with the position shifted down by
 * one, so setData and addAll feed the same topics to both this adapter and the inner one. Click
 * listeners are stored here and handed to the group strip when the header holder is created, or
 * passed straight to the topic adapter. setData must run before rows are requested or topics are
 * appended, since every count and type decision reads detailBean.
 */
package com.baijiayun.zhx.module_community.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.bean.GroupInfoBean;
import com.baijiayun.zhx.module_community.bean.TopicHotBean;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;

import java.util.List;

/**
 * function:头部热门小组 + 话题列表适配器
 */
public class TopicHeaderAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Null until setData; getItemCount returns 0 while it is null, so no other row method runs
     * before data arrives.
     */
    private TopicHotBean detailBean;
    /**
     * Replaced each time a header holder is created; onBindViewHolder fills whichever instance is
     * current.
     */
    private GroupHeaderAdapter adapter;
    private TopicItemAdapter itemAdapter;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_EMPTY = 2;
    private CommonRecyclerAdapter.OnItemClickListener<GroupInfoBean> groupListener;
    private View.OnClickListener moreClickListener;

    public TopicHeaderAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // TopicAdapter reports clicks with the raw adapter position but looks up the topic at
        // position - 1, which matches the one-row header offset.
        itemAdapter = new TopicAdapter(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            HotGroupHolder holder = new HotGroupHolder(mInflater.inflate(R.layout.community_layout_hot_top_group, null), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnMoreGroupClickListener may be
                    // called before or after the header exists.
                    if (moreClickListener != null)
                        moreClickListener.onClick(v);
                }
            });
            holder.groupRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            holder.groupRecyclerView.addItemDecoration(new CommonLineDividerDecoration(mContext, LinearLayoutManager.HORIZONTAL, false).setLineWidthDp(10));
            adapter = new GroupHeaderAdapter(mContext);
            holder.groupRecyclerView.setAdapter(adapter);
            // groupListener is copied only here, so setOnGroupClickListener must be called before
            // the header holder is created for it to take effect.
            adapter.setOnItemClickListener(groupListener);
            return holder;
        } else {
            // The choice is made from the data, not from viewType: with no topics, the single
            // non-header row becomes the empty view.
            if (detailBean.getHotTopic() == null || detailBean.getHotTopic().size() == 0)
                return new EmptyViewHolder(mInflater.inflate(R.layout.basic_empty_view, null));
            return itemAdapter.onCreateViewHolder(parent, viewType);
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return TYPE_HEADER;
        else {
            // Must agree with getItemCount, which reserves exactly one row for this empty case.
            if (detailBean.getHotTopic() == null || detailBean.getHotTopic().size() == 0)
                return TYPE_EMPTY;
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            List<GroupInfoBean> list = detailBean.getHotGroup();
            if (list != null && list.size() != 0) {
                HotGroupHolder groupHolder = (HotGroupHolder) holder;
                groupHolder.groupRecyclerView.setVisibility(View.VISIBLE);
                groupHolder.emptyLayout.setVisibility(View.GONE);
                // The group strip is filled only while it is empty, so rebinding the header, for
                // example after notifyDataSetChanged, does not append the same groups again, and
                // later group lists are not shown once it holds items.
                if (adapter.getItemCount() == 0)
                    adapter.addAll(list);
            } else {
                HotGroupHolder groupHolder = (HotGroupHolder) holder;
                groupHolder.groupRecyclerView.setVisibility(View.GONE);
                groupHolder.emptyLayout.setVisibility(View.VISIBLE);
            }

        } else if (detailBean.getHotTopic() != null && detailBean.getHotTopic().size() != 0)
            itemAdapter.onBindViewHolder((TopicItemAdapter.ViewHolder) holder, position - 1);
    }

    @Override
    public int getItemCount() {
        // The count is the header plus one row per topic. A null or empty topic list still counts one row,
        // for the empty view. For example, 5 topics give 6 rows.
        return detailBean == null ? 0 : 1 + (detailBean.getHotTopic() == null || detailBean.getHotTopic().size() == 0 ? 1 : detailBean.getHotTopic().size());
    }

    private static class HotGroupHolder extends RecyclerView.ViewHolder {
        LinearLayout moreLayout;
        RecyclerView groupRecyclerView;
        View emptyLayout;

        public HotGroupHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);
            this.moreLayout = itemView.findViewById(R.id.ll_group_more);
            this.groupRecyclerView = itemView.findViewById(R.id.recyclerView);
            this.emptyLayout = itemView.findViewById(R.id.empty_layout);
            this.moreLayout.setOnClickListener(clickListener);

        }
    }

    /**
     * Only stored here; see onCreateViewHolder for when it is applied.
     */
    public void setOnGroupClickListener(CommonRecyclerAdapter.OnItemClickListener<GroupInfoBean> groupListener) {
        this.groupListener = groupListener;
    }

    public void setOnTopicClickListener(CommonRecyclerAdapter.OnItemClickListener<TopicInfoBean> itemClickListener) {
        itemAdapter.setOnItemClickListener(itemClickListener);
    }

    public void setOnMoreGroupClickListener(View.OnClickListener onClickListener) {
        this.moreClickListener = onClickListener;
    }

    public void setData(TopicHotBean detailBean) {
        this.detailBean = detailBean;
        // With the refresh flag set to true, the inner adapter gets the new topic list in place of
        // what it held before.
        itemAdapter.addAll(detailBean.getHotTopic(), true);
        notifyDataSetChanged();
    }

    public static class GroupHeaderAdapter extends CommonRecyclerAdapter<GroupInfoBean, GroupViewHolder> {

        public GroupHeaderAdapter(Context context) {
            super(context);
        }

        @Override
        protected GroupViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
            return new GroupViewHolder(mInflater.inflate(R.layout.community_recycler_item_group_header, null));
        }

        @Override
        protected void onBindViewHolder(GroupViewHolder holder, GroupInfoBean data, int position) {
            GlideManager.getInstance().setCommonPhoto(holder.groupIv, mContext, data.getImg());
            holder.groupTv.setText(data.getName());
        }
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        ImageView groupIv;
        TextView groupTv;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            this.groupIv = itemView.findViewById(R.id.iv_group);
            this.groupTv = itemView.findViewById(R.id.tv_group);
        }
    }

    public void addAll(List<TopicInfoBean> topicList, boolean isRefresh) {
        // Taken before the list changes: the old count is 1 + oldSize, which is also the adapter
        // position of the first appended topic. With 5 topics, start is 6, and adding 3 topics
        // inserts positions 6 to 8.
        int start = getItemCount();
        // Requires setData to have supplied a non-null topic list; a null detailBean or topic list
        // throws here.
        int oldSize = detailBean.getHotTopic().size();
        if (isRefresh)
            detailBean.getHotTopic().clear();
        // Both detailBean and the inner adapter receive the new topics, since counting reads
        // detailBean and binding reads the inner adapter.
        detailBean.getHotTopic().addAll(topicList);
        itemAdapter.addAll(topicList, isRefresh);
        // When the list was empty, the empty row is replaced by topic rows, so a range insert
        // would not match the old rows; a refresh rewrites every row anyway.
        if (isRefresh || oldSize == 0)
            notifyDataSetChanged();
        else
            notifyItemRangeInserted(start, topicList.size());
    }

    public static class TopicAdapter extends TopicItemAdapter {

        public TopicAdapter(Context context) {
            super(context);
            onClickListener = new OnClickListener() {
                @Override
                public void onClick(int position, View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, v, mItems.get(position - 1));
                    }
                }
            };

        }
    }

    public static class ItemAdapter extends TopicItemAdapter {

        public ItemAdapter(Context context) {
            super(context);
            onClickListener = new OnClickListener() {
                @Override
                public void onClick(int position, View v) {
                    if (onItemClickListener != null) {
                        // Unlike TopicAdapter, the position passed to the listener is shifted too,
                        // so a click at position 1 reports index 0 with the first topic.
                        onItemClickListener.onItemClick(position - 1, v, mItems.get(position - 1));
                    }
                }
            };
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The view is inflated without a parent, so the params are set here to make the empty
            // view take the full list area.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
