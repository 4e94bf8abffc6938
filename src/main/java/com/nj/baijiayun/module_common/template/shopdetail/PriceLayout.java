/*
 * Horizontal price row with a currency symbol, a price or free label, a member logo and member
 * price, a struck-through list price, and a group-buy member count. setNormalPrice and
 * setPriceWithVip both try bindGroupBuy first. While a group buy is active, it shows the group
 * price over the struck regular price and returns true, so the caller's own branch is skipped.
 * Otherwise each caller sets the visibility of every view it uses. setGroupPrice is
 * setPriceWithVip with no struck price.
 */
package com.nj.baijiayun.module_common.template.shopdetail;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baijiayun.basic.utils.PriceUtil;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;

public class PriceLayout extends LinearLayout {
    private TextView priceTv, priceFreeTv, priceSymbolTv, vipLogoTv, vipPriceTv, vipPriceFreeTv,
            groupCountTv, groupOriginPriceTv, delPriceTv;

    public PriceLayout(Context context) {
        this(context, null);
    }

    public PriceLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PriceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_layout_price_layout, this);
        setOrientation(HORIZONTAL);
        priceTv = findViewById(R.id.tv_price);
        priceFreeTv = findViewById(R.id.tv_price_free);
        priceSymbolTv = findViewById(R.id.tv_price_symbol);
        vipLogoTv = findViewById(R.id.tv_vip_logo);
        vipPriceTv = findViewById(R.id.tv_vip_price);
        vipPriceFreeTv = findViewById(R.id.tv_vip_price_free);
        groupCountTv = findViewById(R.id.tv_group_count);
        groupOriginPriceTv = findViewById(R.id.tv_group_origin_price);
        delPriceTv = findViewById(R.id.tv_del_price);
    }

    /**
     * Shows no member elements in either case. A price of 0 shows the free label in place of the
     * symbol and number.
     */
    public void setNormalPrice(int price, GroupBuyBean groupBuyBean) {
        setVisibility(View.VISIBLE);
        if (!bindGroupBuy(price, groupBuyBean)) {
            groupOriginPriceTv.setVisibility(View.GONE);
            groupCountTv.setVisibility(View.GONE);
            vipLogoTv.setVisibility(View.GONE);
            vipPriceTv.setVisibility(View.GONE);
            vipPriceFreeTv.setVisibility(View.GONE);
            boolean isFree = price == 0;
            priceTv.setVisibility(isFree ? View.GONE : View.VISIBLE);
            priceSymbolTv.setVisibility(isFree ? View.GONE : View.VISIBLE);
            priceFreeTv.setVisibility(isFree ? View.VISIBLE : View.GONE);
            priceTv.setText(PriceUtil.getCommonPrice(price));
        }
    }

    public void setGroupPrice(int price, int vipPrice, int isVip, GroupBuyBean groupBuyBean) {
        // Passing -1 as delPrice hides the struck-through list price.
        setPriceWithVip(price, -1, vipPrice, isVip, groupBuyBean);
    }

    /**
     * isVip is an int, and only the value 1 counts as a member. Member parts appear only for a
     * member on a paid item. For example, price 100 with vipPrice 0 and isVip 1 shows the member
     * logo and the member-free label but no member price. A price of 0 hides every member part and
     * shows the free label.
     */
    public void setPriceWithVip(int price, int delPrice, int vipPrice, int isVip, GroupBuyBean groupBuyBean) {
        setVisibility(View.VISIBLE);
        if (!bindGroupBuy(price, groupBuyBean)) {
            groupOriginPriceTv.setVisibility(View.GONE);
            groupCountTv.setVisibility(View.GONE);
            boolean isFree = price == 0;
            boolean isVipFree = vipPrice == 0;
            boolean isVipUser = isVip == 1;
            // Both -1 and 0 mean there is no list price to strike through.
            if (delPrice == -1 || delPrice == 0) {
                delPriceTv.setVisibility(View.GONE);
            } else {
                delPriceTv.setVisibility(View.VISIBLE);
                // ORs in the strike-through flag so the paint's existing flags are kept.
                delPriceTv.getPaint().setFlags(delPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                delPriceTv.setText(PriceUtil.getCommonPrice(delPrice));
            }
            priceTv.setVisibility(isFree ? View.GONE : View.VISIBLE);
            priceSymbolTv.setVisibility(isFree ? View.GONE : View.VISIBLE);
            priceFreeTv.setVisibility(isFree ? View.VISIBLE : View.GONE);
            // Uses non-short-circuit & on booleans, which gives the same result as && here.
            vipPriceFreeTv.setVisibility(isVipUser & isVipFree & !isFree ? View.VISIBLE : View.GONE);
            vipPriceTv.setVisibility(isVipUser & !isVipFree & !isFree ? View.VISIBLE : View.GONE);
            vipLogoTv.setVisibility(isVipUser & !isFree ? View.VISIBLE : View.GONE);
            priceTv.setText(PriceUtil.getCommonPrice(price));
            vipPriceTv.setText(getContext().getString(R.string.common_price_format, PriceUtil.getCommonPrice(vipPrice)));
        }
    }

    private boolean bindGroupBuy(int price, GroupBuyBean groupBuyBean) {
        // A group buy counts as active when the bean exists and its end time in seconds is at or
        // after now, or is 0. At exact equality both this check and DetailActivity's check treat
        // it as active.
        if (groupBuyBean != null && (groupBuyBean.getEnd_time() >= System.currentTimeMillis() / 1000 || groupBuyBean.getEnd_time() == 0)) {
            priceFreeTv.setVisibility(GONE);
            vipPriceFreeTv.setVisibility(GONE);
            vipPriceTv.setVisibility(GONE);
            vipLogoTv.setVisibility(GONE);

            groupCountTv.setText(getContext().getString(R.string.common_group_count_format, groupBuyBean.getUser_num()));
            groupCountTv.setVisibility(VISIBLE);
            priceSymbolTv.setVisibility(VISIBLE);
            priceTv.setVisibility(VISIBLE);
            groupOriginPriceTv.setVisibility(VISIBLE);
            // The main price shows the bean's group price, and the price argument becomes the
            // struck original below it.
            priceTv.setText(PriceUtil.getCommonPrice(groupBuyBean.getSpell_price()));

            String priceStr = getContext().getString(R.string.common_price_format, PriceUtil.getCommonPrice(price));
            SpannableStringBuilder ssb = new SpannableStringBuilder(priceStr);
            // The span covers the whole formatted string, so the currency format is struck through
            // along with the number.
            ssb.setSpan(new StrikethroughSpan(), 0, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            groupOriginPriceTv.setText(ssb);
            return true;
        }
        return false;
    }
}
