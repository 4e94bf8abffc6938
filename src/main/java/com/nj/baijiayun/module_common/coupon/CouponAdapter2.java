/*
 * Backs a ListView of coupons by binding each CouponBean to a recycled row that shows its kind,
 * course category, amount, validity period and collect state. The owner supplies the list through
 * setCoupons, which refreshes the list, and getView then reads it by position. Rows for collected
 * coupons are disabled. updateCollectState changes one bean and repaints its row in place when
 * that row is on screen, without rebuilding the list.
 */
package com.nj.baijiayun.module_common.coupon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.TimeUtils;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.bean.CouponBean;

import java.util.List;

public class CouponAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Held by reference and read by position; it is null until setCoupons is called, and getCount
     * treats null as an empty list.
     */
    private List<CouponBean> coupons;
    private ListView listView;

    public CouponAdapter2(Context context) {
        this.context = context;
    }

    public void setCoupons(List<CouponBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return getCoupon(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Throws if coupons is null or position is out of range; getView only asks for positions below
     * getCount.
     */
    public CouponBean getCoupon(int position) {
        return coupons.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listView == null) {
            listView = (ListView) parent;
        }
        ViewHolder holder;
        // A new row is inflated and its six TextViews are looked up once and stored in a
        // ViewHolder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.common_item_coupon_select_dialog, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.coupon_name_txt);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_coupon_price);
            holder.typeDescText = (TextView) convertView.findViewById(R.id.coupon_type_desc_txt);
            holder.selectText = (TextView) convertView.findViewById(R.id.coupon_select_txt);
            holder.priceSymbolText = (TextView) convertView.findViewById(R.id.coupon_price_symbol_txt);
            holder.periodText = (TextView) convertView.findViewById(R.id.coupon_period_txt);
            // These color state lists pick a color from each view's state, which the setEnabled
            // calls below switch for collected coupons.
            holder.priceSymbolText.setTextColor(context.getResources().getColorStateList(R.color.common_coupon_price_color_selector));
            holder.priceText.setTextColor(context.getResources().getColorStateList(R.color.common_coupon_price_color_selector));
            holder.nameText.setTextColor(context.getResources().getColorStateList(R.color.common_coupon_name_color_selector));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponBean bean = getCoupon(position);
        // Types 1 and 2 have their own labels; every other type, including 0, is shown with the
        // third label.
        String couponName = bean.getType() == 1 ? "现金券" : (bean.getType() == 2 ? "折扣券" : "满减券");
        holder.nameText.setText(couponName);
        String typeDesc = context.getString(R.string.common_coupon_course_type, bean.getClassfiy_name());
        holder.typeDescText.setText(typeDesc);
        holder.priceText.setText(PriceUtil.getYuanPrice(bean.getAccount()));
        // 使用时间: 2 指定日期，其他按天数
        if (bean.getValid_type().equals("2")) {
            // Both dates are formatted by TimeUtils.getDate; because equals is called on the
            // bean's value, valid_type must be non-null.
            holder.periodText.setText(context.getString(R.string.common_date_period, TimeUtils.getDate(bean.getValid_start()), TimeUtils.getDate(bean.getValid_end())));
        } else {
            holder.periodText.setText(context.getString(R.string.common_coupon_date_type_day, bean.getValid_day()));
        }
        // Text and enabled state are reset for every bound row, since a recycled view may still
        // carry the previous coupon's state.
        holder.selectText.setText(context.getString(bean.isCollected() ? R.string.common_coupon_collected : R.string.common_coupon_to_collect));
        convertView.setEnabled(!bean.isCollected());
        holder.priceText.setEnabled(!bean.isCollected());
        holder.nameText.setEnabled(!bean.isCollected());
        holder.priceSymbolText.setEnabled(!bean.isCollected());
        return convertView;
    }

    public boolean isCollected2(int position) {
        return coupons.get(position).isCollected();
    }

    /**
     * The bean is updated first, so a row that scrolls back into view also gets the new state
     * through getView.
     */
    public void updateCollectState(int position, int is_can_get, ListView listView) {
        CouponBean couponBean = coupons.get(position);
        couponBean.setIs_can_get(is_can_get);
        int firstPosition = listView.getFirstVisiblePosition();
        // Only a visible row has a child view, and its index counts from the first visible row;
        // for example, first visible 3 and position 5 give child 2.
        if (position <= listView.getLastVisiblePosition() && position >= firstPosition) {
            View convertView = listView.getChildAt(position - firstPosition);
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.selectText.setText(context.getString(couponBean.isCollected() ? R.string.common_coupon_collected : R.string.common_coupon_to_collect));
            convertView.setEnabled(!couponBean.isCollected());
            holder.priceText.setEnabled(!couponBean.isCollected());
            holder.nameText.setEnabled(!couponBean.isCollected());
            holder.priceSymbolText.setEnabled(!couponBean.isCollected());
        }
    }

    static class ViewHolder {
        TextView nameText;
        TextView priceText;
        TextView typeDescText;
        TextView selectText;
        TextView priceSymbolText;
        TextView periodText;
    }
}
