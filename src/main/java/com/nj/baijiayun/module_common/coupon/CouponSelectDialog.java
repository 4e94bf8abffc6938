/*
 * Shows coupons in a 400 dp tall bottom dialog backed by CouponAdapter2 and reports a tap on an
 * uncollected coupon to an optional listener. Callers set the list and listener through chained
 * setters. After a collect, they call updateCoupon so the tapped row shows its new state.
 */
package com.nj.baijiayun.module_common.coupon;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.dialog.BaseBottomDialog;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.bean.CouponBean;

import java.util.List;

public class CouponSelectDialog extends BaseBottomDialog {
    private ListView listView;
    private List<CouponBean> coupons;
    private CouponAdapter2 adapter;
    private CouponSelectListener listener;

    public CouponSelectDialog(Context context) {
        super(context);
        setContentView(R.layout.common_dialog_coupon_collect);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // dp2px converts 400 dp into pixels for the device density, and the width matches the
        // parent.
        lp.height = DensityUtil.dp2px(400.0F);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        this.listView = (ListView) findViewById(R.id.coupon_select_dialog_listView);
        ImageView iv_close = findViewById(R.id.iv_close);
        adapter = new CouponAdapter2(getContext());
        if (coupons != null) {
            adapter.setCoupons(coupons);
        }
        listView.setAdapter(adapter);
        //给listview设置点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the collect state through the adapter, which holds the same list as this
                // dialog, so one position indexes both.
                boolean isCollected = adapter.isCollected2(position);
                // Taps on collected rows, and taps made while no listener is set, are ignored.
                if (!isCollected && listener != null) {
                    listener.onCouponSelected(position, coupons.get(position));
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Hands the same list to the adapter so the dialog and adapter index identical items; returns
     * this for chaining.
     */
    public CouponSelectDialog setCoupons(List<CouponBean> coupons) {
        this.coupons = coupons;
        if (adapter != null) {
            this.adapter.setCoupons(coupons);
        }
        return this;
    }

    public CouponSelectDialog setOnCouponSelectListener(CouponSelectListener l) {
        this.listener = l;
        return this;
    }

    /**
     * Passes this dialog's ListView so the adapter can repaint the row in place if it is visible.
     */
    public void updateCoupon(int position, int is_can_get) {
        adapter.updateCollectState(position, is_can_get, listView);
    }

    public interface CouponSelectListener {
        void onCouponSelected(int position, CouponBean couponBean);
    }
}
