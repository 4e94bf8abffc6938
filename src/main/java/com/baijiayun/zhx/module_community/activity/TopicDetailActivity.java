/*
 * Shows one community topic: the author's avatar and name, the title, the time, and an HTML body
 * in a WebView built in code, followed by its comments and a box for writing new ones.
 * processLogic sends the topic id from the intent to the presenter, which fills the screen through
 * showContent and showComment and updates the star and like icons. Compose mode is tied to the
 * text field's focus. Gaining focus shows the dim background and the send button and hides the
 * action row; losing focus reverses this. currentReplyComment is shared state: a comment tap sets
 * it, focus loss and finishComment clear it, and sending passes it to the presenter.
 */
package com.baijiayun.zhx.module_community.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.basic.widget.NestedLinearLayoutManager;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_community.R;
import com.baijiayun.zhx.module_community.adapter.TopicCommentAdapter;
import com.baijiayun.zhx.module_community.bean.TopicCommentBean;
import com.baijiayun.zhx.module_community.bean.TopicDetailBean;
import com.baijiayun.zhx.module_community.bean.TopicDetailInfo;
import com.baijiayun.zhx.module_community.contract.TopicDetailContract;
import com.baijiayun.zhx.module_community.presenter.TopicDetailPresenter;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.helper.ShareHelper;

import java.util.List;

public class TopicDetailActivity extends BjyMvpActivity<TopicDetailContract.ATopicDetailPresenter> implements TopicDetailContract.ITopicDetailView {
    /**
     * Intent key for the topic id, read as an int in processLogic.
     */
    public static final String EXTRA_TOPIC_ID = "extra_topic_id";
    private TopBarView mTopBarView;
    private EditText mCommentEt;
    private RecyclerView mRecyclerView;
    private TextView mSendTv;
    private TopicCommentAdapter mAdapter;
    private ImageView mHeadIv;
    private TextView mTimeTv, mTitleTv, mNameTv;
    private LinearLayout actionLayout;
    private ImageView shareIv, starIv, topRateIv;
    private FrameLayout webContainerLayout;
    private WebView webView;
    /**
     * The comment being answered, or null when replying to the topic itself.
     */
    private TopicCommentBean currentReplyComment;
    /**
     * Dim overlay that is visible only while composing; onBackPressed checks its visibility to
     * tell whether compose mode is on.
     */
    private View mBgView;

