/*
 * Builds the user-center screen: it inflates the layout, binds the header widgets and the menu
 * rows, and then asks the presenter to load the user. The presenter answers through the view
 * callbacks, which switch the header between the logged-out, VIP and non-VIP states. Both
 * logged-in states fetch the balance through the model and HttpManager. RxBus subscriptions react
 * to notice, order and login events by changing the notice icon, reloading the user or balance, or
 * hiding the distribution rows. The presenter and model must exist, and views must be bound before
 * listeners are attached, before getUserInfo runs.
 */
package com.baijiayun.zhx.module_main.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.basic.utils.PriceUtil;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.MainUserBean;
import com.baijiayun.zhx.module_main.mvp.contract.UserMainContract;
import com.baijiayun.zhx.module_main.mvp.module.MainUserModel;
import com.baijiayun.zhx.module_main.mvp.presenter.UserMainPresenter;
import com.baijiayun.zhx.module_main.view.UserItemView;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.fragment.LazyCommonFragment;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.helper.CommonPrefs;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.taskbean.RxLoginBean;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.module_common.widget.MultiplesSuffixesTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 用户中心
 */
public class UserMainFragment extends LazyCommonFragment implements UserMainContract.IUserMainView {
    /**
     * Header widgets, bound in initHeadLayout; their visibility is switched by showNoLoginView,
     * showVipView and showNoneVipView.
     */
    private ImageView mUserHeadImg;
    private TextView mUserMainTxt;
    private ImageView mUserVipImg;
    private ImageView mUserNextImg;
    private TextView mUserVipTxt;
    private LinearLayout mJoinVipLayout;
    private ConstraintLayout mLoginLayout;
    private TextView mBalanceTv;
    private Button mReChargeBtn;

    //收藏
    private UserItemView mFavoriteView;
    //分销
    private UserItemView mDistributionView;
    //我的账户
    private UserItemView mAccountView;
    //下载
    private UserItemView mDownloadView;
    //订单
    private UserItemView mOrderView;
    //优惠券
    private UserItemView mCouponView;
    //学习卡
    private UserItemView mLearningCardView;
    //VIP会员
    private UserItemView mMemberView;
    //通知
    private UserItemView mNoticeView;
    //地址
    private UserItemView mAddressView;
    //设置
    private UserItemView mSettingsView;
    //资料库
    private UserItemView mLibraryView;
    //推广展位申请
    private UserItemView mPromotionView;
    //我的社群
    private UserItemView mCommunityView;
    //我的服务
    private UserItemView mServiceView;
    //资金中心
    private UserItemView mBalanceView;
    //分销中心下的分割线
    private LinearLayout mLinearSeparationDistribution;
    //我的账户下的分割线
    private LinearLayout mLinearSeparationAccount;
    /**
     * Padding view for the status bar; it is looked up and its visibility set in both
     * onCreateViewLazy and initView.
     */
    private View fake_status_bar;
    /**
     * Prefix label shown before the balance; its text is set to "我的" each time a balance request
     * succeeds.
     */
    private MultiplesSuffixesTextView tvBalancePrefix;

    /**
     * Created in onCreateViewLazy with this fragment as its view, so its callbacks land in the
     * show* and dataSuccess methods below.
     */
    private UserMainContract.IUserMainPresenter mPresenter;
    /**
     * Supplies the balance request observable used by requestBalance.
     */
    private MainUserModel mModel;

