/*
 * Binds favourited CourseInfoBean rows in one of two layouts, chosen by a single type value set
 * through setType. getItemViewType returns that value for every position, so all rows in one
 * adapter share a layout. Type 6 gives a course card, and types 2 and 3 share the book layout,
 * with type 2 hiding the rating and comment count. onBindViewHolder branches on the same value, so
 * the holder it receives is always the class created for that type. Price display is chosen first
 * by the spell flag and then by whether the price is zero.
 */
package com.baijiayun.zhx.module_favorites.adapter;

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
import com.baijiayun.basic.widget.MyRatingBar;
import com.baijiayun.zhx.module_favorites.R;
import com.baijiayun.zhx.module_favorites.bean.CourseInfoBean;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.api2.ClassTypeNames;
import com.nj.baijiayun.module_common.helper.IconSpanHelper;

public class FavoritesCommonAdapter extends CommonRecyclerAdapter<CourseInfoBean, FavoritesCommonAdapter.ViewHolder> {
    /**
     * Starts at 0 until setType is called. 0 matches no case when holders are created, so setType
     * must be called before rows are shown.
     */
    private int mType;

    /**
     * Common base type, so one adapter can hand out both the book and the course holders.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class BooksViewHolder extends ViewHolder {
        ImageView bookIv;
        TextView nameTv;
        TextView authorTv;
        MyRatingBar myRatingBar;
        TextView commentCountTv;
        TextView priceTv, originPriceTv;

        public BooksViewHolder(View itemView) {
            super(itemView);
            bookIv = (ImageView) itemView.findViewById(R.id.iv_book);
            nameTv = (TextView) itemView.findViewById(R.id.tv_name);
            authorTv = (TextView) itemView.findViewById(R.id.tv_author);
            myRatingBar = (MyRatingBar) itemView.findViewById(R.id.my_rating_bar);
            commentCountTv = (TextView) itemView.findViewById(R.id.tv_comment_count);
            priceTv = (TextView) itemView.findViewById(R.id.tv_price);
            // The rating bar only displays a grade and does not accept taps.
            myRatingBar.setClickable(false);
            originPriceTv = itemView.findViewById(R.id.tv_origin_price);
            // ORs the strike-through flag into the existing paint flags, so the original price is
            // crossed out without losing its other flags.
            originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public static class CourseViewHolder extends ViewHolder {
        ImageView courseImg;
        TextView titleTv;
        TextView teacherTxt;
        TextView buyCountTxt;
        TextView priceSymbolTxt;
        TextView priceTv;
        TextView priceFreeTv;
        TextView originPriceTv;
        TextView courseTypeTv;

        public CourseViewHolder(View itemView) {
            super(itemView);
            courseImg = (ImageView) itemView.findViewById(R.id.iv_course);
            titleTv = (TextView) itemView.findViewById(R.id.tv_title);
            teacherTxt = (TextView) itemView.findViewById(R.id.tv_teacher);
            buyCountTxt = (TextView) itemView.findViewById(R.id.tv_buy_count);
            priceSymbolTxt = (TextView) itemView.findViewById(R.id.tv_price_symbol);
            priceTv = (TextView) itemView.findViewById(R.id.tv_price);
            priceFreeTv = (TextView) itemView.findViewById(R.id.tv_price_free);
            courseTypeTv = (TextView) itemView.findViewById(R.id.tv_course_type);
            originPriceTv = itemView.findViewById(R.id.tv_origin_price);
            originPriceTv.getPaint().setFlags(originPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    public FavoritesCommonAdapter(Context context) {
        super(context);
    }

    @Override
    protected FavoritesCommonAdapter.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 6:
                // The layout is inflated with a null parent, so attributes on the layout root that
                // depend on a parent are not applied.
                return new CourseViewHolder(mInflater.inflate(R.layout.favorites_item_list_live, null));
            case 2:
                BooksViewHolder holder = new BooksViewHolder(mInflater.inflate(R.layout.favorites_recycler_item_book_item, null));
                // Type 2 differs from type 3 only by hiding these two views; that is why the bind
                // step fills them only for type 3.
                holder.myRatingBar.setVisibility(View.GONE);
                holder.commentCountTv.setVisibility(View.GONE);
                return holder;
            case 3:
                return new BooksViewHolder(mInflater.inflate(R.layout.favorites_recycler_item_book_item, null));
        }
        // Any other view type reaches this point, logs an error and returns a null holder.
        AppLogger.e("you will never see this log , is you see this ,then there is a new type favorite I don't know");
        return null;
    }

    @Override
    protected void onBindViewHolder(FavoritesCommonAdapter.ViewHolder holder, CourseInfoBean item, int position) {
        // The cast is sound because getItemViewType returns mType, so the holder was created for
        // this same type.
        if (mType == 6) {
            showCourseView(item, (CourseViewHolder) holder);
        } else {
            BooksViewHolder holder1 = (BooksViewHolder) holder;
            // Coupon and spell flags choose the icons prefixed to the title, which is why a
            // spannable buffer is used.
            holder1.nameTv.setText(IconSpanHelper.buildIconText(mContext, item.getTitle(), IconSpanHelper.getIconResIds(item.getIs_has_coupon(), item.getIs_has_spell())),
                    TextView.BufferType.SPANNABLE);
            holder1.authorTv.setText(item.getTeacher_name());
            // With a spell price, the red price shows the spell price and the struck-through
            // original shows the full price. Otherwise the original is hidden, and a price of 0
            // shows a green free label in place of a red formatted price. Both branches set the
            // text, colour and visibility, so a recycled row keeps nothing from its last item.
            if (item.isHasSpell()) {
                holder1.priceTv.setTextColor(mContext.getResources().getColor(R.color.main_color_red_bg));
                holder1.priceTv.setText(PriceUtil.getCommonPrice(item.getSpell_price()));
                holder1.priceTv.setVisibility(View.VISIBLE);
                holder1.originPriceTv.setVisibility(View.VISIBLE);
                holder1.originPriceTv.setText(mContext.getString(R.string.common_price_format, PriceUtil.getCommonPrice(item.getPrice())));
            } else {
                holder1.originPriceTv.setVisibility(View.GONE);
                if (item.getPrice() == 0) {
                    holder1.priceTv.setTextColor(mContext.getResources().getColor(R.color.main_text_color_green));
                    holder1.priceTv.setText(mContext.getString(R.string.common_price_free));
                } else {
                    holder1.priceTv.setTextColor(mContext.getResources().getColor(R.color.main_color_red_bg));
                    holder1.priceTv.setText(mContext.getString(R.string.common_price_format, PriceUtil.getCommonPrice(item.getPrice())));
                }
            }
            // Shows the default course drawable until the cover loads, or when it fails to load.
            GlideManager.getInstance().setCommonPhoto(holder1.bookIv, R.drawable.common_course_dufault, mContext, item.getCourse_cover(), false);

            // Only type 3 fills the rating and comment count, because type 2 has them hidden.
            if (mType == 3) {
                holder1.myRatingBar.setStar(item.getGrade());
                holder1.commentCountTv.setText(mContext.getString(R.string.common_comment_format, item.getComment_num()));
            }
        }
    }

    /**
     * Course cards use separate symbol, price and free views that are toggled instead of
     * reformatting one text. Each price branch sets the visibility of every view it touches, so
     * recycled rows stay consistent. For example, price 0 with no spell shows only the free view.
     */
    private void showCourseView(CourseInfoBean item, CourseViewHolder holder) {
        GlideManager.getInstance().setCommonPhoto(holder.courseImg, mContext, item.getCourse_cover());
        holder.teacherTxt.setText(mContext.getString(R.string.common_teacher_pre, item.getTeacher_name()));
        holder.titleTv.setText(IconSpanHelper.buildIconText(mContext, item.getTitle(), IconSpanHelper.getIconResIds(item.getIs_has_coupon(), item.getIs_has_spell())),
                TextView.BufferType.SPANNABLE);
        //设置价格
        if (item.isHasSpell()) {
            holder.priceTv.setText(PriceUtil.getCommonPrice(item.getSpell_price()));
            holder.priceTv.setVisibility(View.VISIBLE);
            holder.priceSymbolTxt.setVisibility(View.VISIBLE);
            holder.priceFreeTv.setVisibility(View.GONE);
            holder.originPriceTv.setVisibility(View.VISIBLE);
            holder.originPriceTv.setText(mContext.getString(R.string.common_price_format, PriceUtil.getCommonPrice(item.getPrice())));
        } else {
            holder.originPriceTv.setVisibility(View.GONE);
            if (item.getPrice() == 0) {
                holder.priceFreeTv.setVisibility(View.VISIBLE);
                holder.priceSymbolTxt.setVisibility(View.GONE);
                holder.priceTv.setVisibility(View.GONE);
            } else {
                holder.priceFreeTv.setVisibility(View.GONE);
                holder.priceSymbolTxt.setVisibility(View.VISIBLE);
                holder.priceTv.setVisibility(View.VISIBLE);
                holder.priceTv.setText(PriceUtil.getCommonPrice(item.getPrice()));
            }
        }
        // The numeric course type is mapped to its display name through ClassTypeNames.
        holder.courseTypeTv.setText(ClassTypeNames.typeName(item.getCourse_type()));
        holder.buyCountTxt.setText(mContext.getString(R.string.common_buy_count_format, item.getSale_nums()));
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * The same value is returned for every position, so the list never mixes layouts.
     */
    @Override
    public int getItemViewType(int position) {
        return this.mType;
    }
}
