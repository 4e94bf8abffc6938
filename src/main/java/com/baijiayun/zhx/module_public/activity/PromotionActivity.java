/*
 * Hosts the promotion screen: the presenter built in onCreatePresenter receives this view, and
 * processLogic starts it with checkIsBecome, after which the contract callbacks decide what the
 * screen shows. failLoad closes the activity. showProtocolDialog shows an agreement page in a
 * WebView inside a non-cancelable dialog, and its confirm button asks the presenter to make the
 * user a promoter. loadPromotionInfo dismisses that dialog and fills a three-page ViewPager, while
 * handleShare asks the presenter for share data that comes back through share. The WebView is
 * created once, kept in a field across dialogs and destroyed in onDestroy.
 */
package com.baijiayun.zhx.module_public.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.adapter.CommonPagerAdapter;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.basic.widget.ViewPagerIndicator;
import com.baijiayun.basic.widget.dialog.CommonDialog;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.fragment.PromotionCommonFragment;
import com.baijiayun.zhx.module_public.mvp.contract.PromotionContact;
import com.baijiayun.zhx.module_public.mvp.presenter.PromotionPresenter;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.helper.ShareHelper;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route rather
 * than by class.
 */
@Route(path = "/public/promotion")
public class PromotionActivity extends BjyMvpActivity<PromotionContact.APromotionPresenter> implements PromotionContact.IPromotionView {

    private TopBarView mTopBarView;
    private ViewPager mViewPager;
    private ViewPagerIndicator mPagerIndicator;
    /**
     * Rebuilt on each loadPromotionInfo call; holds the pages handed to the pager adapter.
     */
    private List<Fragment> fragments;
    /**
     * Kept in a field so loadPromotionInfo can dismiss the agreement dialog once the presenter
     * moves on to the promotion pages.
     */
    private CommonDialog commonDialog;


    @Override
    protected PromotionContact.APromotionPresenter onCreatePresenter() {
        return new PromotionPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_promotion);
        mTopBarView = getViewById(R.id.topbarview);
        mViewPager = getViewById(R.id.viewpager);
        // With three pages and a limit of two, every page stays alive whichever one is shown.
        mViewPager.setOffscreenPageLimit(2);
        mPagerIndicator = getViewById(R.id.view_pager_indicator);
        mPagerIndicator.setIndicatorDrawable(getResources().getDrawable(R.drawable.common_shape_pager_indicator));
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Any top bar action goes back, not only the back button, because the action code
                // is not checked.
                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Nothing is shown until the presenter answers through one of the view callbacks.
        mPresenter.checkIsBecome();
    }

    @Override
    public void failLoad() {
        finish();
    }

    /**
     * Created lazily in showProtocolDialog and reused on later calls; released only in onDestroy.
     */
    private WebView webView;

    @Override
    public void showProtocolDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.public_layout_promotion_protocal, null);
        CheckBox agreeCb = dialogView.findViewById(R.id.cb_agree_protocol);
        TextView cancelTv = dialogView.findViewById(R.id.tv_cancel);
        TextView confirmTv = dialogView.findViewById(R.id.tv_confirm);
        RichText.initCacheDir(this);
        RichText.debugMode = true;
        FrameLayout frameLayout = dialogView.findViewById(R.id.fl_container);
        // The WebView is built and attached to this dialog's container only the first time; later
        // calls reuse the existing instance.
        if (webView == null) {
            webView = new WebView(this);

            // Keeps every link clicked in the agreement page inside this WebView instead of
            // handing it to another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
            frameLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            WebSettings webSettings = webView.getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webSettings.setDomStorageEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setSavePassword(false);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
        }
        // Agreement page address: the HTTP base URL plus a fixed path, with the current user's
        // token appended after the literal prefix in the query string.
        String url = HttpManager.getInstance().getBaseUrl() + "/api/app/deneralizeAgreementPage?token=zywx"
                + UserManager.getInstance().getCurrentUser().getUserToken();
        webView.loadUrl(url);
        // The dialog is 85% of the screen wide and at most 80% of it high.
        commonDialog = DialogFactory.createCommonDialog(this)
                .setCustomView(dialogView)
                .setMaxHeightScale(.8f)
                .setWidthScale(.85f);
        commonDialog.show();
        // Cancel refuses the agreement, so the whole screen closes, not only the dialog.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                finish();
            }
        });
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm proceeds only when the agreement box is ticked; otherwise a tip toast is
                // shown and the dialog stays open.
                if (!agreeCb.isChecked()) {
                    showToastMsg(R.string.public_check_protocol_tip);
                } else {
                    mPresenter.becomePromoter();
                }
            }
        });
        // Detaching the WebView on dismiss means the closed dialog's view tree no longer holds it.
        commonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                frameLayout.removeView(webView);
            }
        });
        // Back presses and outside touches are ignored, so the user must choose cancel or confirm.
        commonDialog.setCancelable(false);
        commonDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void loadPromotionInfo() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
        fragments = new ArrayList<>();
        // Each page is the same fragment class, told apart only by the integer passed to
        // newInstance.
        fragments.add(PromotionCommonFragment.newInstance(1, PromotionCommonFragment.class));
        fragments.add(PromotionCommonFragment.newInstance(3, PromotionCommonFragment.class));
        fragments.add(PromotionCommonFragment.newInstance(4, PromotionCommonFragment.class));
        mViewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments));
        // The indicator starts on the first page.
        mPagerIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    public void share(final ShareInfo shareInfo) {
        // A null share result is ignored and nothing is shared.
        if (null == shareInfo) {
            return;
        }
        shareInfo.setShareTip(getString(R.string.public_promotion_share_tip));
        ShareHelper.ShareCallback shareCallback = new ShareHelper.ShareCallback(this);
        ShareHelper.getInstance().share(this, shareInfo, shareCallback);
    }


    /**
     * Public so other classes holding this activity can trigger sharing; the result arrives later
     * through share.
     */
    public void handleShare(int shareType, int id, int type) {
        mPresenter.getShareInfo(shareType, id, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // WebView cleanup runs after super.onDestroy; any failure is only logged, and the field is
        // cleared either way.
        if (webView != null) {
            try {
                webView.removeAllViews();
                webView.destroy();
            } catch (Exception e) {
                AppLogger.e(e.getMessage());
            }
            webView = null;
        }
    }
}
