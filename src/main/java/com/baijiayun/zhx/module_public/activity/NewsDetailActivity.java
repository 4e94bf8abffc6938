/*
 * Shows one news article with its comment thread and lets a signed-in user share it, post a
 * comment or act on an existing comment. processLogic sends the news id from the intent to the
 * presenter. The article result comes back through dataSuccess(NewsBean), which fills the comment
 * list and then the header and HTML body; further comment pages come through the list overload.
 * Focusing the comment box shows an overlay and the send button, and showDetailView collapses them
 * again. Share, send and comment actions check UserManager first and open the login screen when no
 * user is signed in.
 */
package com.baijiayun.zhx.module_public.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.basic.widget.NestedLinearLayoutManager;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.adapter.NewsCommentAdapter;
import com.baijiayun.zhx.module_public.bean.NewsBean;
import com.baijiayun.zhx.module_public.bean.NewsCommentBean;
import com.baijiayun.zhx.module_public.bean.NewsInfoBean;
import com.baijiayun.zhx.module_public.mvp.contract.NewsDetailContact;
import com.baijiayun.zhx.module_public.mvp.presenter.NewsDetailPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.HtmlImageHelper;
import com.nj.baijiayun.module_common.helper.RefreshHelper;
import com.nj.baijiayun.module_common.helper.ShareHelper;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.listener.OnRefreshListener;

import java.util.List;

/**
 * des:资讯详情
 */
@Route(path = "/public/news")
public class NewsDetailActivity extends BjyMvpActivity<NewsDetailContact.INewsDetailPresenter> implements NewsDetailContact.INewsDetailView {
    /**
     * Intent extra key holding the news id as a String; read in processLogic.
     */
    public static final String INTENT_EXTRA_NEWSID = "news_id";