    @Override
    public boolean isLazyFragment() {
        return false;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // The layout must be set before any getViewById lookup, or every lookup below would find
        // nothing.
        setContentView(R.layout.main_usermain_layout);
        fake_status_bar = getViewById(R.id.fake_status_bar);
        // The fake status bar is shown only below API 23 (Android 6.0) and hidden from 6.0 up;
        // initView repeats this check with the same result.
        if (Build.VERSION.SDK_INT >= 23) {//6.0及以上
            fake_status_bar.setVisibility(View.GONE);
        } else {
            fake_status_bar.setVisibility(View.VISIBLE);
        }
        // Presenter and model are created before getUserInfo, because a presenter callback such as
        // showVipView calls requestBalance, which reads mModel.
        mPresenter = new UserMainPresenter(this);
        mModel = new MainUserModel();
        initView();
        // Must run after initView, since it attaches click listeners to the header and row views
        // that initView binds.
        registerListener();
        //获取用户信息
        mPresenter.getUserInfo();
        //初始化用户数据
        mPresenter.initUserData();
    }

    /**
     * Sends mModel.getBalance() through HttpManager.commonRequest; success writes the formatted
     * balance into the header, failure only shows a toast. Called from both logged-in header
     * states and from order events with action type 333.
     */
    private void requestBalance() {
        HttpManager.getInstance().commonRequest(mModel.getBalance(), new BJYNetObserver<BaseResult<MainUserBean>>() {
            @Override
            public void onSuccess(BaseResult<MainUserBean> result) {
                handleBalance(result);
            }

            private void handleBalance(BaseResult<MainUserBean> result) {
                // The int balance is formatted by PriceUtil.getCommonPrice and inserted into the
                // main_my_balance string resource; the code expects getData() to be present on
                // success.
                int balance = result.getData().getBalance();
                tvBalancePrefix.setTextWithNotNeedImage("我的");
                mBalanceTv.setText(getString(R.string.main_my_balance, PriceUtil.getCommonPrice(balance)));
            }

            @Override
            public void onFail(ApiException e) {
                // On failure the balance text keeps whatever it showed before; only a
                // network-error toast appears.
                showToastMsg(AppUtils.getContext().getResources().getString(R.string.common_network_error));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onPreRequest() {
            }

            @Override
            public void onSubscribe(Disposable d) {
            }
        });
    }

    /**
     * Repeats the status-bar check, then binds the header before the rows; both groups must be
     * bound before registerListener attaches their listeners.
     */
    @Override
    public void initView() {
        super.initView();
        fake_status_bar = getViewById(R.id.fake_status_bar);
        if (Build.VERSION.SDK_INT >= 23) {//6.0及以上
            fake_status_bar.setVisibility(View.GONE);
        } else {
            fake_status_bar.setVisibility(View.VISIBLE);
        }
        initHeadLayout();
        initUserItems();
    }

    private void initHeadLayout() {
        mUserHeadImg = (ImageView) getViewById(R.id.user_head_img);
        mUserMainTxt = (TextView) getViewById(R.id.user_main_txt);
        mUserVipImg = (ImageView) getViewById(R.id.user_vip_img);
        mUserNextImg = (ImageView) getViewById(R.id.user_next_img);
        mUserVipTxt = (TextView) getViewById(R.id.user_vip_txt);
        mJoinVipLayout = (LinearLayout) getViewById(R.id.join_vip_layout);
        mLoginLayout = (ConstraintLayout) getViewById(R.id.cs_login);
        mBalanceTv = (TextView) getViewById(R.id.tv_balance);
        tvBalancePrefix = (MultiplesSuffixesTextView) getViewById(R.id.tv_balance_prefix);
        mReChargeBtn = (Button) getViewById(R.id.btn_recharge);
    }

    private void initUserItems() {
        // Each row is bound here and then given an ARouter path with setJumpPath; the shared
        // listener later receives that path when the row is tapped.
        mFavoriteView = (UserItemView) getViewById(R.id.favorite_view);
        mDistributionView = (UserItemView) getViewById(R.id.distribution_view);
        mAccountView = (UserItemView) getViewById(R.id.account_view);
        mDownloadView = (UserItemView) getViewById(R.id.download_view);
        mOrderView = (UserItemView) getViewById(R.id.order_view);
        mCouponView = (UserItemView) getViewById(R.id.coupon_view);
        mLearningCardView = (UserItemView) getViewById(R.id.learning_card_view);
        mMemberView = (UserItemView) getViewById(R.id.member_view);
        mNoticeView = (UserItemView) getViewById(R.id.notice_view);
        mAddressView = (UserItemView) getViewById(R.id.address_view);
        mSettingsView = (UserItemView) getViewById(R.id.settings_view);
        mLibraryView = (UserItemView) getViewById(R.id.library_view);
        mPromotionView = (UserItemView) getViewById(R.id.promotion_view);
        mCommunityView = (UserItemView) getViewById(R.id.community_view);
        mServiceView = (UserItemView) getViewById(R.id.service_view);
        mBalanceView = (UserItemView) getViewById(R.id.balance_view);
        // Divider lines under the distribution and account rows; they are always shown or hidden
        // together with those rows, in dataSuccess and for login type 99.
        mLinearSeparationDistribution = (LinearLayout)findViewById(R.id.linear_separation_distribution);
        mLinearSeparationAccount = (LinearLayout)findViewById(R.id.linear_separation_account);
        //收藏
        mFavoriteView.setJumpPath("/favorites/favorites");
        //分销中心
        mDistributionView.setJumpPath("/distribution/main");
        //我的账户
        mAccountView.setJumpPath("/distribution/account");
        //下载
        mDownloadView.setJumpPath("/down/downmager");
        //订单列表
        mOrderView.setJumpPath("/order/orderlist");
        //优惠券
        mCouponView.setJumpPath("/user/coupon");
        //学习卡
        mLearningCardView.setJumpPath("/user/learningcard");
        //vip会员
        mMemberView.setJumpPath("/user/membercenter");
        //消息通知
        mNoticeView.setJumpPath("/public/notice");
        //设置
        mSettingsView.setJumpPath("/user/set");
        //推广位
        mPromotionView.setJumpPath("/public/promotion");
        //服务中心
        mServiceView.setJumpPath("/community/myservice");
        //社群中心
        mCommunityView.setJumpPath("/community/mycommunity");
        //资金中心
        mBalanceView.setJumpPath("/balance/main");
        //资料库
        mLibraryView.setJumpPath("/library/mylibrary");
        //地址
        mAddressView.setJumpPath("/public/address");
        // Sets the first notice icon from the saved int "notice_type", which defaults to 0; only
        // the value 1 selects the new-notice drawable. Event 3301 later changes the same icon.
        mNoticeView.setImageResource((1 == CommonPrefs.getInt(mActivity, "notice_type", 0)) ? R.drawable.common_notice_new : R.drawable.common_notice);
    }


    @Override
    protected void registerListener() {
        super.registerListener();
        // Each subscription is registered with this fragment as its owner; the first one handles
        // notice messages.
        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer<RxMessageBean>() {
            @Override
            public void accept(RxMessageBean rxMessageBean) throws Exception {
                handleMessage(rxMessageBean);
            }

            private void handleMessage(RxMessageBean rxMessageBean) throws Exception {
                // Only message type 3301 is handled. An extras value of "1" shows the new-notice
                // icon; any other value, including null, shows the plain icon, because
                // "1".equals(null) is false.
                switch (rxMessageBean.getMessageType()) {
                    case 3301:
                        String isNew = rxMessageBean.getExtras();
                        boolean isNewNotice = "1".equals(isNew);
                        mNoticeView.setImageResource(isNewNotice ? R.drawable.common_notice_new : R.drawable.common_notice);
                        break;
                }
            }
        });
        // Two separate subscribers each receive every RxOrderMessage. Action 333 with shop type 5
        // reloads user info here and the balance below; action 333 with, say, shop type 2 only
        // reloads the balance.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage rxOrderMessage) throws Exception {
                handleOrderMessage(rxOrderMessage);
            }

