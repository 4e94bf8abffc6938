/*
 * Shows one category of favorites in a paged list with loading, empty and error states. The type
 * given to newInstance travels through the fragment arguments into the presenter, which loads page
 * one and reports back through dataSuccess, loadFinish or the status methods; pull-to-refresh and
 * load-more then call the presenter again, which keeps its own page counter. Tapping an item opens
 * a detail screen chosen by the item's own type, with the fragment type as request code, and a
 * matching successful result or bus message reloads the list from page one.
 */
package com.baijiayun.zhx.module_favorites.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.MultipleStatusView;
import com.baijiayun.zhx.module_favorites.R;
import com.baijiayun.zhx.module_favorites.adapter.FavoritesCommonAdapter;
import com.baijiayun.zhx.module_favorites.bean.CourseInfoBean;
import com.baijiayun.zhx.module_favorites.contact.FavoritesCommonContact;
import com.baijiayun.zhx.module_favorites.presenter.FavoritesCommonPresenter;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.RefreshLoadListener;
import com.nj.baijiayun.refresh.util.DensityUtil;

import io.reactivex.functions.Consumer;

import java.util.List;

public class FavoritesCommonFragment extends MvpLazyFragment<FavoritesCommonContact.IFavoritesCommonPresenter> implements FavoritesCommonContact.IFavoritesCommonView {

    /**
     * Type values 2 and 3 also select the library and book detail routes on item click; any other
     * item type opens the course page.
     */
    public static final int FAVORITE_TYPE_LIBRARY = 2;
    public static final int FAVORITE_TYPE_BOOKS = 3;
    /**
     * Course favorites keep the divider's 10dp side padding; every other type gets a 120dp left
     * inset instead.
     */
    public static final int FAVORITE_TYPE_COURSE = 6;
    private CommonLineDividerDecoration decoration;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private FavoritesCommonAdapter mAdapter;
    private MultipleStatusView multipleStatusView;
    private int mType;

    /**
     * The type is kept in the arguments so it is still there when the fragment is recreated, and
     * initData reads it back.
     */
    public static FavoritesCommonFragment newInstance(int mType) {
        FavoritesCommonFragment fragment = new FavoritesCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",mType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.basic_multi_status_layout);
        // Order matters: initData uses the recycler view and divider built by initView, and
        // registerListener dereferences the adapter created in initData.
        initView();
        initData();
        registerListener();
    }

    private void initData() {
        mType = getArguments().getInt("type");
        // Also reached again from the bus listener, so every step here must tolerate repeated
        // calls.
        mPresenter.getFavoritesList(mType);
        // The null check keeps a single adapter across repeated initData calls, so the click
        // listener registered on it stays attached.
        if (mAdapter == null) {
            mAdapter = new FavoritesCommonAdapter(mActivity);
            mAdapter.setType(mType);
            mRecyclerView.setAdapter(mAdapter);
        }

        if (mType != FAVORITE_TYPE_COURSE) {
            // Replaces the 10dp left and right padding set in initView with a 120dp left inset and
            // no right inset.
            decoration.setLinePaddingDp(120, 0, 0, 0);
        }
    }

    @Override
    public void initView() {
        super.initView();

        multipleStatusView = (MultipleStatusView) getViewById(R.id.multiplestatusview);
        multipleStatusView.setContentViewResId(R.layout.basic_refresh_layout);
        mRefreshLayout = multipleStatusView.findViewById(R.id.refreshLayout);

        RefreshHelper.getInstance().setupRefreshLayout(mActivity,mRefreshLayout);
        // Both gestures stay off until dataSuccess turns them on, so a first load that returns
        // nothing or fails leaves them disabled.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        mRecyclerView = multipleStatusView.findViewById(R.id.recyclerView);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
        decoration = new CommonLineDividerDecoration(mActivity, 1);
        decoration.setLineColor(getResources().getColor(R.color.common_line_color))
                .setLineWidthPx(DensityUtil.dp2px(1.0F))
                .setLinePaddingDp(10, 0, 10, 0);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void registerListener() {
        mRefreshLayout.setOnRefreshLoadListener(new RefreshLoadListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Keeps the presenter's page counter and suppresses the empty view, so an empty
                // page only ends loading.
                mPresenter.getFavoritesList(false,false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts from page one; with the empty view suppressed, an empty result ends
                // with loadFinish(false) instead of the empty state.
                mPresenter.getFavoritesList(false, true);
            }
        });

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<CourseInfoBean>() {
            @Override
            public void onItemClick(int position, View itemView, CourseInfoBean info) {
                // Routes by the clicked item's own type rather than the fragment's; mType goes
                // along as request code so onActivityResult can recognise the return.
                switch (info.getType()){
                    case FAVORITE_TYPE_LIBRARY:
                        ARouter.getInstance().build("/library/detail")
                                .withInt("extra_library_id", info.getCourse_basis_id())
                                .navigation(mActivity, mType);
                        break;
                    case FAVORITE_TYPE_BOOKS:
                        ARouter.getInstance().build("/books/detail")
                                .withInt("extra_id", info.getCourse_basis_id())
                                .navigation(mActivity, mType);
                        break;
                    default:
                        // The course route takes the id as a string, unlike the integer extras of
                        // the two routes above.
                        ARouter.getInstance().build("/course/info")
                                .withString("course_id", String.valueOf(info.getCourse_basis_id()))
                                .navigation(mActivity, mType);
                        break;
                }
            }
        });

        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer<RxMessageBean>() {
            @Override
            public void accept(RxMessageBean rxMessageBean) throws Exception {
                // Other message types are ignored; 1002 reruns initData, reloading page one and
                // reapplying the divider padding.
                if (rxMessageBean.getMessageType() == 1002){
                    initData();
                }
            }
        });
    }

    @Override
    protected FavoritesCommonContact.IFavoritesCommonPresenter onCreatePresenter() {
        return new FavoritesCommonPresenter(this);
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
    public void dataSuccess(List<CourseInfoBean> list, boolean isRefresh) {
        multipleStatusView.showContent();
        // The presenter sets isRefresh for page-one loads (initial, pull-to-refresh, reload) and
        // clears it for load-more pages.
        mAdapter.addAll(list, isRefresh);
        // The first successful page turns on the gestures that initView left disabled.
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void loadFinish(boolean loadMoreEnable) {
        // loadMoreEnable is true only when the last page held a full 10 items.
        RefreshHelper.getInstance().finishRefresh(loadMoreEnable,mRefreshLayout);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; any other result code, or a request code for a different type,
        // leaves the list untouched.
        if (-1 == resultCode && requestCode == mType) {//处理详情页面返回
            mPresenter.getFavoritesList(mType);
        }
    }

    @Override
    public boolean isLazyFragment() {
        return true;
    }
}