    private RecyclerView mRecyclerView;
    private NewsCommentAdapter mAdapter;
    private ImageView mHeadImg;
    private EditText mCommentEdit;
    private TextView mSendTxt, mNewsTimeTxt, mNewsTitleTxt;
    private SmartRefreshLayout mRefreshLayout;
    private View mBgView;
    private TopBarView mTopBarView;
    private TextView mTvContent;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_news_detail);
        StatusBarUtil.setStatusBarColor(this);
        mTopBarView = getViewById(R.id.topbarview);
        mCommentEdit = getViewById(R.id.comment_edit);
        mRecyclerView = getViewById(R.id.recyclerView);
        mHeadImg = getViewById(R.id.head_img);
        mSendTxt = getViewById(R.id.send_txt);
        mAdapter = new NewsCommentAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new NestedLinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mNewsTimeTxt = getViewById(R.id.news_time_txt);
        mNewsTitleTxt = getViewById(R.id.news_title_txt);
        mBgView = getViewById(R.id.bg_view);
        mRefreshLayout = getViewById(R.id.refreshLayout);
        // The shared refresh setup runs before pull-to-refresh and load-more are switched off, so
        // these two settings override any that the helper applied.
        RefreshHelper.getInstance().setupRefreshLayout(this, mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);

        mTvContent = getViewById(R.id.web_txt);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                // 2: left button, 4: share button
                if (action == 2) {
                    finish();
                } else if (action == 4) {
                    // Sharing needs a signed-in user; otherwise login opens and the presenter is
                    // not asked for share data, which would come back through share().
                    if (UserManager.getInstance().getCurrentUser() == null) {
                        jumpToLogin();
                    } else {
                        mPresenter.getShareInfo();
                    }
                }
            }
        });
        mCommentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus expands the input; losing focus does nothing here, so
                // collapsing is left to showDetailView.
                if (hasFocus) {
                    mBgView.setVisibility(View.VISIBLE);
                    mSendTxt.setVisibility(View.VISIBLE);
                }
            }
        });

        mBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailView();
            }
        });

        mSendTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes before the text is read, so a signed-out user goes to
                // login even with a draft typed.
                if (UserManager.getInstance().getCurrentUser() == null) {
                    jumpToLogin();
                    return;
                }
                String content = mCommentEdit.getText().toString().trim();
                // Text is trimmed first, so input of only spaces counts as empty and shows the
                // toast instead of sending a request.
                if (StringUtils.isEmpty(content)) {
                    NewsDetailActivity.this.showShortToast("消息不能为空");
                } else {
                    mPresenter.submitComment(content);
                }

            }
        });

        mAdapter.setOnDoCommentListener(new NewsCommentAdapter.OnDoCommentListener() {
            @Override
            public void onDoComment(int id, int position) {
                // Same login gate as sending; the comment id and list position go to the presenter
                // unchanged.
                if (UserManager.getInstance().getCurrentUser() == null) {
                    jumpToLogin();
                    return;
                }
                mPresenter.doComment(id, position);
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull com.nj.baijiayun.refresh.api.RefreshLayout refreshLayout) {
                mPresenter.getComment(false, true);
            }
        });
    }

    /**
     * Collapses the comment input: drops focus, hides the keyboard for this window, and hides the
     * overlay and send button. The overlay tap, the back press and finishComment all use it.
     */
    private void showDetailView() {
        mCommentEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the keyboard is hidden only when the service
        // exists.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
        mBgView.setVisibility(View.GONE);
        mSendTxt.setVisibility(View.GONE);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        String id = getIntent().getStringExtra(INTENT_EXTRA_NEWSID);
        // A missing extra becomes an empty string, so the presenter always receives a non-null id.
        if (id == null) {
            id = "";
        }
        mPresenter.getNewsInfo(id);
    }

    @Override
    protected NewsDetailContact.INewsDetailPresenter onCreatePresenter() {
        return new NewsDetailPresenter(this);
    }

    @Override
    public void dataSuccess(NewsBean data) {
        // Comments are added before the header is filled; both come from the same NewsBean.
        mAdapter.addAll(data.getComments());
        initNewsContent(data.getNewsInfo());
    }

    @Override
    public void dataSuccess(List<NewsCommentBean> data, boolean isFinish) {
        // Appends a further page of comments, passing isFinish on to the adapter.
        mAdapter.addAll(data, isFinish);
    }

    @Override
    public void finishComment() {
        // Clearing the text before collapsing means the next focus starts with an empty box.
        mCommentEdit.setText("");
        showDetailView();
    }

    @Override
    public void share(ShareInfo data) {
        // A null ShareInfo is ignored and no share sheet opens.
        if (data == null) {
            return;
        }
        ShareHelper.ShareCallback callback = new ShareHelper.ShareCallback(this);
        ShareHelper.getInstance().share(this, data, callback);
    }

    @Override
    public void loadFinish(boolean isFinish) {
        RefreshHelper.getInstance().finishRefresh(isFinish, mRefreshLayout);
    }

    @Override
    public boolean useDefaultImmersive() {
        // Opts out of the base class's default immersive handling; the status bar colour is set by
        // StatusBarUtil in initView.
        return false;
    }

    private void initNewsContent(NewsInfoBean info) {
        mNewsTitleTxt.setText(info.getInformation_title());
        // The time shown is updated_at formatted by TimeUtils.getDateTime.
        mNewsTimeTxt.setText(TimeUtils.getDateTime(info.getUpdated_at()));

        UserLoginBean currentUser = UserManager.getInstance().getCurrentUser();
        // The avatar shown is the signed-in user's; with no user, the layout's own image stays.
        if (null != currentUser) {
            GlideManager.getInstance().setCommonPhoto(mHeadImg, R.drawable.common_default_head, this, currentUser.getUserAval(), false);
        }

        // Scrolling movement lets the body TextView scroll its own text; HtmlImageHelper renders
        // the HTML, images included.
        mTvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        HtmlImageHelper.setHtmlWithImages(mTvContent, info.getContent());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onBackPressed() {
        // While the comment input is expanded, back collapses it instead of leaving the screen.
        if (mBgView.getVisibility() == View.VISIBLE) {
            showDetailView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
