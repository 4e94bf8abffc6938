/*
 * Binds each course item into one list row. onBindViewHolder picks one of three price displays: a
 * group-buy price with the normal price struck through, the normal price alone, or the free label.
 * The free label shows when the price is empty or "0" and there is no group buy. Title icons
 * follow the coupon and group-buy flags, and the strike-through paint is set once per holder.
 */
package com.nj.baijiayun.module_common.filter;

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
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.api2.ClassTypeNames;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.helper.IconSpanHelper;

/**
 * The course list rows: cover, title with coupon/group-buy marks, type, teacher, sign-ups and the
 * price (the group price with the normal one struck through, or "free").
 */
public class CourseCommonAdapter extends CommonRecyclerAdapter<CommonCourseItemBean, CourseCommonAdapter.CourseViewHolder> {

    public CourseCommonAdapter(Context context) {
        super(context);
    }

    @Override
    protected CourseViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the row root's own layout width and height attributes are not
        // applied.
        return new CourseViewHolder(mInflater.inflate(R.layout.common_item_course_list_layout, null));
    }

    @Override
    protected void onBindViewHolder(CourseViewHolder holder, CommonCourseItemBean model, int position) {
        // A null item returns early, so a recycled row keeps its previous content.
        if (model == null) return;
        // A missing sales count shows as "0", followed by the sign-ups label.
        holder.salesCountTxt.setText((model.getSales_num() == null ? "0" : model.getSales_num()) + "人已报名");
        // Free means an empty price or exactly the text "0"; a price such as "0.00" counts as
        // paid.
        boolean free = TextUtils.isEmpty(model.getPrice()) || "0".equals(model.getPrice());
        if (model.isHasSpell()) {
            // A group buy always shows a price, even when the normal price is empty or "0".
            free = false;
            holder.priceTxt.setText(PriceUtil.getCommonPrice(model.getSpell_price()));
            holder.originPriceTxt.setVisibility(View.VISIBLE);
            // The normal price is placed into a format string and shown struck through next to the
            // group price.
            holder.originPriceTxt.setText(mContext.getString(R.string.common_price_format, PriceUtil.getCommonPrice(model.getPrice())));
        } else {
            holder.originPriceTxt.setVisibility(View.GONE);
            // For a free course, priceTxt keeps its old text, but it is hidden just below.
            if (!free) holder.priceTxt.setText(PriceUtil.getCommonPrice(model.getPrice()));
        }
        // These three visibilities are set on every bind, so a recycled row's earlier price state
        // is always overwritten.
        holder.priceTxt.setVisibility(free ? View.GONE : View.VISIBLE);
        holder.priceSymbolTxt.setVisibility(free ? View.GONE : View.VISIBLE);
        holder.priceFreeTxt.setVisibility(free ? View.VISIBLE : View.GONE);
        // The icons before the title come from the coupon and group-buy flags.
        holder.titleTxt.setText(IconSpanHelper.buildIconText(mContext, model.getTitle(),
                IconSpanHelper.getIconResIds(model.getIs_has_coupon(), model.getIs_has_spell())), TextView.BufferType.SPANNABLE);
        holder.courseTypeTxt.setText(ClassTypeNames.typeName(model.getCourse_type()));
        // A null teacher name shows the label with nothing after it.
        holder.teacherTxt.setText("讲师：" + (model.getTeacher_name() == null ? "" : model.getTeacher_name()));
        GlideManager.getInstance().setCommonPhoto(holder.coverImg, mContext, model.getCourse_cover());
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImg;
        TextView salesCountTxt, priceSymbolTxt, priceTxt, originPriceTxt, priceFreeTxt, titleTxt, teacherTxt, courseTypeTxt;

        CourseViewHolder(View itemView) {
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
            // Adds the strike-through flag to the existing paint flags once per holder; binding
            // only changes this view's visibility.
            originPriceTxt.getPaint().setFlags(originPriceTxt.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
