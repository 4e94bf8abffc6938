/*
 * Shows a fixed three-row notice page in the order course, system, order, each row holding the
 * newest message of its category from the object passed to setMessage. Row titles come from
 * NoticeHelper by position. Content, time and read icon come from that row's message when it
 * exists, and are blank with the plain icon when it does not. A tap reports the position, the view
 * and that row's message type to the listener set with setOnItemClickListener, with type 0 for an
 * empty row.
 */
package com.baijiayun.zhx.module_public.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.bean.MessageBean;
import com.baijiayun.zhx.module_public.bean.NewestNoticeBean;
import com.baijiayun.zhx.module_public.helper.NoticeHelper;

/**
 * 公告页：课程、系统、订单通知三行，每行显示该类最新的一条消息
 */
public class NoticeAdapter extends RecyclerView.Adapter<NoticeAdapter.ViewHolder> {
    /**
     * Three because NewestNoticeBean.Message.get maps only positions 0 to 2. getItemCount returns
     * it even before any message is set, so the rows show their titles with blank content.
     */
    private static final int NOTICE_COUNT = 3;
    private final Context mContext;
    private NewestNoticeBean.Message mMessage;
    private OnItemClickListener mOnItemClickListener;

    public NoticeAdapter(Context context) {
        mContext = context;
    }

    public void setMessage(NewestNoticeBean.Message message) {
        mMessage = message;
        // Rebinds every row, since any of the three categories may have changed.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The row's message type, or 0 while that category has no message.
     */
    private int getType(int position) {
        MessageBean bean = getMessage(position);
        return bean == null ? 0 : bean.getMessage_type();
    }

    private MessageBean getMessage(int position) {
        // Until setMessage receives a non-null value, every row reads as empty.
        return mMessage == null ? null : mMessage.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.public_item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The title depends only on the position, so it is set before the null check and shows on
        // empty rows as well.
        holder.titleTxt.setText(NoticeHelper.getNoticeTitle(mContext, position));
        MessageBean bean = getMessage(position);
        // The empty branch must clear every view because holders are recycled; otherwise an empty
        // row would keep a previous row's text and icon.
        if (bean == null) {
            holder.contentTxt.setText("");
            holder.timeTxt.setText("");
            holder.noticeImg.setImageResource(R.drawable.common_notice);
        } else {
            holder.contentTxt.setText(bean.getMessage_info());
            // created_at is a string of seconds parsed to int; Integer.parseInt throws
            // NumberFormatException if the string is null or not a whole number that fits an int.
            holder.timeTxt.setText(TimeUtils.getChinaDateTime(Integer.parseInt(bean.getCreated_at())));
            // is_read 0 means unread and shows the new-notice icon; any other value shows the
            // plain icon.
            holder.noticeImg.setImageResource(bean.getIs_read() == 0 ? R.drawable.common_notice_new : R.drawable.common_notice);
        }
    }

    @Override
    public int getItemCount() {
        return NOTICE_COUNT;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int type);
    }

    /**
     * Not static, so the click handler can read the adapter's listener and call getType.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView noticeImg;
        TextView titleTxt, contentTxt, timeTxt;

        ViewHolder(View itemView) {
            super(itemView);
            noticeImg = itemView.findViewById(R.id.notice_img);
            titleTxt = itemView.findViewById(R.id.tv_title);
            contentTxt = itemView.findViewById(R.id.tv_content);
            timeTxt = itemView.findViewById(R.id.tv_time);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns -1 while the adapter has pending changes, and the
                    // position >= 0 check drops taps made at that moment.
                    int position = getAdapterPosition();
                    if (mOnItemClickListener != null && position >= 0) {
                        mOnItemClickListener.onItemClick(position, v, getType(position));
                    }
                }
            });
        }
    }
}
