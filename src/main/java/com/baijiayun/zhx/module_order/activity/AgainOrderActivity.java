/*
 * Shows the confirmation screen for buying one course, book or library item again and submits the
 * order. processLogic reads the intent extras, asks the presenter to build the layout for the shop
 * type, then requests the page data; the view callbacks implemented here fill in prices, coupons,
 * address and group-buy details. The layout methods insert views into mShopContainerLl at index 0
 * and are the only places that look up mShopIv, mTitleTv and mPriceTv, so the content callbacks
 * depend on a layout having been built first. Submitting calls postOrder with group-buy IDs only
 * when a spell ID was supplied, and an RxBus order message with action 333 closes the screen.
 */
package com.baijiayun.zhx.module_order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_order.R;
import com.baijiayun.zhx.module_order.bean.CouponInfoBean;
import com.baijiayun.zhx.module_order.bean.ShopInfoBean;
import com.baijiayun.zhx.module_order.mvp.contract.AgainOrderContract;
import com.baijiayun.zhx.module_order.mvp.presenter.AgainOrderPresenter;
import com.baijiayun.zhx.module_order.view.SelectCouponDialog;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.api2.ClassTypeNames;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupUserItem;
import com.nj.baijiayun.module_common.groupbuy.widget.GroupUserLayout;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 再次购买
 */
@Route(path = "/order/again")
public class AgainOrderActivity extends BjyMvpActivity<AgainOrderContract.IAgainOrderPresenter> implements AgainOrderContract.IAgainOrderView {
    /**
     * Sentinel used as the default for the spell and group ID extras; comparing spellId against it
     * chooses between the plain and the group-buy paths.
     */
    public static final int INVALID = -1;
    /**
     * Request code for the address picker; onActivityResult only accepts results carrying this
     * code.
     */
    private static final int REQ_SELECT_ADDRESS = 23;
    private TopBarView mTopBarView;
    private int mShopId;
    private TextView mShopTypeTv;
    private ImageView mShopIv;
    private TextView mTitleTv;
    private TextView mTeacherNameTv;
    private TextView mCourseTypeTv;
    private LinearLayout mShopContainerLl;
    private TextView mProductCountTv;
    private TextView mProductPriceTv;
    private RelativeLayout mSalesDiscountRl;
    private RelativeLayout mVipDiscountRl;
    private TextView mVipDiscountTv;
    private LinearLayout mVipLl;
    private TextView mJoinVipTv;
    private TextView mVipDescTv;
    private TextView mSalesDiscountTv;
    private TextView mSalesNameTv;
    private TextView mPriceTv;
    private TextView mPayPriceTv;
    private CheckBox mDefaultCb;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private TextView mAddressDetailTv;
    private TextView mCouponSizeTv;
    private TextView mCouponPriceTv;
    private TextView mCouponNoCanUse;
    private GroupUserLayout mGroupUserLayout;
    private ImageView mSelectCouponIv;
    private TextView mPostOrderTv;
    private int mShopType;
    private SelectCouponDialog selectCouponDialog;
    private ImageView mAddressIv;
    private TextView mNewAddressTv;
    private View mAddressLayout;
    private View mGroupInfoLayout;
    private TextView mGroupStatusTv;
    private TextView mGroupDescTv;

    //拼团ID
    private int spellId;
    //参团ID
    private int groupId;

    /**
     * Read from the "need_address" extra; it decides whether the address section is inflated and
     * is passed through to postOrder.
     */
    private boolean needAddress;