            private void handleOrderMessage(RxOrderMessage rxOrderMessage) throws Exception {
                if (rxOrderMessage.getActionType() == 333 && rxOrderMessage.getShopType() == 5)
                    mPresenter.updateUserInfo();
            }
        });
        // Every action-333 order message refreshes the balance, whatever its shop type.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage rxOrderMessage) throws Exception {
                handleOrderMessage(rxOrderMessage);
            }

            private void handleOrderMessage(RxOrderMessage rxOrderMessage) throws Exception {
                if (rxOrderMessage.getActionType() == 333)
                    requestBalance();
            }
        });

        // Login type 99 hides the distribution and account rows with their dividers; type 1002
        // reloads user info; all other types are ignored. A later dataSuccess with a nonzero
        // distributor flag shows the rows again.
        RxBus.getInstanceBus().registerRxBus(this, RxLoginBean.class, new Consumer<RxLoginBean>() {
            @Override
            public void accept(RxLoginBean rxLoginBean) throws Exception {
                handleLogin(rxLoginBean);
            }

            private void handleLogin(RxLoginBean rxLoginBean) throws Exception {
                int loginType = rxLoginBean.getLoginType();
                if (loginType == 99) {//不显示分销和账户中心,并分别隐藏相应的分割线
                    mDistributionView.setVisibility(View.GONE);
                    mAccountView.setVisibility(View.GONE);
                    mLinearSeparationDistribution.setVisibility(View.GONE);
                    mLinearSeparationAccount.setVisibility(View.GONE);
                }else if (loginType == 1002) {
                    mPresenter.getUserInfo();
                }
            }
        });

        // Tapping the login area is left to the presenter, which chooses between login and the
        // profile screen through the view callbacks.
        mLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleLoginClick();
            }
        });
        // Without a current user this opens login; otherwise it opens the same member-center route
        // that the VIP row uses.
        mJoinVipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().getCurrentUser() == null)
                    jumpToLogin();
                else
                    ARouter.getInstance().build("/user/membercenter").navigation();
            }
        });

        // Opens the balance screen without checking login; the button is hidden in the logged-out
        // state.
        mReChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/balance/main").navigation();
            }
        });

        // All rows share one listener, which adds the login check in front of each row's own jump
        // path.
        mFavoriteView.setOnItemClickListener(listener);
        mDistributionView.setOnItemClickListener(listener);
        mAccountView.setOnItemClickListener(listener);
        mDownloadView.setOnItemClickListener(listener);
        mOrderView.setOnItemClickListener(listener);
        mCouponView.setOnItemClickListener(listener);
        mLearningCardView.setOnItemClickListener(listener);
        mMemberView.setOnItemClickListener(listener);
        mNoticeView.setOnItemClickListener(listener);
        mSettingsView.setOnItemClickListener(listener);
        mAddressView.setOnItemClickListener(listener);
        mLibraryView.setOnItemClickListener(listener);
        mPromotionView.setOnItemClickListener(listener);
        mCommunityView.setOnItemClickListener(listener);
        mServiceView.setOnItemClickListener(listener);
        mBalanceView.setOnItemClickListener(listener);

    }

    /**
     * Logged-out state: resets the avatar, hides the VIP marks, recharge button, balance row and
     * balance text, and shows the login/register text. No balance request is made.
     */
    @Override
    public void showNoLoginView() {
        mUserHeadImg.setImageResource(R.drawable.common_default_head);
        mJoinVipLayout.setVisibility(View.GONE);
        mUserVipTxt.setVisibility(View.GONE);
        mUserVipImg.setVisibility(View.GONE);
        mReChargeBtn.setVisibility(View.GONE);
        mUserNextImg.setVisibility(View.GONE);
        // 隐藏我的余额
        mBalanceView.setVisibility(View.GONE);
        mBalanceTv.setVisibility(View.GONE);
        tvBalancePrefix.setVisibility(View.GONE);
        mUserMainTxt.setText(getString(R.string.common_login_register));
    }

    /**
     * VIP state: shows the balance widgets, sets the nickname, and loads the avatar with Glide
     * using the default head as fallback. It then requests the balance again, so each call
     * refreshes the amount.
     */
    @Override
    public void showVipView(UserLoginBean userLoginBean) {
        mJoinVipLayout.setVisibility(View.GONE);
        mUserVipTxt.setVisibility(View.GONE);
        mUserVipImg.setVisibility(View.VISIBLE);
        mUserNextImg.setVisibility(View.VISIBLE);
        mReChargeBtn.setVisibility(View.VISIBLE);
        mBalanceTv.setVisibility(View.VISIBLE);
        tvBalancePrefix.setVisibility(View.VISIBLE);
        mBalanceView.setVisibility(View.VISIBLE);
        mUserVipImg.setImageResource(R.drawable.main_user_vip);
        mUserMainTxt.setText(userLoginBean.getUserNiceName());
        GlideManager.getInstance().setCommonPhoto(mUserHeadImg, R.drawable.common_default_head, mActivity, userLoginBean.getUserAval(), false);
        requestBalance();
    }

    /**
     * Same as showVipView except for the non-VIP badge drawable; it also triggers a balance
     * request.
     */
    @Override
    public void showNoneVipView(UserLoginBean userLoginBean) {
        mJoinVipLayout.setVisibility(View.GONE);
        mUserVipTxt.setVisibility(View.GONE);
        mUserVipImg.setVisibility(View.VISIBLE);
        mUserNextImg.setVisibility(View.VISIBLE);
        mReChargeBtn.setVisibility(View.VISIBLE);
        mBalanceTv.setVisibility(View.VISIBLE);
        tvBalancePrefix.setVisibility(View.VISIBLE);
        mBalanceView.setVisibility(View.VISIBLE);
        mUserVipImg.setImageResource(R.drawable.main_user_not_vip);
        mUserMainTxt.setText(userLoginBean.getUserNiceName());
        GlideManager.getInstance().setCommonPhoto(mUserHeadImg, R.drawable.common_default_head, mActivity, userLoginBean.getUserAval(), false);
        requestBalance();
    }

    /**
     * Opens login with isAgainLogin set to true; used by the VIP area, by row clicks when nobody
     * is logged in, and by the presenter through the view contract.
     */
    @Override
    public void jumpToLogin() {
        //进入登录页面
        ARouter.getInstance().build("/public/LoginActivity")
                .withBoolean("isAgainLogin",true)
                .navigation();
    }

    @Override
    public void jumpToUserInfoActivity() {
        // Navigates with the host activity as context to the user-info edit route.
        ARouter.getInstance().build("/user/updatauser").navigation(mActivity);
    }

    /**
     * An is_distributor value of 0 hides the distribution and account rows with their dividers;
     * any other value, such as 1, shows all four.
     */
    @Override
    public void dataSuccess(CommonUserBean data) {
        int distributor = data.getIs_distributor();
        if (0 == distributor) {
            mDistributionView.setVisibility(View.GONE);
            mAccountView.setVisibility(View.GONE);
            mLinearSeparationDistribution.setVisibility(View.GONE);
            mLinearSeparationAccount.setVisibility(View.GONE);
        } else {
            mDistributionView.setVisibility(View.VISIBLE);
            mAccountView.setVisibility(View.VISIBLE);
            mLinearSeparationDistribution.setVisibility(View.VISIBLE);
            mLinearSeparationAccount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * UserItemView的点击事件
     */
    private UserItemView.OnItemClickListener listener = new UserItemView.OnItemClickListener() {
        @Override
        public void onItemClick(String SkipAddress, View v) {
            // With no current user the row's path is ignored and login opens instead; otherwise
            // the path given to setJumpPath in initUserItems is opened.
            if (UserManager.getInstance().getCurrentUser() == null) {
                jumpToLogin();
                return;
            }
            ARouter.getInstance().build(SkipAddress).navigation();
        }
    };
}
