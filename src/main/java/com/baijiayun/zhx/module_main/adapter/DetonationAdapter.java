/*
 * Binds a list of IndexDetonationData items into card rows showing a rounded cover image, title,
 * learner count and comment grade. The framework hooks onCreateDefaultViewHolder and
 * onBindViewHolder only forward to the protected inflateViewHolder and bindViewHolder, so a
 * subclass can swap the layout or the binding without touching the base adapter contract.
 */
package com.baijiayun.zhx.module_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.IndexDetonationData;

class DetonationAdapter extends CommonRecyclerAdapter<IndexDetonationData, DetonationAdapter.DetonationViewHolder> {

    public DetonationAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected DetonationViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    protected void onBindViewHolder(DetonationViewHolder holder, IndexDetonationData data, int position) {
        bindViewHolder(holder, data, position);
    }

    /**
     * A subclass may override this to use another item layout, but DetonationViewHolder still
     * looks up the same four view ids in its constructor, so any replacement layout must provide
     * them.
     */
    protected DetonationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new DetonationViewHolder(mInflater.inflate(R.layout.main_item_list_detonation_item, null));
    }

    protected void bindViewHolder(DetonationViewHolder holder, IndexDetonationData data, int position) {
        // Each text comes from a format string resource with one argument, so the sales number and
        // the grade are placed inside localized wording rather than shown bare.
        holder.countTxt.setText(mContext.getString(R.string.main_learning_num,data.getSales_num()));
        // The cover is loaded through GlideManager with corners rounded by 3 dp, converted to
        // pixels for the current screen density.
        GlideManager.getInstance().setRoundPhoto(holder.coverImg,mContext,data.getCourse_cover(),DensityUtil.dp2px(3f));
        holder.titleTxt.setText(data.getTitle());
        holder.scoreTxt.setText(mContext.getString(R.string.main_comment_grade,data.getComment_grade()));
    }

    static class DetonationViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImg;
        TextView titleTxt,countTxt,scoreTxt;

        public DetonationViewHolder(View itemView) {
            super(itemView);
            coverImg = (ImageView) itemView.findViewById(R.id.detonation_img);
            titleTxt = (TextView) itemView.findViewById(R.id.detonation_title_txt);
            countTxt = (TextView) itemView.findViewById(R.id.detonation_count_txt);
            scoreTxt = (TextView) itemView.findViewById(R.id.detonation_fraction_txt);
        }
    }
}
