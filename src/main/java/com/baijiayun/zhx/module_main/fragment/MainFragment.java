/*
 * Home page: once the lazy view is created, it loads the index data through MainItemPresenter and
 * shows it in a two-column grid via MainAdapter, turning adapter clicks into navigation. Presenter
 * callbacks switch between the content, a loading dialog and an error text that retries the
 * request when tapped. HaveData records whether content was shown, so a later network failure
 * during pull-to-refresh only ends the refresh instead of covering the list. The fragment also
 * fades the top bar with scroll distance and listens on RxBus for a new-notice flag that swaps the
 * notice icon.
 */
package com.baijiayun.zhx.module_main.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.ColorUtil;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.ToActivityUtil;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.adapter.MainAdapter;
import com.baijiayun.zhx.module_main.bean.IndexBean;
import com.baijiayun.zhx.module_main.mvp.contract.MainItemContact;
import com.baijiayun.zhx.module_main.mvp.presenter.MainItemPresenter;
import com.baijiayun.zhx.module_main.ui.CourseSearchActivity;
import com.baijiayun.zhx.module_main.ui.MainActivity;
import com.nj.baijiayun.module_common.bean.BannerBean;
import com.nj.baijiayun.module_common.fragment.MvpLazyFragment;
import com.nj.baijiayun.module_common.helper.BannerJumper;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

public class MainFragment extends MvpLazyFragment<MainItemPresenter> implements MainItemContact.IMainItemView {
    private MainAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RelativeLayout mTopBarLayout;
    private LinearLayout mSearchLayout;
    private TextView mErrorTxt;
    /**
     * Set to true by the first successful load and never set back to false in this class.
     * showNoNetWork uses it to choose between the error text and just finishing the refresh.
     */
    private boolean HaveData=false;
    private ImageView mNoticeImg;
    private SmartRefreshLayout swipeRefreshLayout;

    @Override
    public boolean isLazyFragment() {
        return true;
    }

