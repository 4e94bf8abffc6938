/*
 * Binds a list of CouponBean items to coupon rows in a RecyclerView, building on
 * CommonRecyclerAdapter, which supplies mInflater and mContext. The view holder finds each child
 * view once and gives the price, name and content texts colour state lists. Because of that,
 * binding only has to toggle enabled state to switch a row between its usable and greyed-out
 * looks. Binding then fills in the name, the course-type line, the price and a validity period.
 */
package com.baijiayun.zhx.module_user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.bean.CouponBean;
import com.nj.baijiayun.module_common.widget.MultiplesSuffixesTextView;

public class CouponAdapter extends CommonRecyclerAdapter<CouponBean, CouponAdapter.ViewHolder> {

    public CouponAdapter(Context context) {
        super(context);
    }

    @Override
    protected CouponAdapter.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_* attributes are not resolved
        // against the RecyclerView.
        View view = mInflater.inflate(R.layout.user_item_list_coupon, null);
        return new CouponAdapter.ViewHolder(view, mContext);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CouponBean model, int position) {
        final int state = model.getStates();
        // Only state 0 counts as usable. Any other state disables the row and its texts, so their
        // colour selectors switch to the disabled colours.
        final boolean enabled = state == 0;
        holder.itemView.setEnabled(enabled);
        holder.couponPriceTxt.setEnabled(enabled);
        holder.couponPriceSymbolTxt.setEnabled(enabled);
        holder.couponNameTxt.setEnabled(enabled);
        holder.couponTypeDescTxt.setEnabled(enabled);
        holder.couponPeriodTxt.setEnabled(enabled);
        // The decor image is shown for every non-zero state, and its enabled flag is true only for
        // state 1, so a state-based drawable can tell state 1 apart from the other unusable
        // states.
        holder.couponDecorImg.setVisibility(enabled ? View.GONE:View.VISIBLE);
        holder.couponDecorImg.setEnabled(state == 1);

        holder.couponNameTxt.setText(model.getName());
        // Only the first classify name is shown, and getClassfiy_name() must hold at least one
        // entry because get(0) on an empty list throws IndexOutOfBoundsException.
        holder.couponTypeDescTxt.setText(mContext.getString(R.string.common_coupon_course_type, model.getClassfiy_name().get(0)));
        holder.couponPriceTxt.setTextWithJustNeedImage(PriceUtil.getYuanPrice(model.getAccount()));

        // The action label is the same for every state; only the enabled flags above change how
        // the row looks.
        holder.couponActionTxt.setText(R.string.common_coupon_to_use);

        // Valid type 2 shows the explicit start and end. Any other type counts back from
        // expire_at: with valid_day 30, the period runs from TimeUtils.getDate(expire_at, -30) to
        // TimeUtils.getDate(expire_at).
        if (model.getValid_type() == 2) {
            holder.couponPeriodTxt.setText(mContext.getString(R.string.common_date_period, TimeUtils.getDate(model.getValid_start()), TimeUtils.getDate(model.getValid_end())));
        } else {
            holder.couponPeriodTxt.setText(mContext.getString(R.string.common_date_period, TimeUtils.getDate(model.getExpire_at(), -model.getValid_day()), TimeUtils.getDate(model.getExpire_at())));
        }
    }

    /**
     * Static holder that caches the row's child views so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        MultiplesSuffixesTextView couponPriceTxt;
        TextView couponPriceSymbolTxt;
        TextView couponActionTxt;
        TextView couponNameTxt;
        TextView couponTypeDescTxt;
        TextView couponPeriodTxt;
        ImageView couponDecorImg;
        /**
         * The colour state lists are set once per holder here, so onBindViewHolder only flips
         * enabled flags and the selectors pick the matching colour.
         */
        public ViewHolder(View view, Context context) {
            super(view);
            couponPriceTxt = view.findViewById(R.id.coupon_price_txt);
            couponPriceTxt.setTextColor(context.getResources().getColorStateList(R.color.common_coupon_price_color_selector));
            couponPriceSymbolTxt = view.findViewById(R.id.coupon_price_symbol_txt);
            couponPriceSymbolTxt.setTextColor(context.getResources().getColorStateList(R.color.common_coupon_price_color_selector));
            couponActionTxt = view.findViewById(R.id.coupon_action_txt);
            couponNameTxt = view.findViewById(R.id.coupon_name_txt);
            couponNameTxt.setTextColor(context.getResources().getColorStateList(R.color.common_coupon_name_color_selector));
            couponTypeDescTxt = view.findViewById(R.id.coupon_type_desc_txt);
            couponTypeDescTxt.setTextColor(context.getResources().getColorStateList(R.color.common_coupon_content_color_selector));
            couponPeriodTxt = view.findViewById(R.id.coupon_period_txt);
            couponPeriodTxt.setTextColor(context.getResources().getColorStateList(R.color.common_coupon_content_color_selector));
            couponDecorImg = view.findViewById(R.id.coupon_decor_img);
        }
    }
}
