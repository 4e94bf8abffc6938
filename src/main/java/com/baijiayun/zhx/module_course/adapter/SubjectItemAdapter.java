/*
 * Binds SubjectItemBean entries to course-list rows in a RecyclerView built on
 * CommonRecyclerAdapter. Each row shows the cover, a title with icon spans, the course type name,
 * the teacher, the sign-up count and a price. The price area takes one of three states: a
 * group-buy price with a struck-through original price, a free label, or a regular price.
 * SubjectViewHolder looks up the child views once and sets the strike-through on the
 * original-price view when it is created.
 */
package com.baijiayun.zhx.module_course.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.bean.SubjectItemBean;
import com.nj.baijiayun.module_common.api2.ClassTypeNames;
import com.nj.baijiayun.module_common.helper.IconSpanHelper;

/**
 * Describe:专题列表item
 */
public class SubjectItemAdapter extends CommonRecyclerAdapter<SubjectItemBean, SubjectItemAdapter.SubjectViewHolder> {
    public SubjectItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected SubjectViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new SubjectViewHolder(mInflater.inflate(R.layout.common_item_course_list_layout, null));
    }

    @Override
    protected void onBindViewHolder(SubjectViewHolder holder, SubjectItemBean model, int position) {
        // The sales number is concatenated with a fixed suffix; it is not read from a string
        // resource.
        holder.salesCountTxt.setText(model.getSales_num() + "人已报名");
        // When isHasSpell is true, the spell price becomes the main price. The regular price moves
        // into originPriceTxt through the common_price_format resource.
        if (model.isHasSpell()) {
            holder.priceTxt.setText(PriceUtil.getCommonPrice(model.getSpell_price()));
            holder.priceTxt.setVisibility(View.VISIBLE);
            holder.priceSymbolTxt.setVisibility(View.VISIBLE);
            holder.priceFreeTxt.setVisibility(View.GONE);
            holder.originPriceTxt.setVisibility(View.VISIBLE);
            holder.originPriceTxt.setText(mContext.getString(R.string.common_price_format, PriceUtil.getCommonPrice(model.getPrice())));
        } else {
            // The original-price view is hidden in this branch, because a recycled holder may have
            // shown it for a group-buy item.
            holder.originPriceTxt.setVisibility(View.GONE);
            // Here the price is numeric and compared with 0. For example, a price of 0 shows only
            // the free label, while 25 shows the symbol and PriceUtil.getCommonPrice(25).
            if (model.getPrice() == 0) {
                holder.priceTxt.setVisibility(View.GONE);
                holder.priceSymbolTxt.setVisibility(View.GONE);
                holder.priceFreeTxt.setVisibility(View.VISIBLE);
            } else {
                holder.priceTxt.setText(PriceUtil.getCommonPrice(model.getPrice()));
                holder.priceTxt.setVisibility(View.VISIBLE);
                holder.priceSymbolTxt.setVisibility(View.VISIBLE);
                holder.priceFreeTxt.setVisibility(View.GONE);
            }
        }

        // IconSpanHelper picks icon resources from is_has_coupon and is_has_spell and builds them
        // into the title. BufferType.SPANNABLE keeps those spans in the TextView.
        holder.titleTxt.setText(IconSpanHelper.buildIconText(mContext, model.getTitle(),
                IconSpanHelper.getIconResIds(model.getIs_has_coupon(), model.getIs_has_spell())), TextView.BufferType.SPANNABLE);
        // ClassTypeNames.typeName turns the numeric course_type into display text.
        holder.courseTypeTxt.setText(ClassTypeNames.typeName(model.getCourse_type()));
        holder.teacherTxt.setText("讲师：" + model.getTeacher_name());
        GlideManager.getInstance().setCommonPhoto(holder.coverImg, mContext, model.getCourse_cover());
    }


    class SubjectViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImg;
        TextView salesCountTxt;
        TextView priceSymbolTxt;
        TextView priceTxt;
        TextView originPriceTxt;
        TextView priceFreeTxt;
        TextView titleTxt;
        TextView teacherTxt;
        TextView courseTypeTxt;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            coverImg = itemView.findViewById(R.id.iv_course);
            salesCountTxt = itemView.findViewById(R.id.tv_shopping_count);
            priceTxt = itemView.findViewById(R.id.tv_price);
            titleTxt = itemView.findViewById(R.id.title_tv);
            teacherTxt = itemView.findViewById(R.id.teacher_tv);
            priceFreeTxt = itemView.findViewById(R.id.tv_price_free);
            priceSymbolTxt = itemView.findViewById(R.id.tv_price_symbol);
            courseTypeTxt = itemView.findViewById(R.id.tv_course_type);
            originPriceTxt = itemView.findViewById(R.id.tv_origin_price);
            // The strike-through flag is OR-ed onto the existing paint flags so the other flags
            // stay set. It is applied once here, and the view keeps it through every later bind.
            originPriceTxt.getPaint().setFlags(originPriceTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

}