    @Override
    protected MainItemPresenter onCreatePresenter() {
        return new MainItemPresenter(this);
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.main_fragment_layout);
        initView();
        registerListener();
        // The first request comes after the views and listeners exist, because its callbacks use
        // mErrorTxt, swipeRefreshLayout and mAdapter.
        mPresenter.getHomePageData();
    }

    @Override
    public void initView() {
        super.initView();
        swipeRefreshLayout=(SmartRefreshLayout) getViewById(R.id.refreshLayout);
        RefreshHelper.getInstance().setupRefreshLayout(getActivity(), swipeRefreshLayout);
        // Refresh starts disabled and only SuccessIndexData enables it, so pull-to-refresh is
        // possible only after one load has succeeded. Load-more stays off.
        swipeRefreshLayout.setEnableLoadMore(false);
        swipeRefreshLayout.setEnableRefresh(false);
        mTopBarLayout = (RelativeLayout) findViewById(R.id.top_bar_layout);
        mSearchLayout = (LinearLayout)findViewById(R.id.search_layout);
        mAdapter = new MainAdapter(getActivity());
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mErrorTxt = (TextView) findViewById(R.id.error_txt);
        mNoticeImg = (ImageView) findViewById(R.id.notice_img);
    }

    @Override
    public void SuccessIndexData(IndexBean data) {
        // On success the error text is hidden, refresh is enabled and any running refresh is
        // finished before the adapter receives the data.
        mErrorTxt.setVisibility(View.GONE);
        swipeRefreshLayout.setEnableRefresh(true);
        swipeRefreshLayout.finishRefresh();
        mAdapter.setData(data);
        HaveData=true;
    }

    @Override
    public void showLoadView() {
        showLoadV("请稍等...");
    }

    @Override
    public void showNoNetWork() {
        // Without earlier data, the loading dialog closes and a tappable error text retries. With
        // data already shown, only the refresh is finished, so the existing list stays visible.
        if (!HaveData) {
            hidLoadDiaLog();
            mErrorTxt.setVisibility(View.VISIBLE);
            mErrorTxt.setText("无网络,点击空白处刷新");
            mErrorTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoadView();
                    mPresenter.getHomePageData();
                }
            });
        }else {
            swipeRefreshLayout.finishRefresh();
        }

    }

    @Override
    public void showNoData() {
        // This and showErrorData both show the text and set a retry click listener on it; they
        // differ only in the message.
        hidLoadDiaLog();
        mErrorTxt.setVisibility(View.VISIBLE);
        mErrorTxt.setText("无数据");
        mErrorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadView();
                mPresenter.getHomePageData();
            }
        });
    }

    @Override
    public void showErrorData() {
        hidLoadDiaLog();
        mErrorTxt.setVisibility(View.VISIBLE);
        mErrorTxt.setText("服务器繁忙");
        mErrorTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadView();
                mPresenter.getHomePageData();
            }
        });
    }

    @Override
    public void showLoadV(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        hidLoadDiaLog();
    }


    @Override
    protected void registerListener() {
        super.registerListener();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // These are fields of the anonymous listener. scrolledDistance sums every dy to track
            // the list's offset from the top, and fadeDistance is 150dp converted to pixels.
            int scrolledDistance = 0;
            int fadeDistance = DensityUtil.dp2px(150.0F);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledDistance += dy;
                // 顶部栏背景随滚动距离由透明渐变为主色
                if (scrolledDistance <= 5) {
                    // Up to 5px the bar stays transparent. Between that and fadeDistance the
                    // colour is interpolated by scrolledDistance / fadeDistance; for example,
                    // 225px of a 450px fade gives the halfway colour. Beyond that the bar is solid
                    // main_bg.
                    mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (scrolledDistance <= fadeDistance) {
                    mTopBarLayout.setBackgroundColor(ColorUtil.evaluate((float) scrolledDistance / fadeDistance, getResources().getColor(R.color.transparent), getResources().getColor(R.color.main_bg)));
                } else {
                    mTopBarLayout.setBackgroundColor(getResources().getColor(R.color.main_bg));
                }
            }

        });

        // Pull-to-refresh repeats the same request. SuccessIndexData or showNoNetWork then
        // finishes the refresh.
        swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPresenter.getHomePageData();
            }
        });


        mNoticeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notices need a signed-in user; otherwise the login screen opens.
                if (UserManager.getInstance().getCurrentUser() == null) {
                    jumpToLogin();
                } else {
                    ARouter.getInstance().build("/public/notice").navigation();
                }
            }
        });

        mSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToActivityUtil.newInsance().toNextActivity(getActivity(), CourseSearchActivity.class);
            }
        });
        mAdapter.setOnMoreClickListener(new MainAdapter.OnMoreClickListener() {
            @Override
            public void onMoreClick(int itemType) {
                // Type -1 opens the news list and 7 the face list. Any other type switches the
                // host to its fragment at index 1, with the type under EXTRA_COURSE_TYPE, which
                // needs the host activity to be a MainActivity.
                if (itemType == -1) {
                    ARouter.getInstance().build("/public/newslist").navigation();
                } else if(itemType == 7){
                    ARouter.getInstance().build("/main/facelist").navigation();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt(CourseMainFragment.EXTRA_COURSE_TYPE,itemType);
                    ((MainActivity) getActivity()).switchFragment(1,bundle);
                }

            }
        });
        mAdapter.setOnCourseClickListener(new MainAdapter.OnCourseClickListener() {
            @Override
            public void onCourseClick(int itemType, int courseId) {
                ARouter.getInstance().build("/course/info").withString("course_id", String.valueOf(courseId)).navigation();
            }
        });
        mAdapter.setOnBannerClickListener(new MainAdapter.BannerClickListener() {
            @Override
            public void onBannerClick(BannerBean bannerBean) {
                BannerJumper.openBanner(bannerBean,mActivity);
            }
        });
        mAdapter.setOnSubjectClickListener(new MainAdapter.OnSubjectClickListener() {
            @Override
            public void onCourseClick(int id, String name) {
                ARouter.getInstance().build("/course/subjectlist")
                        .withInt("type",1)
                        .withString("subject_id",String.valueOf(id))
                        .withString("subject_name",name)
                        .navigation();
            }
        });
        mAdapter.setOnNewsClickListener(new MainAdapter.OnNewsClickListener() {
            @Override
            public void onNewsClick(int newsId) {
                ARouter.getInstance().build("/public/news").withString("news_id",String.valueOf(newsId)).navigation();
            }
        });
        mAdapter.setOnEntryClickListener(new MainAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(int type) {
                // Only types 0 to 5 have a route, and entry 5 shares the face list route with
                // more-type 7. For any other type, url stays empty when navigation is called.
                String url = "";
                switch (type) {
                    case 0:
                        url = "/library/main";
                        break;

                    case 1:
                        url = "/books/main";
                        break;
                    case 2:
                        url = "/teacher/teacherlist";
                        break;
                    case 3:
                        url = "/community/main";
                        break;
                    case 4:
                        url = "/course/liveroom";
                        break;
                    case 5:
                        url = "/main/facelist";
                        break;
                }
                ARouter.getInstance().build(url).navigation();
            }
        });
        // Registers this fragment on RxBus for RxMessageBean events. Only type 3301 is handled: an
        // extras value of "1" shows the new-notice icon, and any other value shows the plain one.
        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer() {
            @Override
            public void accept(Object obj) throws Exception {
                handleMessage((RxMessageBean) obj);
            }

            public void handleMessage(RxMessageBean message) throws Exception {
                // 3301：是否有新消息
                if (message.getMessageType() == 3301) {
                    boolean isNew = "1".equals(message.getExtras());
                    mNoticeImg.setImageResource(isNew ? R.drawable.main_news_new_icon : R.drawable.main_news_icon);
                }
            }
        });
    }

    @Override
    public void showToastMsg(String msg) {
    }
}
