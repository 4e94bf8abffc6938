/*
 * Binds favourited lecture entries, as CourseInfoBean rows, into a single row layout. For each row
 * it shows the cover, teacher avatar, title, teacher name, a price or free label, a description
 * built from the start date and sale count, and the address. A price of 0 switches the row to the
 * free label.
 */
package com.baijiayun.zhx.module_favorites.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_favorites.R;
import com.baijiayun.zhx.module_favorites.bean.CourseInfoBean;

public class FavoritesLectureAdapter extends CommonRecyclerAdapter<CourseInfoBean, FavoritesLectureAdapter.ViewHolder> {
    public FavoritesLectureAdapter(Context context) {
        super(context);
    }

    @Override
    protected FavoritesLectureAdapter.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // There is one layout for every position, so the view type is ignored; a null parent means
        // root attributes that depend on a parent are not applied.
        return new FavoritesLectureAdapter.ViewHolder(mInflater.inflate(R.layout.favorites_item_list_lecture, null));
    }

    @Override
    protected void onBindViewHolder(FavoritesLectureAdapter.ViewHolder holder, CourseInfoBean item, int position) {
        GlideManager.getInstance().setCommonPhoto(holder.faceImg, mContext, item.getCourse_cover());
        GlideManager.getInstance().setCommonPhoto(holder.faceHeadImg, mContext, item.getAvatar());
        holder.faceTitleTxt.setText(item.getTitle());
        holder.faceTeacherTxt.setText(item.getTeacher_name());
        // A price of exactly 0 shows only the free label; any other value shows the symbol and the
        // formatted price. Both branches set all three visibilities, so a recycled row never keeps
        // the previous item's state.
        if (item.getPrice() == 0) {
            holder.facePriceFreeTxt.setVisibility(View.VISIBLE);
            holder.facePriceSymbolTxt.setVisibility(View.GONE);
            holder.facePriceTxt.setVisibility(View.GONE);
        } else {
            holder.facePriceFreeTxt.setVisibility(View.GONE);
            holder.facePriceSymbolTxt.setVisibility(View.VISIBLE);
            holder.facePriceTxt.setVisibility(View.VISIBLE);
            holder.facePriceTxt.setText(PriceUtil.getCommonPrice(item.getPrice()));
        }

        // The start date is formatted with TimeUtils.getChinaDateTime, and the sale count is
        // turned into a string before both fill the common_face_desc format.
        holder.faceDescTxt.setText(mContext.getString(R.string.common_face_desc, TimeUtils.getChinaDateTime(item.getStart_play_date())
                , String.valueOf(item.getSale_nums())));
        holder.faceAddressTxt.setText(item.getAddress());
    }


    /**
     * Looks up every child view once when the holder is created, so binding only sets values and
     * never searches the view tree.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView faceImg;
        ImageView faceHeadImg;
        TextView faceTitleTxt;
        TextView faceTeacherTxt;
        TextView faceAddressTxt;
        TextView faceDescTxt;
        TextView facePriceSymbolTxt;
        TextView facePriceTxt;
        TextView facePriceFreeTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            faceImg = (ImageView) itemView.findViewById(R.id.face_img);
            faceHeadImg = (ImageView) itemView.findViewById(R.id.face_head_img);
            faceTitleTxt = (TextView) itemView.findViewById(R.id.face_title_txt);
            faceTeacherTxt = (TextView) itemView.findViewById(R.id.face_teacher_txt);
            faceAddressTxt = (TextView) itemView.findViewById(R.id.face_address_txt);
            faceDescTxt = (TextView) itemView.findViewById(R.id.face_desc_txt);
            facePriceSymbolTxt = (TextView) itemView.findViewById(R.id.face_price_symbol_txt);
            facePriceTxt = (TextView) itemView.findViewById(R.id.face_price_txt);
            facePriceFreeTxt = (TextView) itemView.findViewById(R.id.face_price_free_txt);
        }

    }
}
