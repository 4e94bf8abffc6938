/*
 * Fills the DetailActivity template's top section, bottom tabs and buy bar. processLogic asks the
 * presenter for the item whose id the intent carries. The presenter answers through showContent,
 * which draws the top section and picks the buy bar, and through showBottomTab, which builds the
 * tabs and records whether the item is bought. A buy tap reaches the presenter only after
 * checkLogin. A bus message hands the shop type and id to the presenter.
 */
package com.baijiayun.zhx.module_library.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.module_library.R;
import com.baijiayun.zhx.module_library.bean.LibraryDetailBean;
import com.baijiayun.zhx.module_library.bean.LibraryFileBean;
import com.baijiayun.zhx.module_library.bean.LibraryInfoBean;
import com.baijiayun.zhx.module_library.contact.LibraryDetailContact;
import com.baijiayun.zhx.module_library.fragment.LibraryInfoFragment;
import com.baijiayun.zhx.module_library.presenter.LibraryDetailPresenter;
import com.nj.baijiayun.module_common.bean.CouponBean;
import com.nj.baijiayun.module_common.comment.view.CommentFragment;
import com.nj.baijiayun.module_common.fragment.CommonWebViewFragment;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.module_common.template.shopdetail.DetailActivity;
import com.nj.baijiayun.module_common.template.shopdetail.PriceLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail page of one library item: its top section, the detail, file and comment tabs, and the
 * buy bar. The files open only once the item is bought.
 */
@Route(path = "/library/detail")
public class LibraryDetailActivity extends DetailActivity<LibraryDetailContact.ILibraryDetailPresenter> implements LibraryDetailContact.ILibraryDetailView {

    public static final String EXTRA_LIBRARY_ID = "extra_library_id";
    private TextView mTitleTv;
    private TextView mDescTv;
    private ImageView mCoverIv;
    private PriceLayout mPriceLayout;
    private boolean mIsBuy;

    @Override
    protected LibraryDetailContact.ILibraryDetailPresenter onCreatePresenter() {
        return new LibraryDetailPresenter(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.library_detail;
    }

    @Override
    protected int getTopLayoutRes() {
        return R.layout.library_layout_library_detail_top;
    }

    @Override
    protected void initTopLayout() {
        mTitleTv = getViewById(R.id.tv_title);
        mDescTv = getViewById(R.id.tv_desc);
        mCoverIv = getViewById(R.id.iv_icon);
        mPriceLayout = getViewById(R.id.price_layout);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // getIntExtra falls back to 0 when the intent has no id.
        mPresenter.getLibraryDetail(getIntent().getIntExtra(EXTRA_LIBRARY_ID, 0));
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        getBottomBuyTextView().setOnClickListener(v -> {
            // When checkLogin returns false, the tap does nothing further.
            if (checkLogin()) {
                mPresenter.handleBuyClick();
            }
        });
        // Action type 333 is an order paid; the page reloads to show the item as bought.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, message -> {
            if (message.getActionType() == 333) {
                mPresenter.handleBuySuccess(message.getShopType(), message.getShopId());
            }
        });
    }

    @Override
    protected void onJoinGroup(int groupId) {
        // A group join from the template is forwarded to the presenter with its group id.
        mPresenter.joinGroup(groupId);
    }

    /**
     * Whether the shown item is bought; the file tab asks before it downloads.
     */
    public boolean checkBuy() {
        return mIsBuy;
    }

    @Override
    public void showContent(LibraryDetailBean data, List<CouponBean> couponBeans) {
        multipleStatusView.showContent();
        LibraryInfoBean info = data.getInfo();
        GroupBuyBean groupBuyBean = data.getSpellGroup();
        // The price block gets the normal, crossed-out and member prices, the member flag, and the
        // group buy, which may be null.
        mPriceLayout.setPriceWithVip(info.getPrice(), info.getDel_price(), info.getVip_price(), info.getIs_setvip(), groupBuyBean);
        showSalesLayout(couponBeans, info.getPrice(), info.getVip_price(), info.isVip(), info.getIs_setvip(), groupBuyBean, info.isBuy());
        mTitleTv.setText(info.getTitle());
        mDescTv.setText(getString(R.string.library_browse_format, info.getBrowse_num(), info.getSales_num()));
        GlideManager.getInstance().setCommonPhoto(mCoverIv, this, info.getImg());
        showStarResult(info.isCollection());
        // The buy bar has three states: if bought, a disabled "bought" label; else, with an
        // unexpired group buy, the group bar with both prices; otherwise, an enabled normal buy
        // button.
        if (info.isBuy()) {
            showNormalBuyLayout();
            getBottomBuyTextView().setText(R.string.library_bought);
            getBottomBuyTextView().setEnabled(false);
        } else if (groupBuyBean != null && !groupBuyBean.isOutOfDate()) {
            showGroupBottomLayout(info.getPrice(), groupBuyBean.getSpell_price());
        } else {
            showNormalBuyLayout();
            getBottomBuyTextView().setEnabled(true);
            getBottomBuyTextView().setText(R.string.common_buy_directe);
        }
    }

    @Override
    public void showBottomTab(int libraryId, String content, List<LibraryFileBean> fileList, boolean isBuy) {
        // Saved before the tabs are built, so checkBuy answers for this load.
        mIsBuy = isBuy;
        // Titles and fragments are parallel lists: the nth title names the nth fragment, so the
        // two must change together.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.library_detail_tab));
        titles.add(getString(R.string.library_files));
        titles.add(getString(R.string.library_comment));
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CommonWebViewFragment.newInstcace(content));
        // A null file list becomes an empty one, so the files tab always receives a list.
        fragments.add(LibraryInfoFragment.newInstance(fileList == null ? new ArrayList<>() : fileList, isBuy));
        // The comment tab is keyed by the item id as text and by the shop type from the presenter.
        fragments.add(CommentFragment.newInstance(String.valueOf(libraryId), mPresenter.getShopType(1)));
        setBottomLayout(titles, fragments);
    }

    @Override
    public void showBuySuccess(boolean groupBuyFlag, GroupBuyBean tempGroupBuyBean) {
        // Only a toast; both arguments are ignored here.
        showToastMsg(R.string.order_buy_success);
    }

    @Override
    public boolean canRepeatBuy() {
        // A library item is bought once.
        return false;
    }
}
