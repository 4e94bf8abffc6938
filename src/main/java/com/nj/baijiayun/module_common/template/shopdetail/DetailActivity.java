/*
 * Abstract template for a product detail screen. initView builds a header that stacks the
 * subclass's top layout above a membership prompt, a coupon strip, a materials row and a group-buy
 * block, then hands it to the coordinator tab layout. registerListener attaches click handlers to
 * views created in initView, so it must run after it. Most handlers first pass checkLogin, then
 * call the presenter or the subclass hooks. The presenter answers through the ShopDetailView
 * callbacks. While a group buy is running, a weak-reference Handler ticks once a second to refresh
 * countdowns until onDestroy removes its messages.
 */
package com.nj.baijiayun.module_common.template.shopdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.coorinator.CoordinatorTabLayout;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.CouponBean;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.coupon.CouponSelectDialog;
import com.nj.baijiayun.module_common.dialog.CourseDatumDialog;
import com.nj.baijiayun.module_common.groupbuy.adapter.GroupItemAdapter;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupItemBean;
import com.nj.baijiayun.module_common.groupbuy.widget.GroupItemView;
import com.nj.baijiayun.module_common.groupbuy.widget.GroupLayoutView;
import com.nj.baijiayun.module_common.helper.ShareHelper;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.ListDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * describe：详情页模板
 */
