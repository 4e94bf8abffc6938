/*
 * Binds one topic to a card: the author or an anonymous placeholder, the posting time, a row of up
 * to three images, the group name, the title, and the read, like and comment counts. Every view is
 * set on each bind, including the visibility of each image, so a recycled holder shows nothing
 * left over from its previous topic.
 */
package com.baijiayun.zhx.module_community.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.bean.TopicInfoBean;

import java.util.List;

public class TopicItemAdapter extends CommonRecyclerAdapter<TopicInfoBean, TopicItemAdapter.ViewHolder> {

    public TopicItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.community_recycler_item_topic, null));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onBindViewHolder(ViewHolder holder, TopicInfoBean data, int position) {
        holder.contentTv.setText(data.getContent());
        // A value of 1 shows a fixed anonymous label and the default avatar instead of loading the
        // user's photo.
        if (data.getIs_anonymity() == 1) {
            holder.nameTv.setText("匿名用户");
            holder.headIv.setImageResource(R.drawable.common_default_head);
        } else {
            GlideManager.getInstance().setCommonPhoto(holder.headIv, mContext, data.getAvatar());
            holder.nameTv.setText(data.getUser_nickname());
        }
        // A time containing ':' is taken as already formatted and shown as it is; any other value
        // goes through TimeUtils.getDateTimeSecond.
        if (data.getCreated_at().contains(":")) {
            holder.timeTv.setText(data.getCreated_at());
        } else {
            holder.timeTv.setText(TimeUtils.getDateTimeSecond(data.getCreated_at()));
        }

        List<String> imageUrls = data.getContent_img();
        // With no images the whole row is GONE, so no blank space is left behind.
        if (imageUrls == null || imageUrls.size() == 0) {
            holder.imageLinearLayout.setVisibility(View.GONE);
        } else {
            holder.imageLinearLayout.setVisibility(View.VISIBLE);
            // The loop always walks three slots, so ll_image needs at least three ImageView
            // children. With two URLs, slots 0 and 1 load their images and slot 2 turns INVISIBLE,
            // keeping its space so the shown images keep their size and place; any URLs past the
            // third are ignored.
            for (int i = 0; i < 3; i++) {
                String url = getListItem(imageUrls, i);
                ImageView imageView = (ImageView) holder.imageLinearLayout.getChildAt(i);
                if (!StringUtils.isEmpty(url)) {
                    imageView.setVisibility(View.VISIBLE);
                    GlideManager.getInstance().setCommonPhoto(imageView, mContext, url);
                } else {
                    imageView.setVisibility(View.INVISIBLE);
                }
            }
        }
        // The string resource is formatted with the group name as its argument.
        holder.groupNameTv.setText(mContext.getString(R.string.community_group_name_formant, data.getGroup_name()));
        holder.seeCountTv.setText(String.valueOf(data.getRead_count()));
        holder.topRateCountTv.setText(String.valueOf(data.getLike_count()));
        holder.commentCountTv.setText(String.valueOf(data.getComment_count()));
        holder.titleTv.setText(data.getTitle());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        ImageView headIv;
        LinearLayout imageLinearLayout;
        TextView groupNameTv;
        TextView seeCountTv;
        TextView topRateCountTv;
        TextView commentCountTv;
        TextView titleTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item is inflated with no parent, so it gets explicit params here: full width,
            // with the height taken from its content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.nameTv = itemView.findViewById(R.id.tv_name);
            this.timeTv = itemView.findViewById(R.id.tv_time);
            this.contentTv = itemView.findViewById(R.id.tv_content);
            this.headIv = itemView.findViewById(R.id.iv_head);
            this.imageLinearLayout = itemView.findViewById(R.id.ll_image);
            this.groupNameTv = itemView.findViewById(R.id.tv_group_name);
            this.seeCountTv = itemView.findViewById(R.id.tv_see_count);
            this.topRateCountTv = itemView.findViewById(R.id.tv_top_rate_count);
            this.commentCountTv = itemView.findViewById(R.id.tv_comment_count);
            this.titleTv = itemView.findViewById(R.id.tv_title);
        }
    }

    @Nullable
    public <T> T getListItem(List<T> imgUrls, int index) {
        if (imgUrls != null && imgUrls.size() > index)
            return imgUrls.get(index);
        return null;
    }
}
