/*
 * Lists the delivery records of one order with its order number above them. processLogic takes a
 * parcelable list and the number from the intent extras and hands the list to OrderDeliverAdapter,
 * which backs a vertical RecyclerView with 1dp divider lines.
 */
package com.baijiayun.zhx.module_order.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.adapter.OrderDeliverAdapter;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

import java.util.ArrayList;

public class OrderDeliverActivity extends BjyBaseActivity {
    /**
     * Extra keys that callers use to pass the delivery list and order number.
     */
    public static final String EXTRA_DELIVER_INFO = "deliver_info";
    public static final String EXTRA_ORDER_NUMBER = "order_number";
    private TopBarView topBarView;
    private TextView orderNumberTv;
    private RecyclerView recyclerView;
    private OrderDeliverAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.order_activity_order_deliver);
        topBarView = getViewById(R.id.topbarview);
        orderNumberTv = getViewById(R.id.tv_order_number);
        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(
                new CommonLineDividerDecoration(this, 1, false)
                        .setLineWidthDp(1)
                        .setLineColor(ContextCompat.getColor(this, R.color.common_line_color3))
        );
        adapter = new OrderDeliverAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void registerListener() {
        // Any top-bar action goes back, with no check of the action code.
        topBarView.setListener((v, action, extra) -> onBackPressed());
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The list is read as a raw ArrayList and passed straight to the adapter, including null
        // when the extra is absent.
        ArrayList infos = getIntent().getParcelableArrayListExtra(EXTRA_DELIVER_INFO);
        adapter.addAll(infos);
        String number = getIntent().getStringExtra(EXTRA_ORDER_NUMBER);
        // A missing order-number extra is concatenated as the text "null".
        orderNumberTv.setText(" 订单编号：" + number);
    }
}