    @Override
    protected AgainOrderContract.IAgainOrderPresenter onCreatePresenter() {
        return new AgainOrderPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Only views in the base layout are bound here; the item views, group views and address
        // views stay null until the matching show*Layout or inflateAddressLayout call adds their
        // layouts.
        setContentView(R.layout.order_againorder_layout);
        mTopBarView = getViewById(R.id.top_bar_view);
        mShopContainerLl = getViewById(R.id.ll_shop_container);
        mShopTypeTv = getViewById(R.id.tv_shop_type);
        mProductCountTv = getViewById(R.id.tv_product_count);
        mProductPriceTv = getViewById(R.id.tv_product_price);
        mSalesDiscountRl = getViewById(R.id.rl_sales_discount);
        mSalesDiscountTv = getViewById(R.id.tv_sales_discount);
        mSalesNameTv = getViewById(R.id.tv_sales_name);
        mVipDiscountRl = getViewById(R.id.rl_vip_discount);
        mVipDiscountTv = getViewById(R.id.tv_vip_discount);
        mVipLl = getViewById(R.id.ll_vip);
        mVipDescTv = getViewById(R.id.tv_vip_desc);
        mJoinVipTv = getViewById(R.id.tv_join_vip);
        mCouponSizeTv = getViewById(R.id.tv_coupon_size);
        mCouponPriceTv = getViewById(R.id.tv_coupon_price);
        mCouponNoCanUse = getViewById(R.id.tv_coupon_no_can_use);
        mSelectCouponIv = getViewById(R.id.iv_coupon_select);
        mPayPriceTv = getViewById(R.id.tv_pay_price);
        mPostOrderTv = getViewById(R.id.tv_post_order);
    }

    @Override
    protected void registerListener() {
        // A spell ID other than -1 means a group-buy order, so the spell and group IDs go to the
        // longer postOrder overload; otherwise the plain overload is used.
        mPostOrderTv.setOnClickListener(view -> {
            if (spellId != INVALID) {
                mPresenter.postOrder(mShopId, mShopType, needAddress, spellId, groupId);
            } else {
                mPresenter.postOrder(mShopId, mShopType, needAddress);
            }
        });
        mTopBarView.setListener((v, action, extra) -> {
            // Only top-bar action 2 closes the screen; other actions are ignored.
            if (action == 2) {
                finish();
            }
        });

        // Action type 333 is the same code payFinished posts, so any such message on the bus
        // closes this screen, including the one this activity posts itself.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage xOrderMessage) throws Exception {
                handleOrderMessage(xOrderMessage);
            }

