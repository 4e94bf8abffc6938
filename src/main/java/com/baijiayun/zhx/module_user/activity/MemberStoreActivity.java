/*
 * Builds a VIP purchase screen from the VipInfoBean passed under "member". It shows the current
 * user's avatar and nickname, the course, document and book discounts, and one selectable cell for
 * each child plan, laid out three to a row. Each cell is tagged with its index in the child list.
 * Taps go through the nested OnClickListener, which reads that tag and calls presenter.selectVip.
 * handleSelectionChanged maps an index back to a row and column so it can restyle the cell. The
 * buy text calls presenter.handleBuy, and startPayActivity routes to the payment page. A matching
 * RxBus order message opens the member center and closes this screen.
 */
package com.baijiayun.zhx.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.bean.VipInfoBean;
import com.baijiayun.zhx.module_user.mvp.contract.MemberStoreContract;
import com.baijiayun.zhx.module_user.mvp.presenter.MemberStorePresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;

import io.reactivex.functions.Consumer;

/**
 * 充值开通VIP
 */

@Route(path = "/user/memberstore")
public class MemberStoreActivity extends BjyMvpActivity<MemberStoreContract.IMemberStorePresenter>
        implements MemberStoreContract.IMemberStoreView {
    private ImageView mHeadImg;
    private TextView mCourseDiscountTxt;
    private TextView mDocDiscountTxt;
    private TextView mBookDiscountTxt;
    private TextView mActionTxt;
    private TextView mNameTxt;
    /**
     * Holds one horizontal row for every three plans, in order. getVipView depends on the rows
     * being its only children.
     */
    private LinearLayout mVipContainerLayout;
    private TopBarView mTopBarView;

    @Override
    protected MemberStoreContract.IMemberStorePresenter onCreatePresenter() {
        return new MemberStorePresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_member_store);
        mTopBarView = findViewById(R.id.top_bar_view);
        mHeadImg = getViewById(R.id.head_img);
        mVipContainerLayout = getViewById(R.id.vip_container_layout);
        mCourseDiscountTxt = getViewById(R.id.course_discount_txt);
        mDocDiscountTxt = getViewById(R.id.doc_discount_txt);
        mBookDiscountTxt = getViewById(R.id.book_discount_txt);
        mActionTxt = getViewById(R.id.action_txt);
        mNameTxt = getViewById(R.id.name_txt);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                if (action == 2) {
                    finish();
                }
            }
        });

        // Buying is left to the presenter, which works from the VipInfoBean given to it in
        // processLogic.
        mActionTxt.setOnClickListener(v -> mPresenter.handleBuy());

        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage rxOrderMessage) throws Exception {
                handleMessage(rxOrderMessage);
            }

            private void handleMessage(RxOrderMessage rxOrderMessage) throws Exception {
                // 会员购买成功后跳转会员中心
                if (rxOrderMessage.getActionType() == 333 && rxOrderMessage.getShopType() == 5) {
                    startActivity(new Intent(MemberStoreActivity.this, MemberCenterActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        VipInfoBean vipInfo = getIntent().getParcelableExtra("member");
        // The presenter receives the same VipInfoBean whose child list drives the cells below, so
        // a cell's tag index points into that shared list.
        mPresenter.setVipInfo(vipInfo);
        UserLoginBean userLoginBean = UserManager.getInstance().getCurrentUser();
        // If the user's avatar cannot be shown, the common default head drawable takes its place.
        GlideManager.getInstance().setCommonPhoto(mHeadImg, R.drawable.common_default_head, this, userLoginBean.getUserAval(), false);
        mNameTxt.setText(userLoginBean.getUserNiceName());
        // Each discount value is placed into its own format string resource.
        mBookDiscountTxt.setText(getString(R.string.user_book_discount_format, vipInfo.getBook_discount()));
        mDocDiscountTxt.setText(getString(R.string.user_doc_discount_format, vipInfo.getArticle_discount()));
        mCourseDiscountTxt.setText(getString(R.string.user_course_discount_format, vipInfo.getCourse_discount()));

        // 每行放三个会员选项
        LinearLayout linearLayoutTemp = null;
        for (int i = 0; i < vipInfo.getChild().size(); i++) {

            // A new row starts at indices 0, 3, 6 and so on. Each row fills the container's width,
            // wraps its height and has a 20dp bottom margin.
            if (i % 3 == 0) {
                linearLayoutTemp = new LinearLayout(this);
                linearLayoutTemp.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                layoutParams.bottomMargin = DensityUtil.dp2px(20);
                mVipContainerLayout.addView(linearLayoutTemp, layoutParams);
            }

            VipInfoBean.ChildBean childBean = vipInfo.getChild().get(i);

            View inflate = View.inflate(this, R.layout.user_item_vip_layout, null);
            // The tag is read back as an Integer by OnClickListener.onClick, so it must stay the
            // index into getChild().
            inflate.setTag(i);
            // A width of 0 with weight 1 makes the cells of a full row share its width equally.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            // Only columns 0 and 1 get the 20dp end margin, so gaps fall between cells and the
            // last column sits at the row's edge.
            if (i % 3 != 2) {
                params.setMarginEnd(DensityUtil.dp2px(20));
            }
            TextView mDurationTxt = inflate.findViewById(R.id.duration_txt);
            TextView mPrice = inflate.findViewById(R.id.vip_price_txt);
            mDurationTxt.setText(childBean.getClassify_name());
            mPrice.setText(PriceUtil.getCommonPrice(childBean.getPrice()));
            // linearLayoutTemp is never null here, because index 0 always creates the first row
            // before any cell is added.
            linearLayoutTemp.addView(inflate, params);
            inflate.setOnClickListener(clickListener);

        }

        // 最后一行不满三个时用空白占位补齐
        int temp = vipInfo.getChild().size() % 3;
        // The spacer keeps the cells of a short last row aligned with the full rows. With 4 plans,
        // temp is 1, so the spacer gets weight 2 and a 20dp end margin. With 5 plans, temp is 2,
        // so the spacer gets weight 1 and no margin. In both cases the row adds up to weight 3
        // with two 20dp margins, just like a full row.
        if (temp != 0 && vipInfo.getChild().size() > 0) {
            View view = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3 - temp);
            if (temp == 1) {
                params.setMarginEnd(DensityUtil.dp2px(20));
            }
            linearLayoutTemp.addView(view, params);
        }

    }

    /**
     * One listener instance serves every plan cell, and the tag on each cell tells them apart.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(int position, View view) {
            mPresenter.selectVip(position);
        }
    };

    @Override
    public void handleSelectionChanged(int position, boolean isSelected) {
        // The drawable flips between the selected and unselected backgrounds. The presenter
        // decides which index is selected.
        View viewTemp = getVipView(position);
        viewTemp.setBackgroundResource(isSelected ? R.drawable.user_vip_selected : R.drawable.user_member_unselected);
    }

    private View getVipView(int position) {
        // Index to cell: position 4 gives row 4 / 3 = 1 and column 4 % 3 = 1. A spacer view is
        // never reached this way, since the positions only cover the child list.
        int index = position / 3;
        int itemPosition = position % 3;
        ViewGroup viewGroup = (ViewGroup) mVipContainerLayout.getChildAt(index);
        View view = viewGroup.getChildAt(itemPosition);
        return view;
    }

    @Override
    public void startPayActivity(String orderNum, int orderPrice, String shopType, int shopId) {
        // shopType arrives as a String and is parsed to int. A non-numeric value throws
        // NumberFormatException before the navigation starts.
        ARouter.getInstance().build("/order/payorder").withString("orderNum", orderNum)
                .withInt("orderPrice", orderPrice)
                .withInt("shopType", Integer.parseInt(shopType))
                .withInt("shopId", shopId).navigation();
    }

    /**
     * Turns a plain view click into an index-based callback. The view's tag must be an Integer,
     * because the cast unboxes it.
     */
    protected abstract static class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            onClick(position, v);
        }

        public abstract void onClick(int position, View view);
    }


}