    @Override
    protected TopicDetailContract.ATopicDetailPresenter onCreatePresenter() {
        return new TopicDetailPresenter(this);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.community_activity_topic_detail);
        StatusBarUtil.setStatusBarColor(this);
        mTopBarView = getViewById(R.id.top_bar_view);
        mCommentEt = getViewById(R.id.et_comment);
        mRecyclerView = getViewById(R.id.recyclerView);
        mHeadIv = getViewById(R.id.iv_head);
        mSendTv = getViewById(R.id.tv_send);
        mAdapter = new TopicCommentAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new NestedLinearLayoutManager(this, NestedLinearLayoutManager.VERTICAL, false));
        mTimeTv = getViewById(R.id.tv_time);
        mTitleTv = getViewById(R.id.tv_title);
        mNameTv = getViewById(R.id.tv_name);
        mBgView = getViewById(R.id.bg_view);
        actionLayout = getViewById(R.id.ll_action);
        shareIv = getViewById(R.id.iv_share);
        starIv = getViewById(R.id.iv_star);
        topRateIv = getViewById(R.id.iv_top_rate);
        webContainerLayout = getViewById(R.id.fl_web_container);

        // Built in code and added to the container so that onDestroy can detach and destroy it
        // explicitly.
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient() {
            // Returning true without loading anything cancels navigations the page starts, so link
            // taps inside the topic body never replace it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }

        });
        // Full width with wrapped height, so the body's height follows its content.
        webContainerLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        WebSettings ws = webView.getSettings();
        ws.setBuiltInZoomControls(false);
        // JavaScript is off and nothing is cached, so each showContent fetches the body fresh.
        ws.setJavaScriptEnabled(false);
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setSavePassword(false);
        // A wide viewport with overview mode fits the page to the screen width, and SINGLE_COLUMN
        // reflows the text into one column.
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Only action codes 2 and 4 are handled. 2 closes the screen. 4 redirects to login
                // when no user is signed in and otherwise does nothing here.
                if (action == 2) {
                    finish();
                } else if (action == 4) {
                    if (UserManager.getInstance().getCurrentUser() == null) {
                        jumpToLogin();
                        return;
                    }
                }
            }
        });

        topRateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking and starring reach the presenter only when checkLogin() returns true;
                // sharing below has no such check.
                if(checkLogin()){
                    mPresenter.topRate();
                }
            }
        });

        starIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkLogin()) {
                    mPresenter.handleStar();
                }

            }
        });

        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getShareInfo();
            }
        });

        mCommentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gaining focus, the hint shows whom the user is answering: the topic string
                // when there is no reply target, or "@" plus the comment author's name.
                if (b) {
                    mBgView.setVisibility(View.VISIBLE);
                    mSendTv.setVisibility(View.VISIBLE);
                    actionLayout.setVisibility(View.GONE);
                    if (currentReplyComment == null) {
                        mCommentEt.setHint(getString(R.string.community_reply_topic));
                    } else {
                        mCommentEt.setHint("@" + currentReplyComment.getUser_name());
                    }
                    // getSystemService can return null, so the keyboard toggle is guarded.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.toggleSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0, 0);
                    }
                } else {
                    // Losing focus always drops the reply target, so the next focus without a
                    // comment tap replies to the topic.
                    currentReplyComment = null;
                    mBgView.setVisibility(View.GONE);
                    mSendTv.setVisibility(View.GONE);
                    actionLayout.setVisibility(View.VISIBLE);
                    mCommentEt.setHint(getString(R.string.community_write_comment));
                }
            }
        });

        // Tapping the overlay leaves compose mode, the same way back does.
        mBgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDetailView();
            }
        });

        mSendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked before the text is read, so a signed-out user is sent to login
                // even when the box is empty.
                if (UserManager.getInstance().getCurrentUser() == null) {
                    jumpToLogin();
                    return;
                }
                // The text is trimmed, so whitespace-only input counts as empty and shows the
                // toast instead of sending a request.
                String comment = mCommentEt.getText().toString().trim();
                if (StringUtils.isEmpty(comment)) {
                    showShortToast("消息不能为空");
                } else {
                    mPresenter.submitComment(comment, currentReplyComment);
                }


            }
        });

        mAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<TopicCommentBean>() {
            @Override
            public void onItemClick(int position, View v, TopicCommentBean item) {
                replyToComment(position, v, item);
            }

            void replyToComment(int position, View v, TopicCommentBean item) {
                // The target is set before requestFocus, so the focus listener already builds the
                // "@name" hint from it.
                currentReplyComment = item;
                mCommentEt.requestFocus();
            }
        });

    }

    /**
     * Clearing focus runs the focus listener's loss branch, which hides the overlay and the send
     * button, restores the action row and resets the hint. The keyboard is hidden separately.
     */
    private void showDetailView() {
        mCommentEt.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void processLogic(@Nullable Bundle savedInstanceState) {
        // 0 when the extra is missing; it is passed on unchanged.
        int topicId = getIntent().getIntExtra(EXTRA_TOPIC_ID, 0);
        mPresenter.getTopicDetail(topicId);
    }

    @Override
    public void onBackPressed() {
        // While composing, back leaves compose mode instead of closing the screen.
        if(mBgView.getVisibility()==View.VISIBLE){
            showDetailView();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    public void showComment(List<TopicCommentBean> topicCommentBeans, boolean isRefresh) {
        mAdapter.addAll(topicCommentBeans, isRefresh);

    }

    @Override
    public void showContent(TopicDetailBean topicDetailBean) {
        // Every field is read from question_info, which must be non-null here.
        TopicDetailInfo topicDetailInfo = topicDetailBean.getQuestion_info();
        GlideManager.getInstance().setCommonPhoto(mHeadIv, this, topicDetailInfo.getAvatar());
        mTitleTv.setText(topicDetailInfo.getTitle());
        mTimeTv.setText(TimeUtils.getDateTimeSecond(topicDetailInfo.getCreated_at()));
        mNameTv.setText(topicDetailBean.getQuestion_info().getUser_nickname());

        updateStarInfo(topicDetailBean.getQuestion_info().getIs_collect());
        updateTopRateInfo(topicDetailBean.getQuestion_info().getLike_status());
        // The body is loaded from its app detail URL, not through getHtmlData.
        webView.loadUrl(topicDetailInfo.getAppDetailUrl());
    }

    @Override
    public void updateStarInfo(int collect_status) {
        // Only a status of exactly 1 shows the filled star; 0 or any other value shows the empty
        // one.
        starIv.setImageResource(collect_status==1? com.nj.baijiayun.module_common.R.drawable.common_star_after : com.nj.baijiayun.module_common.R.drawable.common_star);
    }

    @Override
    public void setContentChanged() {
        // Marks the result OK so a caller that opened this screen for a result can tell the topic
        // changed. Nothing here resets it.
        setResult(RESULT_OK);
    }

    @Override
    public void updateTopRateInfo(int likeState) {
        // Same rule as the star: only 1 shows the rated icon.
        topRateIv.setImageResource(likeState==1 ? R.drawable.community_top_rated : R.drawable.community_top_rate);
    }

    @Override
    public void share(ShareInfo shareInfo) {
        // A null share info is ignored without feedback.
        if (shareInfo == null) return;
        ShareHelper.ShareCallback callback = new ShareHelper.ShareCallback(this);
        ShareHelper.getInstance().share(this, shareInfo, callback);
    }

    @Override
    public void finishComment() {
        // The reply target and the text are cleared explicitly, because clearFocus runs the focus
        // listener only when the field actually had focus.
        currentReplyComment = null;
        mCommentEt.setText("");
        mCommentEt.clearFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each teardown step is wrapped so that an exception is logged and the remaining steps
        // still run. The field is then nulled so the destroyed view is not reused.
        try {
            webContainerLayout.removeView(webView);
        }catch (Exception e){
            AppLogger.e(e.getMessage());
        }
        if (null != webView){
            try {
                webView.removeAllViews();
                webView.destroy();
            }catch (Exception e){
                AppLogger.e(e.getMessage());
            }
            webView = null;
        }
    }

    /**
     * 加个style 避免html 的图片过大
     */
    private String getHtmlData(String html) {
        // Wraps a fragment in a full document with a device-width viewport and zoom disabled.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width:100% !important; width:auto; height:auto;}</style></head><body style:'height:auto;max-width: 100%; width:auto;'>" + html + "</body></html>";
    }

    @Override
    public boolean useDefaultImmersive() {
        // Opts out of the base class's default immersive handling; initView colors the status bar
        // itself.
        return false;
    }
}
