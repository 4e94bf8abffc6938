/*
 * Binds face-to-face course beans to list rows: cover and avatar images, a title with icon spans,
 * an optional teacher line, a date range with sales count, the address and a price block. The
 * price block switches between a free label and a priced layout with an optional struck-through
 * original price. View lookups happen once per holder, while binding runs for every row shown.
 */
package com.baijiayun.zhx.module_main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.CourseFaceBean;
import com.nj.baijiayun.module_common.helper.DateRangeFormatter;
import com.nj.baijiayun.module_common.helper.IconSpanHelper;

public class CourseFaceItemAdapter extends CommonRecyclerAdapter<CourseFaceBean, CourseFaceItemAdapter.MyViewHolder> {

    public CourseFaceItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected MyViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's XML layout attributes are not applied.
        return new MyViewHolder(mInflater.inflate(R.layout.main_recycler_item_face, null));
    }

    @Override
    protected void onBindViewHolder(MyViewHolder holder, CourseFaceBean bean, int position) {

        GlideManager.getInstance().setCommonPhoto(holder.faceImg, mContext, bean.getCourse_cover());
        GlideManager.getInstance().setCommonPhoto(holder.faceHeadImg, mContext, bean.getAvatar());
        IconSpanHelper.setIconText(mContext, bean.getTitle(), bean.getIs_has_spell(), bean.getIs_has_coupon(), holder.faceTitleTxt);
        // A null or empty teacher hides the line with INVISIBLE, so its space is kept and the row
        // height does not change.
        if (!TextUtils.isEmpty(bean.getTeacher())) {
            holder.faceTeacherTxt.setText("讲师：" + bean.getTeacher());
            holder.faceTeacherTxt.setVisibility(View.VISIBLE);
        } else {
            holder.faceTeacherTxt.setVisibility(View.INVISIBLE);
        }

        holder.faceDescTxt.setText(mContext.getString(R.string.common_face_play));
        // The sales count is turned into a string before it is put into the resource template next
        // to the formatted date range.
        holder.faceDescTxt.setText(mContext.getString(R.string.common_face_desc,
                DateRangeFormatter.formatDateRange(bean.getStart_play_date(), bean.getEnd_play_date()),
                String.valueOf(bean.getSales_num())));
        holder.faceAddressTxt.setText(bean.getAddress());


        // A price of exactly 0 shows only the free label and hides the symbol, the amount and the
        // original price.
        if (bean.getPrice() == 0) {
            holder.facePriceFreeTxt.setVisibility(View.VISIBLE);
            holder.facePriceSymbolTxt.setVisibility(View.GONE);
            holder.facePriceTxt.setVisibility(View.GONE);
            holder.faceDelPriceTxt.setVisibility(View.GONE);
        } else {
            holder.facePriceFreeTxt.setVisibility(View.GONE);
            holder.facePriceSymbolTxt.setVisibility(View.VISIBLE);
            holder.facePriceTxt.setVisibility(View.VISIBLE);
            // The original price is shown only when it is non-zero; each branch sets visibility
            // explicitly because a recycled holder keeps the previous row's state.
            if (bean.getDel_price() != 0) {
                holder.faceDelPriceTxt.setText(PriceUtil.getCommonPrice(bean.getDel_price()));
                holder.faceDelPriceTxt.setVisibility(View.VISIBLE);
            } else {
                holder.faceDelPriceTxt.setVisibility(View.GONE);
            }

            // When is_has_spell is 1 the amount comes from spell_price, otherwise from price; for
            // example, price 100, spell_price 80 and the flag set shows the formatted 80.
            if (bean.getIs_has_spell() == 1) {
                holder.facePriceTxt.setText(PriceUtil.getCommonPrice(bean.getSpell_price()));
            } else {
                holder.facePriceTxt.setText(PriceUtil.getCommonPrice(bean.getPrice()));
            }
        }
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView faceImg, faceHeadImg;
        TextView faceTitleTxt, faceTeacherTxt, faceAddressTxt, faceDescTxt, facePriceSymbolTxt, facePriceTxt,facePriceFreeTxt,faceDelPriceTxt;

        public MyViewHolder(View itemView) {
            super(itemView);
            faceImg = itemView.findViewById(R.id.face_img);
            faceHeadImg = itemView.findViewById(R.id.face_head_img);
            faceTitleTxt = itemView.findViewById(R.id.face_title_txt);
            faceTeacherTxt = itemView.findViewById(R.id.face_teacher_txt);
            faceAddressTxt = itemView.findViewById(R.id.face_address_txt);
            faceDescTxt = itemView.findViewById(R.id.face_desc_txt);
            facePriceSymbolTxt = itemView.findViewById(R.id.face_price_symbol_txt);
            facePriceTxt = itemView.findViewById(R.id.face_price_txt);
            facePriceFreeTxt = itemView.findViewById(R.id.face_price_free_txt);
            faceDelPriceTxt = itemView.findViewById(R.id.tv_del_price);
            // The strike-through flag is ORed into the existing paint flags once per holder, so
            // every bind reuses it and the other flags are kept.
            faceDelPriceTxt.getPaint().setFlags(faceDelPriceTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        }
    }
}
