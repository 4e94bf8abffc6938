/*
 * Binds CommonCourseItemBean entries to related-course rows of a RecyclerView built on
 * CommonRecyclerAdapter. onCreateDefaultViewHolder inflates a row, and the ViewHolder constructor
 * looks up its child views once. For each position, onBindViewHolder fills those views from the
 * model with the cover, title, teacher, price and sales count.
 */
package com.baijiayun.zhx.module_course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_course.R;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;

/**
 * Describe:相关课程
 */
public class CourseRelativeAdapter extends CommonRecyclerAdapter<CommonCourseItemBean, CourseRelativeAdapter.ViewHolder> {

    public CourseRelativeAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.course_item_course_relative, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CommonCourseItemBean model, int position) {
        GlideManager.getInstance().setCommonPhoto(holder.courseImg, mContext, model.getCourse_cover());
        holder.titleTxt.setText(model.getTitle());
        // The teacher line is the common_teacher_pre string resource with the teacher name passed
        // as its format argument.
        holder.teacherTxt.setText(mContext.getString(R.string.common_teacher_pre,model.getTeacher_name()));
        // The price is a String, and only the exact text "0" counts as free. For example, "0.00"
        // takes the paid branch and is shown through PriceUtil.getCommonPrice.
        if (model.getPrice().equals("0")){
            // Both branches set all three price views, because a recycled holder may still show
            // the other state.
            holder.priceFreeTxt.setVisibility(View.VISIBLE);
            holder.priceSymbolTxt.setVisibility(View.GONE);
            holder.priceTxt.setVisibility(View.GONE);
        }else{
            holder.priceFreeTxt.setVisibility(View.GONE);
            holder.priceSymbolTxt.setVisibility(View.VISIBLE);
            holder.priceTxt.setVisibility(View.VISIBLE);
            holder.priceTxt.setText(PriceUtil.getCommonPrice(model.getPrice()));
        }
        // The count goes through String.valueOf so that setText receives text. An int argument
        // would be read as a string resource id instead.
        holder.buyCountTxt.setText(String.valueOf(model.getSales_num()));
    }


    /**
     * Looks up each child view once per inflated row, so binding does no further view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleTxt;
        TextView priceTxt;
        TextView priceSymbolTxt;
        TextView buyCountTxt;
        TextView teacherTxt;
        TextView priceFreeTxt;
        ImageView courseImg;

        public ViewHolder(View itemView) {
            super(itemView);
            courseImg = itemView.findViewById(R.id.iv_course);
            titleTxt = itemView.findViewById(R.id.tv_title);
            teacherTxt = itemView.findViewById(R.id.teacher_txt);
            buyCountTxt = itemView.findViewById(R.id.buy_count_txt);
            priceSymbolTxt = itemView.findViewById(R.id.tv_price_symbol);
            priceTxt = itemView.findViewById(R.id.price_txt);
            priceFreeTxt = itemView.findViewById(R.id.price_free_txt);
        }
    }

}
