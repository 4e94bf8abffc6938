/*
 * Binds message beans to list rows. Each row shows the message's creation time, formatted by
 * TimeUtils.getChinaDateTime, as its title and the message info text as its content.
 */
package com.baijiayun.zhx.module_public.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.bean.MessageBean;

public class MessageAdapter extends CommonRecyclerAdapter<MessageBean,MessageAdapter.MessageViewHolder> {
    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected MessageViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(mInflater.inflate(R.layout.public_item_messagelist,null));
    }

    @Override
    protected void onBindViewHolder(MessageViewHolder holder, MessageBean item, int position) {
        // created_at holds a number as text; Integer.parseInt throws NumberFormatException if the
        // text is not a valid int, which fails the bind.
        int timeNumber=Integer.parseInt(item.getCreated_at());
        holder.titleTv.setText(TimeUtils.getChinaDateTime(timeNumber));
        holder.contentTv.setText(item.getMessage_info());
    }

    class MessageViewHolder extends RecyclerView.ViewHolder{
        TextView titleTv;
        TextView contentTv;

        public MessageViewHolder(View itemView) {
            super(itemView);
            titleTv=itemView.findViewById(R.id.message_tv_title);
            contentTv=itemView.findViewById(R.id.message_tv_content);
        }
    }
    public void updateItem(ListView listView,int position){
        listView.getFirstVisiblePosition();
    }
}
