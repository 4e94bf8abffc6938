/*
 * Lists promotion entries of one kind (course, books or library) and routes a tapped entry to that
 * kind's detail page through ARouter. The kind is held in mType, which is not declared here and so
 * comes from the base fragment. It sets the divider inset, the click route and the adapter's
 * display type. The base refresh fragment calls the overrides for styling, the adapter, clicks and
 * the presenter, and share taps from the adapter go up to the hosting PromotionActivity.
 */
package com.baijiayun.zhx.module_public.fragment;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.activity.PromotionActivity;
import com.baijiayun.zhx.module_public.adapter.PromotionCommonAdapter;
import com.baijiayun.zhx.module_public.bean.PromotionBean;
import com.baijiayun.zhx.module_public.mvp.contract.PromotionCommonContract;
import com.baijiayun.zhx.module_public.mvp.presenter.PromotionCommonPresenter;
import com.nj.baijiayun.module_common.template.multirefresh.BaseRefreshFragment;

public class PromotionCommonFragment extends BaseRefreshFragment<PromotionBean, PromotionCommonContract.APromotionCommonPresenter>
        implements PromotionCommonContract.IPromotionCommonView {

    /**
     * These values are compared with mType. Any other value is routed like TYPE_COURSE on click
     * but gets the 120dp divider inset of the non-course kinds.
     */
    public static final int TYPE_COURSE = 1;
    public static final int TYPE_BOOKS = 3;
    public static final int TYPE_LIBRARY = 4;

    @Override
    protected void initRecyclerViewStyle(RecyclerView recyclerView) {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
        CommonLineDividerDecoration decoration = new CommonLineDividerDecoration(mActivity, LinearLayoutManager.VERTICAL)
                .setLineColor(getResources().getColor(R.color.common_line_color))
                .setLineWidthPx(DensityUtil.dp2px(1));
        if (mType == TYPE_COURSE) {
            decoration.setLinePaddingDp(10, 0, 10, 0);
        } else {
            decoration.setLinePaddingDp(120, 0, 0, 0);
        }
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    protected void onPageItemClick(int position, PromotionBean bean) {
        Postcard routerRequest;
        // Every case reads the same getCourse_basis_id. Books and library pass it as an int extra
        // under their own key, while course passes it as a string under "course_id". For example,
        // mType 4 builds "/library/detail" with extra_library_id.
        switch (mType) {
            case TYPE_BOOKS:
                routerRequest = ARouter.getInstance().build("/books/detail")
                        .withInt("extra_id", bean.getCourse_basis_id());
                break;
            case TYPE_LIBRARY:
                routerRequest = ARouter.getInstance().build("/library/detail")
                        .withInt("extra_library_id", bean.getCourse_basis_id());
                break;
            case TYPE_COURSE:
            default:
                routerRequest = ARouter.getInstance().build("/course/info")
                        .withString("course_id", String.valueOf(bean.getCourse_basis_id()));
                break;
        }
        // ARouter's navigation with an Activity and an int starts the target for a result and uses
        // mType as the request code. The result therefore returns to the hosting activity tagged
        // 1, 3, 4 or whatever mType holds.
        routerRequest.navigation(mActivity, mType);
    }

    @Override
    public CommonRecyclerAdapter getRecyclerAdapter() {
        PromotionCommonAdapter adapter = new PromotionCommonAdapter(mActivity);
        // The cast requires the host activity to be a PromotionActivity. Any other host throws
        // ClassCastException when a share is tapped.
        adapter.setOnShareListener(new PromotionCommonAdapter.OnShareListener() {
            @Override
            public void onShareClick(int position, int type, int itemId) {
                ((PromotionActivity) mActivity).handleShare(position, type, itemId);
            }
        });
        // The adapter receives mType as it stands at the moment the adapter is built.
        adapter.setType(mType);
        return adapter;
    }

    @Override
    protected PromotionCommonContract.APromotionCommonPresenter onCreatePresenter() {
        return new PromotionCommonPresenter(this);
    }

}
