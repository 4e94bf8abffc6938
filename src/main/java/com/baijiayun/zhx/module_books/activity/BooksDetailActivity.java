/*
 * Shows one book's detail page on top of the shared DetailActivity template. The book id from the
 * launching intent goes to the presenter, which calls back showContent with the loaded data and a
 * login flag. showContent fills the price area, sales strip, name, cover, summary, favourite state
 * and stock count. It then builds two bottom tabs, a web detail page and comments, and picks
 * either the group-buy or the plain buy bar. Both the buy button and RxBus order messages route
 * back to the presenter, so the purchase flow is handled there.
 */
package com.baijiayun.zhx.module_books.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.module_books.R;
import com.baijiayun.zhx.module_books.bean.BookDetailBean;
import com.baijiayun.zhx.module_books.bean.BookInfoBean;
import com.baijiayun.zhx.module_books.contact.BooksDetailContact;
import com.baijiayun.zhx.module_books.presenter.BooksDetailPresenter;
import com.nj.baijiayun.module_common.fragment.CommonWebViewFragment;
import com.nj.baijiayun.module_common.comment.view.CommentFragment;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.module_common.template.shopdetail.DetailActivity;
import com.nj.baijiayun.module_common.template.shopdetail.PriceLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/books/detail")
public class BooksDetailActivity extends DetailActivity<BooksDetailContact.IBooksDetailPresenter> implements BooksDetailContact.IBooksDetailView {

    /**
     * Intent key for the book id; a missing extra yields 0, which is still passed to
     * getBooksDetail.
     */
    public static final String EXTRA_ID = "extra_id";
    private TextView mNameTv;
    private ImageView mBookIv;
    private TextView mDescTv;
    private PriceLayout mPriceLayout;
    private TextView mStoreDescTxt;
    private TextView mStoreNumTxt;

    @Override
    protected BooksDetailContact.IBooksDetailPresenter onCreatePresenter() {
        return new BooksDetailPresenter(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.books_book_detail;
    }

    @Override
    protected void initTopLayout() {

        mNameTv = getViewById(R.id.tv_name);
        mBookIv = getViewById(R.id.iv_book);
        mDescTv = getViewById(R.id.tv_decs);
        mPriceLayout = getViewById(R.id.price_layout);
        mStoreNumTxt = getViewById(R.id.store_count_txt);
        mStoreDescTxt = getViewById(R.id.store_desc_txt);

        // A color state list lets the stock count change color when showContent enables or
        // disables it.
        mStoreNumTxt.setTextColor(getResources().getColorStateList(R.color.common_store_selector));

    }

    @Override
    protected int getTopLayoutRes() {
        return R.layout.books_layout_books_detail_top;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

        int id = getIntent().getIntExtra(EXTRA_ID, 0);
        mPresenter.getBooksDetail(id);
    }

    @Override
    protected void registerListener() {
        super.registerListener();
        // handleBuy runs only when checkLogin returns true; otherwise the click does nothing more
        // here.
        getBottomBuyTextView().setOnClickListener(v->{
            if (checkLogin()){
                mPresenter.handleBuy();
            }
        });

        //添加订单状态消息监听
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer<RxOrderMessage>() {
            @Override
            public void accept(RxOrderMessage message) throws Exception {
                // Only messages with action type 333 act; the others are ignored. The message's
                // shop type and shop id are passed unchanged to handleBuySuccess.
                if (message.getActionType()==333){
                    mPresenter.handleBuySuccess(message.getShopType(),message.getShopId());
                }
            }
        });
    }

    @Override
    protected void onJoinGroup(int id) {
        // The template reports the chosen group by id, and joining it is left to the presenter.
        mPresenter.joinGroup(id);
    }

    @Override
    public void showContent(BookDetailBean data, int is_login) {
        multipleStatusView.showContent();
        // May be null. It goes as-is to the price layout and the sales strip, and the bottom bar
        // choice below checks it again.
        GroupBuyBean groupBuyBean = data.getSpellGroup();
        BookInfoBean livingRoomBean = data.getInfo();
        int price = livingRoomBean.getPrice();
        int vipprice =  livingRoomBean.getVip_price();
        int delPrice = livingRoomBean.getDel_price();
        boolean hasVip = livingRoomBean.isVip();
        // The book's is_setvip value is passed as good_group to both the price layout and the
        // sales strip.
        int good_group = data.getInfo().getIs_setvip();

        mPriceLayout
                .setPriceWithVip(
                        price,
                        delPrice,
                        vipprice,
                        good_group,
                        groupBuyBean
                );

        // The sales strip gets the same prices as the price layout plus a bought flag. That flag
        // is true only when getIs_buy returns exactly 1.
        showSalesLayout(
                data.getCouponList(),
                price,
                vipprice,
                hasVip,
                good_group,
                groupBuyBean,
                livingRoomBean.getIs_buy() == 1
        );

        mNameTv.setText(livingRoomBean.getName());

        GlideManager
                .getInstance()
                .setCommonPhoto(
                        mBookIv,
                        this,
                        livingRoomBean.getImg()
                );

        mDescTv.setText(livingRoomBean.getAbstractX());
        showStarResult(livingRoomBean.isCollection());
        mStoreNumTxt.setText(String.valueOf(livingRoomBean.getInventory()));
        // Zero inventory disables the count so the selector shows its disabled color; any nonzero
        // value keeps it enabled.
        mStoreNumTxt.setEnabled(livingRoomBean.getInventory() != 0);

        // Titles and fragments are paired by index, detail first and comments second, so both
        // lists must keep the same order.
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.books_book_detail));
        titleList.add(getString(R.string.books_book_comment));
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(CommonWebViewFragment.newInstcace(livingRoomBean.getAppDetailUrl()));
        // Comments are keyed by the book id as a string and receive the login flag that came with
        // the data.
        fragmentList.add(CommentFragment.newInstance(String.valueOf(livingRoomBean.getId()), is_login));
        setBottomLayout(titleList,fragmentList);
        showStarResult(livingRoomBean.isCollection());
        // The group-buy bar is used only when a group offer exists and has not expired. Otherwise
        // the plain bar is shown and its button gets the direct-buy label.
        if (groupBuyBean != null && !groupBuyBean.isOutOfDate()) {
            showGroupBottomLayout(price, groupBuyBean.getSpell_price());
        } else {
            showNormalBuyLayout();
            getBottomBuyTextView().setText(R.string.common_buy_directe);
        }
    }

    @Override
    public void showNoStock() {
        showToastMsg(R.string.books_no_stock);
    }

    @Override
    public boolean canRepeatBuy() {
        // Returns true for every book, so the template is told a repeat purchase is allowed.
        return true;
    }
}
