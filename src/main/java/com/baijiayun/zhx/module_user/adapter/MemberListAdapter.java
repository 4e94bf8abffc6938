/*
 * Lists VIP membership entries. Each row shows a logo loaded through GlideManager, the classify
 * name and the remark. A tap on the join text goes from the holder's View.OnClickListener, through
 * the position-based callback built in onCreateDefaultViewHolder, to the optional
 * OnVipClickListener. That listener receives the bean at the tapped position.
 */
package com.baijiayun.zhx.module_user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.bean.VipInfoBean;

public class MemberListAdapter extends CommonRecyclerAdapter<VipInfoBean, MemberListAdapter.ViewHolder> {

    public MemberListAdapter(Context context) {
        super(context);
    }

    @Override
    protected MemberListAdapter.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // A new callback is built for each holder and reads mVipClickListener only when a click
        // happens, so a listener set after rows exist still gets the clicks.
        return new MemberListAdapter.ViewHolder(mInflater.inflate(R.layout.user_item_list_member_list, null), new OnClickListener() {
            @Override
            public void onClick(int position, View view) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder that is
                // not bound, and this check drops such clicks instead of calling getItem(-1).
                if (mVipClickListener != null && position>=0){
                    mVipClickListener.onVipClick(getItem(position), position);
                }
            }
        });
    }

    @Override
    protected void onBindViewHolder(MemberListAdapter.ViewHolder holder, VipInfoBean model, int position) {
        GlideManager.getInstance().setCommonPhoto(holder.vipImg,mContext,model.getVip_logo());
        holder.vipNameTxt.setText(model.getClassify_name());
        holder.vipDescTxt.setText(model.getRemark());
    }


    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        ImageView vipImg;
        TextView vipNameTxt;
        TextView vipDescTxt;
        TextView joinVipTxt;
        public ViewHolder(View itemView, OnClickListener clickListener) {
            super(itemView);
            vipImg = itemView.findViewById(R.id.vip_img);
            vipNameTxt = itemView.findViewById(R.id.vip_name_txt);
            vipDescTxt = itemView.findViewById(R.id.vip_desc_txt);
            joinVipTxt=itemView.findViewById(R.id.join_vip_txt);
            joinVipTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than bind time, so it reflects
                    // inserts or removals made since the row was bound.
                    int position = getAdapterPosition();
                    if(clickListener!=null){
                        clickListener.onClick(position,view);
                    }
                }
            });



        }
    }
    /**
     * Null until setVipClickListener is called. While it is null, join clicks are ignored.
     */
    private OnVipClickListener mVipClickListener;

    public interface OnVipClickListener{
        void onVipClick(VipInfoBean vipINfo, int postion);
    }
    public void setVipClickListener(OnVipClickListener vipClickListener){
        this.mVipClickListener=vipClickListener;
    }
}
