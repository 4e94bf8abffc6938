/*
 * Binds news comments with avatar, author, time, text and like and oppose counts, and turns taps
 * on the like and oppose icons into toggles. Each tap flips the bean's status, adjusts its count,
 * reports the comment id and an action code to OnDoCommentListener, and rebinds the row. The new
 * state therefore appears before the listener does anything with the report. Icons are chosen from
 * the stored status on every bind.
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
import com.baijiayun.zhx.module_public.bean.NewsCommentBean;

public class NewsCommentAdapter extends CommonRecyclerAdapter<NewsCommentBean, NewsCommentAdapter.ViewHolder> {

    private OnDoCommentListener mDoCommentListener;

    public NewsCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.public_item_list_comment, null));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void onBindViewHolder(final ViewHolder holder, final NewsCommentBean item, final int position) {
        // The avatar URL is loaded with R.drawable.common_default_head passed as the default
        // image.
        GlideManager.getInstance().setCommonPhoto(holder.userImg, R.drawable.common_default_head,
                mContext, item.getAvatar(), false);

        // created_at is formatted with this pattern as a date and a time to the second.
        holder.timeTxt.setText(TimeUtils.getDateToString(item.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));

        holder.userNameTxt.setText(item.getUser_nickname());
        holder.contentTxt.setText(item.getContent());

        holder.topTxt.setText(String.valueOf(item.getSupport()));
        holder.stepTxt.setText(String.valueOf(item.getOppose()));
        holder.topImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener; the position used is the one captured when
                // this row was bound.
                if (mDoCommentListener != null && position >= 0) {
                    NewsCommentBean bean = getItem(position);
                    // Status 1 means liked. Example: status 1 with support 5 becomes status 2 with
                    // support 4, reported as type 2; any other status becomes 1 with support
                    // incremented by one, reported as type 1.
                    boolean isDo = (bean.getLike_status() == 1);
                    bean.setLike_status(isDo ? 2 : 1);
                    bean.setSupport((bean.getSupport() + ((isDo ? -1 : 1))));
                    mDoCommentListener.onDoComment(bean.getId(), isDo ? 2 : 1);
                    notifyItemChanged(position);
                }
            }
        });
        holder.stepImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDoCommentListener != null && position >= 0) {
                    NewsCommentBean bean = getItem(position);
                    // The same toggle for oppose, reported as type 4 when undoing (status 1) and
                    // type 3 otherwise.
                    boolean isDo = bean.getOppose_status() == 1;
                    bean.setOppose_status(isDo ? 2 : 1);
                    bean.setOppose(bean.getOppose() + (isDo ? -1 : 1));
                    mDoCommentListener.onDoComment(bean.getId(), isDo ? 4 : 3);
                    notifyItemChanged(position);
                }
            }
        });
        // The "ed" drawables mark status 1; any other status uses the plain drawable.
        holder.stepImg.setImageResource(item.getOppose_status() == 1 ? R.drawable.public_steponed : R.drawable.public_stepon);
        holder.topImg.setImageResource(item.getLike_status() == 1 ? R.drawable.public_toped : R.drawable.public_top);
    }

    public void setOnDoCommentListener(OnDoCommentListener doCommentListener) {
        mDoCommentListener = doCommentListener;
    }

    public interface OnDoCommentListener {
        void onDoComment(int commentId, int type);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView userImg, topImg, stepImg;
        TextView userNameTxt, timeTxt, contentTxt, topTxt, stepTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            userImg = (ImageView) itemView.findViewById(R.id.user_img);
            topTxt = (TextView) itemView.findViewById(R.id.top_txt);
            stepTxt = (TextView) itemView.findViewById(R.id.step_txt);
            userNameTxt = (TextView) itemView.findViewById(R.id.user_name_txt);
            timeTxt = (TextView) itemView.findViewById(R.id.time_txt);
            contentTxt = (TextView) itemView.findViewById(R.id.content_txt);
            stepImg = (ImageView) itemView.findViewById(R.id.step_img);
            topImg = (ImageView) itemView.findViewById(R.id.top_img);
        }
    }
}