            public void handleOrderMessage(RxOrderMessage xOrderMessage) throws Exception {
                if (xOrderMessage.getActionType() == 333) {
                    finish();
                }
            }
        });

        mSelectCouponIv.setOnClickListener(v -> mPresenter.showCouponDialog());

        mJoinVipTv.setOnClickListener(v -> {
            ARouter.getInstance().build("/user/membercenter").navigation();
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Missing extras fall back to 0 for shop ID and type, INVALID for the spell and group IDs,
        // and false for need_address.
        mShopId = getIntent().getIntExtra("shop_id", 0);
        mShopType = getIntent().getIntExtra("shop_type", 0);
        spellId = getIntent().getIntExtra("shop_spell_id", INVALID);
        groupId = getIntent().getIntExtra("shop_group_id", INVALID);
        needAddress = getIntent().getBooleanExtra("need_address", false);
        // The layout is requested before the page data because showContent and the show*Content
        // methods write into views that only the layout methods look up.
        mPresenter.showShopLayout(mShopType);
        mPresenter.getPageInfo(mShopId, needAddress, mShopType, spellId, groupId);
    }

    @Override
    public void showContent(ShopInfoBean shopInfoBean) {
        // Quantity is fixed at 1, so the same formatted price goes to both the product total and
        // the item price.
        String price = PriceUtil.getCommonPrice(shopInfoBean.getPrice());
        mProductPriceTv.setText(price);
        mProductCountTv.setText("1");
        mPriceTv.setText(price);

        showSalesLayout(shopInfoBean);
    }

    private void showSalesLayout(ShopInfoBean shopInfoBean) {
        // Group-buy pricing replaces VIP pricing: the VIP rows are hidden and the pay price is
        // price minus spell discount, e.g. price 5000 with discount 1000 formats
        // getCommonPrice(4000).
        boolean isSpell = shopInfoBean.isSpell();
        if (isSpell) {
            mVipLl.setVisibility(View.GONE);
            mVipDiscountRl.setVisibility(View.GONE);
            mSalesDiscountRl.setVisibility(View.VISIBLE);
            mSalesDiscountTv.setText(getString(R.string.order_discount_format, PriceUtil.getCommonPrice(shopInfoBean.getSpell_discout())));
            mSalesNameTv.setText(R.string.common_group_buy);
            mPayPriceTv.setText(PriceUtil.getCommonPrice(shopInfoBean.getPrice() - shopInfoBean.getSpell_discout()));
        } else {
            mSalesDiscountRl.setVisibility(View.GONE);
            // Both flags are ints where only 1 counts as true; any other value is treated as
            // false.
            boolean isVip = shopInfoBean.getUser_is_vip() == 1;
            boolean showVip = shopInfoBean.getIs_setvip() == 1;

            // With VIP pricing enabled, VIP users see the discount row and everyone else sees the
            // join-VIP prompt; without it both are hidden.
            if (showVip) {
                mVipLl.setVisibility(isVip ? View.GONE : View.VISIBLE);
                mVipDiscountRl.setVisibility(isVip ? View.VISIBLE : View.GONE);
            } else {
                mVipDiscountRl.setVisibility(View.GONE);
                mVipLl.setVisibility(View.GONE);
            }

            // The VIP texts are filled even when their rows are hidden. VIP users pay the
            // vip_price field directly rather than price minus vip_discout.
            String vip_price = PriceUtil.getCommonPrice(shopInfoBean.getVip_discout());
            mVipDescTv.setText(getString(R.string.common_vip_discount_desc, vip_price));
            mVipDiscountTv.setText(getString(R.string.order_discount_format, vip_price));
            mPayPriceTv.setText(PriceUtil.getCommonPrice(isVip ? shopInfoBean.getVip_price() : shopInfoBean.getPrice()));
        }
    }

    @Override
    public void showCouponSelectDialog(CouponInfoBean couponInfoBean, CouponInfoBean.CouponBean selectedCouponBean) {
        // A new dialog is built on each request, preloaded with the current selection; the chosen
        // coupon goes back to the presenter through handleSelectCoupon.
        selectCouponDialog = new SelectCouponDialog()
                .setCouponInfoBean(couponInfoBean)
                .setSelectedCoupon(selectedCouponBean)
                .setOnCouponSelectDialogListener(new SelectCouponDialog.OnCouponSelectDialogListener() {
                    @Override
                    public void onCouponItemSelected(CouponInfoBean.CouponBean couponBean) {
                        mPresenter.handleSelectCoupon(couponBean);
                    }
                });
        selectCouponDialog.show(getSupportFragmentManager(), "couponDialog");
    }

    @Override
    public void showCouponDiscount(int price) {
        mCouponPriceTv.setVisibility(View.VISIBLE);
        // The coupon amount is shown in the same discount format as the sales and VIP rows.
        mCouponPriceTv.setText(getString(R.string.order_discount_format, PriceUtil.getCommonPrice(price)));
    }

    @Override
    public void showPayPrice(int payPrice) {
        mPayPriceTv.setText(PriceUtil.getCommonPrice(payPrice));
    }

    @Override
    public void payFinished(int price, int shopType) {
        showShortToast(getString(R.string.order_buy_success));
        // The 333 message carries shop type and price; this activity's own subscriber also
        // receives it and calls finish.
        RxBus.getInstanceBus().post(new RxOrderMessage(333, shopType, price));
        finish();
    }

    @Override
    public void startPayActivity(String orderNumber, int payPrice, String shopType) {
        Intent intent = new Intent(this, PayOrderActivity.class);
        intent.putExtra("orderNum", orderNumber);
        intent.putExtra("orderPrice", payPrice);
        // shopType arrives as a String and is parsed here, so a non-numeric value throws
        // NumberFormatException before the pay screen starts.
        intent.putExtra("shopType", Integer.parseInt(shopType));
        startActivity(intent);
    }

    @Override
    public void hideCouponDiscount() {
        mCouponPriceTv.setVisibility(View.GONE);
    }

    @Override
    public void showCouponInfo(int usable, int notUsable) {
        // With usable coupons the count is shown; with none, the coupon amount is hidden and the
        // "no usable coupon" text appears with a 10dp end margin.
        if (usable != 0) {
            mCouponSizeTv.setText(getString(R.string.order_usable_coupon_format, usable));
            mCouponSizeTv.setVisibility(View.VISIBLE);
        } else {
            mCouponPriceTv.setVisibility(View.GONE);
            mCouponNoCanUse.setText(R.string.order_no_usable_coupon);
            ((RelativeLayout.LayoutParams) mCouponNoCanUse.getLayoutParams()).setMarginEnd(DensityUtil.dp2px(10));
            mCouponNoCanUse.setVisibility(View.VISIBLE);
        }
        // The select arrow is hidden only when both counts are zero; usable 0 and notUsable 2
        // still leaves it visible.
        mSelectCouponIv.setVisibility(usable + notUsable == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCourseContent(ShopInfoBean shopInfoBean) {
        // Courses use cover, title, teacher and course type, while books and library items use img
        // and name; mTeacherNameTv and mCourseTypeTv are only bound by showCourseLayout.
        GlideManager.getInstance().setCommonPhoto(mShopIv, this, shopInfoBean.getCourse_cover());
        mTitleTv.setText(shopInfoBean.getTitle());
        mTeacherNameTv.setText(getString(R.string.common_teacher_pre, shopInfoBean.getTeacher_name()));
        mCourseTypeTv.setText(ClassTypeNames.typeName(shopInfoBean.getCourse_type()));
        mShopTypeTv.setText(R.string.order_shop_course);
    }

    @Override
    public void showBooksContent(ShopInfoBean shopInfoBean) {
        GlideManager.getInstance().setCommonPhoto(mShopIv, this, shopInfoBean.getImg());
        mTitleTv.setText(shopInfoBean.getName());
        mShopTypeTv.setText(R.string.order_shop_books);
    }

    @Override
    public void showLibraryContent(ShopInfoBean shopInfoBean) {
        GlideManager.getInstance().setCommonPhoto(mShopIv, this, shopInfoBean.getImg());
        mTitleTv.setText(shopInfoBean.getName());
        mShopTypeTv.setText(R.string.order_shop_library);
    }

    @Override
    public void showBooksLayout() {
        // Books reuse the library layout and always get an address section. When needAddress is
        // also true, showLibraryLayout has already inflated it, and this second call only resets
        // the empty-address look.
        showLibraryLayout();
        inflateAddressLayout();
    }

    @Override
    public void showCourseLayout() {
        // The item view goes in at index 0 and the group and address views are inserted at index 0
        // after it. From top to bottom the order is therefore address, group info, then item.
        View view = LayoutInflater.from(this).inflate(R.layout.order_layout_shop_course, null);
        mShopContainerLl.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The inflated view is attached by this point, so the activity-level lookup finds its
        // children.
        mShopIv = getViewById(R.id.iv_shop);
        mCourseTypeTv = getViewById(R.id.tv_course_type);
        mTitleTv = getViewById(R.id.tv_title);
        mTeacherNameTv = getViewById(R.id.tv_teacher_name);
        mPriceTv = getViewById(R.id.tv_price);
        handleGroupLayout();
        if (needAddress) {
            inflateAddressLayout();
        }
    }

    @Override
    public void showLibraryLayout() {
        View view = LayoutInflater.from(this).inflate(R.layout.order_layout_shop_library, null);
        mShopContainerLl.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mShopIv = getViewById(R.id.iv_shop);
        mTitleTv = getViewById(R.id.tv_title);
        mPriceTv = getViewById(R.id.tv_price);
        handleGroupLayout();
        if (needAddress) {
            inflateAddressLayout();
        }
    }

    @Override
    public void showEmptyAddress(boolean isEmpty) {
        // Enables clicking the address section. An empty address shows the add icon and the
        // new-address text, while the detail views go INVISIBLE so they keep their space.
        mAddressLayout.setEnabled(true);
        mDefaultCb.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        mNameTv.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        mPhoneTv.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        mAddressDetailTv.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        mAddressIv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        mNewAddressTv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void handleGroupLayout() {
        // Group views exist only on the spell path; otherwise mGroupUserLayout and the group text
        // views stay null and showGroupInfo cannot run.
        if (spellId != INVALID) {
            mGroupInfoLayout = LayoutInflater.from(this).inflate(R.layout.common_layout_group_info, null);
            mGroupStatusTv = mGroupInfoLayout.findViewById(R.id.tv_group_status);
            mGroupDescTv = mGroupInfoLayout.findViewById(R.id.tv_group_desc);
            mGroupUserLayout = mGroupInfoLayout.findViewById(R.id.group_user_layout);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DensityUtil.dp2px(10);
            mShopContainerLl.addView(mGroupInfoLayout, 0, layoutParams);
        }
    }

    private void inflateAddressLayout() {
        // The section is inflated once per activity and starts disabled until showEmptyAddress or
        // showAddress enables it. A tap opens the address picker for a result under
        // REQ_SELECT_ADDRESS.
        if (mAddressLayout == null) {
            mAddressLayout = LayoutInflater.from(this).inflate(R.layout.order_layout_address, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DensityUtil.dp2px(10);
            mShopContainerLl.addView(mAddressLayout, 0, layoutParams);
            mDefaultCb = getViewById(R.id.cb_default);
            mNameTv = getViewById(R.id.tv_name);
            mPhoneTv = getViewById(R.id.tv_phone);
            mAddressDetailTv = getViewById(R.id.tv_address_detail);
            mAddressIv = getViewById(R.id.iv_address);
            mNewAddressTv = getViewById(R.id.tv_new_address);
            mAddressLayout.setEnabled(false);
            mAddressLayout.setOnClickListener(v -> ARouter.getInstance()
                    .build("/public/address")
                    .withString("select_address", "anyString")
                    .navigation(AgainOrderActivity.this, REQ_SELECT_ADDRESS));
        }
        // Every call, first or repeat, resets the section to the empty-address look.
        mDefaultCb.setVisibility(View.INVISIBLE);
        mNameTv.setVisibility(View.INVISIBLE);
        mPhoneTv.setVisibility(View.INVISIBLE);
        mAddressDetailTv.setVisibility(View.INVISIBLE);
        mAddressIv.setVisibility(View.VISIBLE);
        mNewAddressTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddress(AddressBean addressBean) {
        // A hidden name view signals the empty state, so the section is switched to its filled
        // look before the texts are written.
        if (mNameTv.getVisibility() != View.VISIBLE) {
            showEmptyAddress(false);
        }
        mAddressLayout.setEnabled(true);
        // The default checkbox only displays whether the address is the default; it is disabled so
        // taps don't change it.
        mDefaultCb.setEnabled(false);
        mDefaultCb.setChecked(addressBean.isDefault());
        mNameTv.setText(addressBean.getUser_name());
        // The mobile number is shown in its masked form from StringUtils.
        mPhoneTv.setText(StringUtils.getEncryptPhoneNum(addressBean.getMobile()));
        mAddressDetailTv.setText(addressBean.getFullAddress());
    }

    @Override
    public void showAddressEmptyToast() {
        showToastMsg(R.string.order_no_address_tip);
    }

    @Override
    public void refresh() {
        // The coupon views are hidden before reloading with the same parameters as the first load.
        mCouponSizeTv.setVisibility(View.GONE);
        mCouponPriceTv.setVisibility(View.GONE);
        mPresenter.getPageInfo(mShopId, needAddress, mShopType, spellId, groupId);
    }

    @Override
    public void showGroupInfo(List<GroupUserItem> items, int total) {
        mGroupUserLayout.setUsers(items, total);
        // Only a group ID of 0 selects the launch-group texts; any other value, including the -1
        // default, selects the join-group texts.
        if (groupId == 0) {
            mGroupStatusTv.setText(R.string.common_group_status_launch);
            mGroupDescTv.setText(R.string.common_group_launch_tip);
        } else {
            mGroupStatusTv.setText(R.string.common_group_status_join);
            mGroupDescTv.setText(R.string.common_group_join_tip);
        }
    }

    @Override
    public void loadingFail() {
        // A failed page load closes the screen rather than showing an error state.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the address request are handled, and a missing "address" parcel is
        // ignored.
        if (requestCode == REQ_SELECT_ADDRESS && resultCode == RESULT_OK) {
            AddressBean addressBean = data.getParcelableExtra("address");
            if (addressBean != null) {
                mPresenter.handleSelectAddress(addressBean);
            }
        }
    }
}
