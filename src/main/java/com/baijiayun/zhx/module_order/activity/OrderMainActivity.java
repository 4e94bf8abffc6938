/*
 * Shows an order list as five swipeable tabs, each an OrderListFragment created with a different
 * integer argument. initView builds the pages and connects the indicator and pager. processLogic
 * uses the order_tb view that initView looks up, so initView must run first. When the screen is
 * opened with the "buy" extra equal to 200, it shows a dialog built from an image URL and a name
 * saved in CommonPrefs. Confirming the dialog copies the name to the clipboard and tries to open
 * an external app's launcher screen, showing a toast if that app is missing.
 */
package com.baijiayun.zhx.module_order.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.fragment.OrderListFragment;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;
import com.nj.baijiayun.module_common.helper.CommonPrefs;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.ImageDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：订单列表
 */
@Route(path = "/order/orderlist")
public class OrderMainActivity extends BjyBaseActivity {

    private ViewPagerIndicator mViewPagerIndicator;
    private ViewPager mViewPager;
    /**
     * The five tab pages in tab order, created once in initView and handed to the pager adapter.
     */
    private List<Fragment> mFragments;
    private CommonPagerAdapter courseListTabAdapter;
    private TopBarView order_tb;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.order_main_activity);
        order_tb = (TopBarView) getViewById(R.id.order_tb);
        mViewPager = (ViewPager) getViewById(R.id.viewpager);
        mViewPagerIndicator = (ViewPagerIndicator) getViewById(R.id.view_pager_indicator);

        mFragments = new ArrayList<>();
        // Each tab gets a different integer argument (0, 1, 8, 7, 3), and tab order follows add
        // order, so the second tab gets 1; reordering these lines reorders the tabs.
        mFragments.add(OrderListFragment.newInstance(0, getFragmentClazz()));
        mFragments.add(OrderListFragment.newInstance(1, getFragmentClazz()));
        mFragments.add(OrderListFragment.newInstance(8, getFragmentClazz()));
        mFragments.add(OrderListFragment.newInstance(7, getFragmentClazz()));
        mFragments.add(OrderListFragment.newInstance(3, getFragmentClazz()));
        courseListTabAdapter = new CommonPagerAdapter(getSupportFragmentManager(), mFragments);
        // An offscreen limit equal to the page count (5) keeps every tab's fragment alive once
        // created, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        // The indicator is bound with start position 0, the first tab.
        mViewPagerIndicator.setViewPager(mViewPager, 0);
        mViewPager.setAdapter(courseListTabAdapter);
    }

    /**
     * Supplies the class argument passed to every newInstance call above.
     */
    private Class<OrderListFragment> getFragmentClazz() {
        return OrderListFragment.class;
    }

    @Override
    protected void registerListener() {

    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {

        order_tb.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action 2 from the top bar closes the screen; every other action is ignored.
                if (action == 2)
                    finish();

            }
        });

        // The extra defaults to 0 when absent, so the dialog appears only when the caller passes
        // exactly 200.
        int mState = getIntent().getIntExtra("buy", 0);
        if (mState == 200) {
            // Both prefs default to empty strings. The dialog is still shown with an empty image
            // URL, and an empty name skips the clipboard copy.
            String name = CommonPrefs.getString(this, "mq_name", "");
            String imageUrl = CommonPrefs.getString(this, "mq_code", "");
            showBuySuccessDialog(imageUrl, name);
        }
    }

    private void showBuySuccessDialog(String image_url, final String name) {
        final ImageDialog dialog = DialogFactory.createWheelPicker(this);
        dialog.loadImage(image_url);
        dialog.setOnClickListener(new ImageDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // With an empty name nothing is copied, yet the success toast below still appears.
                if (!StringUtils.isEmpty(name))
                    clip.setPrimaryClip(ClipData.newPlainText("Label", name));

                Toast.makeText(OrderMainActivity.this, "复制成功", Toast.LENGTH_LONG).show();
                // The launch is attempted before dismissing. Its failure is caught inside
                // getWeChatApi, so the dialog closes either way.
                getWeChatApi();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getWeChatApi() {
        try {
            // Builds an explicit MAIN/LAUNCHER intent for a fixed component in another package.
            // NEW_TASK starts it in its own task.
            Intent mIntent = new Intent("android.intent.action.MAIN");
            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            mIntent.addCategory("android.intent.category.LAUNCHER");
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setComponent(comp);
            startActivity(mIntent);
        } catch (ActivityNotFoundException e) {
            showToastMsg("检查到您手机没有安装微信，请安装后使用该功能");
        }
    }

}