public abstract class DetailActivity<P extends ShopDetailPresenter> extends BjyMvpActivity<P> implements ShopDetailView {
    public static final String EXTRA_GROUP_BUY = "group_buy";
    protected MultipleStatusView multipleStatusView;
    private CoordinatorTabLayout mCoordinatorTabLayout;
    protected CouponLayout mCouponLayout;
    protected JoinVipLayout mJoinVipLayout;
    protected GroupLayoutView mGroupBuyLayout;
    private DatumLayout mDatumLayout;
    private ViewPager mViewPager;
    private CommonPagerAdapter mPagerAdapter;
    /**
     * Built on the first coupon tap from that tap's coupon list and reused on later taps, so the
     * dialog keeps the coupons it was first given.
     */
    private CouponSelectDialog mCollectCouponDialog;
    private TopBarView mTopBarView;
    private ImageView mStarIv, mShareIv;
    /**
     * Created by showSalesLayout only when a group buy is shown, and stopped and cleared in
     * onDestroy.
     */
    private GroupCountdownHandler groupCountDownHandler;
    private TextView mBottomBuyTv, mSingleBuyTv, mGroupBuyTv;
    /**
     * Holds the most recent dialog built by showSpellDialog; updateShowingGroupItem reads it to
     * tick countdowns while it is visible.
     */
    private ListDialog mGroupDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.common_activity_detail);
        multipleStatusView = getViewById(R.id.multiplestatusview);
        multipleStatusView.setContentViewResId(R.layout.common_layout_detail);
        mCoordinatorTabLayout = getViewById(R.id.coordinatortablayout);
        mTopBarView = getViewById(R.id.top_bar_view);
        View rightCustomView = mTopBarView.getRightCustomView();
        mShareIv = rightCustomView.findViewById(R.id.iv_share);
        mStarIv = rightCustomView.findViewById(R.id.iv_star);
        // Subclasses supply the title string resource through getTitleRes.
        mTopBarView.getCenterTextView().setText(getTitleRes());
        mViewPager = getViewById(R.id.vp);
        mBottomBuyTv = getViewById(R.id.tv_buy);
        mSingleBuyTv = getViewById(R.id.tv_single_buy);
        mGroupBuyTv = getViewById(R.id.tv_group_buy);
        View view = setupSalesLayout(getTopLayoutRes());
        mCoordinatorTabLayout.setTopLayout(view);
        // Called last so the subclass can look up views inside the top layout, which is attached
        // by now.
        initTopLayout();
    }

    /**
     * Wraps the subclass view in a vertical LinearLayout. The membership, coupon and materials
     * rows follow it, each 50dp tall with a 10dp top margin from one shared LayoutParams object.
     * The group-buy block comes last with wrap-content height. Every added row starts GONE until
     * presenter callbacks reveal it.
     */
    private View setupSalesLayout(int resId) {
        View view = LayoutInflater.from(this).inflate(resId, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50));
        layoutParams.topMargin = DensityUtil.dp2px(10);
        mCouponLayout = new CouponLayout(this);
        mCouponLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mCouponLayout.setLayoutParams(layoutParams);
        mCouponLayout.setVisibility(View.GONE);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mJoinVipLayout = new JoinVipLayout(this);
        mJoinVipLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mJoinVipLayout.setLayoutParams(layoutParams);
        mJoinVipLayout.setVisibility(View.GONE);

        mDatumLayout = new DatumLayout(this);
        mDatumLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mDatumLayout.setLayoutParams(layoutParams);
        mDatumLayout.setVisibility(View.GONE);

        // The order of these addView calls sets the top-to-bottom order of the rows.
        linearLayout.addView(mJoinVipLayout);
        linearLayout.addView(mCouponLayout);
        linearLayout.addView(mDatumLayout);

        mGroupBuyLayout = new GroupLayoutView(this);
        mGroupBuyLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = DensityUtil.dp2px(10);
        mGroupBuyLayout.setLayoutParams(layoutParams1);
        mGroupBuyLayout.setVisibility(View.GONE);
        linearLayout.addView(mGroupBuyLayout);

        // Adds 10dp of bottom padding so the last visible row does not touch the tabs below.
        linearLayout.setPadding(0, 0, 0, DensityUtil.dp2px(10));
        return linearLayout;
    }

    protected abstract int getTopLayoutRes();

    protected abstract void initTopLayout();

    protected abstract int getTitleRes();

    /**
     * Hook: a subclass returning false keeps showSalesLayout from passing coupons to the coupon
     * strip.
     */
    protected boolean shouldShowSalesLayout() {
        return true;
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener((view, action, extra) -> {
            // Only action value 2 is handled; it closes the screen.
            if (action == 2) {
                finish();
            }
        });
        // Star and share only send a request. The outcome returns later through showStarResult and
        // share.
        mStarIv.setOnClickListener(view -> {
            if (checkLogin()) {
                mPresenter.handleStar();
            }
        });
        mShareIv.setOnClickListener(view -> {
            if (checkLogin()) {
                mPresenter.getShareInfo();
            }
        });
        mJoinVipLayout.setJoinVipClickListener(v -> {
            if (checkLogin()) {
                // Opens the membership center route through ARouter after a login check.
                ARouter.getInstance().build("/user/membercenter").navigation();
            }
        });
        mCouponLayout.setCouponImgClickListener(couponBeans -> {
            if (checkLogin()) {
                if (mCollectCouponDialog == null) {
                    mCollectCouponDialog = new CouponSelectDialog(DetailActivity.this).setCoupons(couponBeans)
                            .setOnCouponSelectListener((index, couponBean) -> mPresenter.handleCouponCollect(index, couponBean));
                }
                mCollectCouponDialog.show();
            }
        });
        // Joining from the group-buy block passes that group's code straight to the subclass's
        // onJoinGroup.
        mGroupBuyLayout.setOnJoinGroupListener((type, code) -> {
            if (checkLogin()) {
                onJoinGroup(code);
            }
        });
        // Shows the list of ongoing groups without a login check; the check happens when a list
        // item is chosen.
        mGroupBuyLayout.setOnGroupBuyClickListener(bean -> {
            showSpellDialog(bean);
        });
        // Forwards to the bottom buy button, so whatever listener the subclass put on
        // getBottomBuyTextView also handles single purchase.
        mSingleBuyTv.setOnClickListener(view -> mBottomBuyTv.performClick());
        mGroupBuyTv.setOnClickListener(view -> {
            if (checkLogin()) {
                // Passes 0 as the group id when the bottom bar starts a group, rather than an id
                // picked from the list.
                onJoinGroup(0);
            }
        });
        mDatumLayout.setDatumClickListener(name -> {
            if (checkLogin()) {
                new CourseDatumDialog(DetailActivity.this).setName(name).show();
            }
        });
    }

    /**
     * Does nothing when the list is null or empty. Otherwise it builds a fresh dialog on each call
     * and replaces mGroupDialog. Picking an item dismisses the dialog whether or not the login
     * check passes.
     */
    private void showSpellDialog(GroupBuyBean bean) {
        List<GroupItemBean> groupList = bean.getGroupList();
        if (groupList != null && groupList.size() > 0) {
            mGroupDialog = DialogFactory.createOptionPopup(this)
                    .setTitleRes(R.string.common_group_buy_doing);
            GroupItemAdapter adapter = new GroupItemAdapter(this);
            adapter.addAll(groupList);
            adapter.setJoinGroupListener(spell -> {
                if (checkLogin()) {
                    onJoinGroup(spell);
                }
                mGroupDialog.dismiss();
            });
            mGroupDialog.getRecyclerView().setAdapter(adapter);
            mGroupDialog.show();
        }
    }

    protected abstract void onJoinGroup(int groupId);

    @Override
    public void share(ShareInfo shareInfo) {
        // A null share info is ignored, so the presenter can call this without checking.
        if (shareInfo == null) {
            return;
        }
        ShareHelper.ShareCallback shareCallback = new ShareHelper.ShareCallback(this);
        ShareHelper.getInstance().share(this, shareInfo, shareCallback);
    }

    @Override
    public void showStarResult(boolean isStar) {
        // Swaps the star icon between its filled and empty drawables based on the presenter's
        // result.
        mStarIv.setImageResource(isStar ? R.drawable.common_star_after : R.drawable.common_star);
    }

    /**
     * 底部购买按钮
     */
    public TextView getBottomBuyTextView() {
        return mBottomBuyTv;
    }

    /**
     * The first call creates the adapter with titles and fragments. Later calls replace only the
     * fragments, so the titles from the first call stay. The adapter is reattached and the tabs
     * are rebound on every call.
     */
    public void setBottomLayout(List<String> titles, List<Fragment> fragments) {
        if (mPagerAdapter == null) {
            mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, titles);
        } else {
            mPagerAdapter.setFragmentList(fragments);
        }
        mViewPager.setAdapter(mPagerAdapter);
        mCoordinatorTabLayout.setBackEnable(true).setupWithViewPager(mViewPager);
    }

    @Override
    public void handleCouponCollect(int index, int couponId) {
        showToastMsg(R.string.common_collect_success);
        // Precondition: a coupon tap has already created mCollectCouponDialog, since it is used
        // here without a null check.
        mCollectCouponDialog.updateCoupon(index, couponId);
    }

    /**
     * 选择TAB
     */
    public void selectPage(int index) {
        // Moves both the tab indicator and the pager so they stay in step.
        mCoordinatorTabLayout.selectTab(index);
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void showLoadView() {
        multipleStatusView.showLoading();
    }

    @Override
    public void showNoNetWork() {
        multipleStatusView.showNoNetwork();
    }

    @Override
    public void showNoData() {
        multipleStatusView.showEmpty();
    }

    @Override
    public void showErrorData() {
        multipleStatusView.showError();
    }

    @Override
    public void confirmOrder(int productId, boolean isVip, int productType, int productPrice) {
        // Packs the order into the bundle keys read by the /order/again route. isVip is stored
        // under need_address unchanged.
        Bundle bundle = new Bundle();
        bundle.putInt("shop_type", productType);
        bundle.putInt("shop_id", productId);
        bundle.putInt("shop_price", productPrice);
        bundle.putBoolean("need_address", isVip);
        // The loading view opened here is closed by CloseLoadingCallback when navigation arrives
        // or is interrupted.
        showLoadV();
        ARouter.getInstance().build("/order/again").with(bundle)
                .navigation(this, new CloseLoadingCallback(this));
    }

    @Override
    public void confirmOrder(int productId, int productType, boolean isVip, int productPrice, int spellGroupId, int spellId) {
        Bundle bundle = new Bundle();
        bundle.putInt("shop_type", productType);
        bundle.putInt("shop_id", productId);
        bundle.putInt("shop_price", productPrice);
        bundle.putInt("shop_spell_id", spellGroupId);
        bundle.putInt("shop_group_id", spellId);
        bundle.putBoolean("need_address", isVip);
        showLoadV();
        ARouter.getInstance().build("/order/again").with(bundle)
                .navigation(this, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        closeLoadV();
                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {
                        super.onInterrupt(postcard);
                        closeLoadV();
                    }
                });
    }

    /**
     * Holds the activity only through a WeakReference, so a pending navigation callback does not
     * keep it in memory. It posts closeLoadV to the UI thread and skips it when the activity has
     * been collected.
     */
    public static  class CloseLoadingCallback  extends NavCallback {
        private WeakReference<DetailActivity> activityRef;

        public CloseLoadingCallback(DetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onArrival(Postcard postcard) {
            closeLoading();
        }

        @Override
        public void onInterrupt(Postcard postcard) {
            super.onInterrupt(postcard);
            closeLoading();
        }

        private void closeLoading() {
            DetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.closeLoadV();
                    }
                });
            }
        }
    }

    @Override
    public void postResult() {
        // Marks the result as RESULT_OK for the screen that started this one.
        setResult(RESULT_OK);
    }

    @Override
    public void showSalesLayout(List<CouponBean> couponBeans, int productPrice, int vipPrice, boolean isVip, int productType, GroupBuyBean groupBuyBean, boolean isRepeat) {
        if (shouldShowSalesLayout()) {
            mCouponLayout.setCoupons(couponBeans, productPrice, vipPrice, isVip);
        }
        // The group buy is hidden when repeat buying is blocked, when there is no bean, or when a
        // nonzero end time in seconds has passed. For example, end_time 1000 with the clock at
        // 1500 s hides it, while end_time 0 counts as open-ended and keeps it.
        if ((isRepeat && !canRepeatBuy()) || groupBuyBean == null || (groupBuyBean.getEnd_time() <= System.currentTimeMillis() / 1000 && groupBuyBean.getEnd_time() != 0)) {
            mGroupBuyLayout.setVisibility(View.GONE);
            // The membership prompt is only offered when productType is 1.
            if (productType == 1) {
                mJoinVipLayout.showVipDiscount(isVip, productPrice, vipPrice);
            }
        } else {
            mJoinVipLayout.setVisibility(View.GONE);
            mGroupBuyLayout.bindGroupBuy(groupBuyBean);
            groupCountDownHandler = new GroupCountdownHandler(this);
            groupCountDownHandler.sendEmptyMessage(22);
        }
    }

    public abstract boolean canRepeatBuy();

    @Override
    public void showDatumLayout(String name, int id) {
        // The materials row appears only with a non-empty name and a nonzero id.
        if (TextUtils.isEmpty(name) || id == 0) {
            mDatumLayout.setVisibility(View.GONE);
        } else {
            mDatumLayout.setVisibility(View.VISIBLE);
            mDatumLayout.setData(name);
        }
    }

    /**
     * Reads the clock once per tick in milliseconds and hands the same value to the group block
     * and to any open group dialog.
     */
    private void updateGroupBuy() {
        long curTime = System.currentTimeMillis();
        mGroupBuyLayout.updateCountdown(curTime);
        updateShowingGroupItem(curTime);
    }

    /**
     * Only rows currently laid out in the RecyclerView are updated, and each child is cast to
     * GroupItemView. Rows scrolled into view later pick up the time on the next tick.
     */
    public void updateShowingGroupItem(long time) {
        if (mGroupDialog != null && mGroupDialog.isShowing()) {
            RecyclerView recyclerView = mGroupDialog.getRecyclerView();
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                GroupItemView groupItemView = (GroupItemView) recyclerView.getChildAt(i);
                groupItemView.updateCountdown(time);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (groupCountDownHandler != null) {
            // Removing all pending messages ends the one-second loop, since handleMessage only
            // reschedules itself.
            groupCountDownHandler.removeCallbacksAndMessages(null);
            groupCountDownHandler = null;
        }
    }

    @Override
    public void showNormalBuyLayout() {
        // Plain purchase shows only the single bottom buy button.
        mBottomBuyTv.setVisibility(View.VISIBLE);
        mGroupBuyTv.setVisibility(View.GONE);
        mSingleBuyTv.setVisibility(View.GONE);
    }

    /**
     * 底部栏 拼团
     */
    @Override
    public void showGroupBottomLayout(int normalPrice, int groupPrice) {
        // Group mode hides the plain button and shows single-buy and group-buy buttons. Each
        // button's label is filled with its price as formatted by PriceUtil.getCommonPrice.
        mBottomBuyTv.setVisibility(View.GONE);
        mGroupBuyTv.setVisibility(View.VISIBLE);
        mSingleBuyTv.setVisibility(View.VISIBLE);
        mSingleBuyTv.setText(getString(R.string.common_single_buy_format, PriceUtil.getCommonPrice(normalPrice)));
        mGroupBuyTv.setText(getString(R.string.common_group_buy_format, PriceUtil.getCommonPrice(groupPrice)));
    }

    /**
     * Drives the countdown loop. Each message 22 refreshes the countdowns and schedules the next
     * one 1000 ms later. The loop stops when the activity is collected, because nothing is
     * rescheduled then. Other message codes are ignored.
     */
    public static class GroupCountdownHandler extends Handler {
        private WeakReference<DetailActivity> activityRef;

        public GroupCountdownHandler(DetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 22) {
                DetailActivity activity = activityRef.get();
                if (activity != null) {
                    activity.updateGroupBuy();
                    sendEmptyMessageDelayed(22, 1000);
                }
            }
        }
    }
}
