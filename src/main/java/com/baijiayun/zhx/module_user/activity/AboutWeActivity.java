/*
 * Shows an about page: processLogic sets up the title bar and then requests the about info with
 * argument 1 through the shared HttpManager. The observer shows a loading view before the request
 * and closes it on failure or completion. On success it renders the returned HTML into contentTv
 * with RichText. The base activity calls initView before processLogic, so contentTv and topBarView
 * are already bound when the request's callbacks use them.
 */
package com.baijiayun.zhx.module_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.bean.AboutWeBean;
import com.baijiayun.zhx.module_user.config.HttpApiService;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.zzhoujay.richtext.RichText;

import io.reactivex.disposables.Disposable;

public class AboutWeActivity extends BjyBaseActivity {

    private TextView contentTv;
    private TopBarView topBarView;
    /**
     * Holds the Disposable of the about-info request. onSubscribe sets it, and onDestroy disposes
     * it so the callbacks stop reaching views of a destroyed activity.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_aboutwe);
        contentTv = getViewById(R.id.tv_content);
        topBarView = getViewById(R.id.topbarview);
    }

    @Override
    protected void registerListener() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        topBarView.getCenterTextView().setText("关于我们");
        topBarView.getRightTextView().setVisibility(View.GONE);
        topBarView.setAutoClose(true);
        // One request per screen. onPreRequest opens the loading view, and both onFail and
        // onComplete close it, so the loading view is closed whichever way the request ends.
        HttpManager.getInstance().commonRequest(HttpManager.getInstance().getService(HttpApiService.class).getAboutInfo(1), new BJYNetObserver<BaseResult<AboutWeBean>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mDisposable = disposable;
            }

            @Override
            public void onPreRequest() {
                showLoadV();
            }

            @Override
            public void onSuccess(BaseResult<AboutWeBean> baseResult) {
                showAboutContent(baseResult);
            }

            public void showAboutContent(BaseResult<AboutWeBean> baseResult){
                // The RichText cache directory is initialised against this activity, and debug
                // mode is switched off, each time content arrives and before the HTML is parsed.
                RichText.initCacheDir(AboutWeActivity.this);
                RichText.debugMode = false;
                // The getData().getAbout_info().getContent() chain requires each level to be
                // present in a successful result.
                RichText.fromHtml(baseResult.getData().getAbout_info().getContent()).into(contentTv);
            }

            @Override
            public void onFail(ApiException e) {
                // The error's originMessage is shown unchanged, and the loading view is closed
                // here as well as in onComplete.
                showToastMsg(e.originMessage);
                closeLoadV();
            }

            @Override
            public void onComplete() {
                closeLoadV();
            }
        });

    }

    @Override
    protected void onDestroy() {
        mDisposable.dispose();
        super.onDestroy();
    }
}
