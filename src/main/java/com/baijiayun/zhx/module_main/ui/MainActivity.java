/*
 * Hosts four tab fragments (home, course, learning, user) in a view pager driven by a bottom bar,
 * and routes incoming intents either to a tab or to a deep link. initView builds the fragment
 * list. The list's indices are the tab positions used by switchFragment, onNewIntent and
 * onActivityResult. processLogic then starts presenter work. RxBus subscriptions log the user out
 * on login type 777 and reload notices on message type 3302. A back press exits only when it is
 * repeated within EXIT_CHECK_MAX milliseconds.
 */
package com.baijiayun.zhx.module_main.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.NotificationsUtils;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.widget.MyViewPager;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.fragment.CourseMainFragment;
import com.baijiayun.zhx.module_main.fragment.MainFragment;
import com.baijiayun.zhx.module_main.fragment.MyLearnFragment;
import com.baijiayun.zhx.module_main.fragment.UserMainFragment;
import com.baijiayun.zhx.module_main.mvp.contract.MainContract;
import com.baijiayun.zhx.module_main.mvp.presenter.MainPresenter;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.DeepLinkHelper;
import com.nj.baijiayun.module_common.helper.ShareHelper;
import com.nj.baijiayun.module_common.helper.StartupHelper;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.taskbean.RxLoginBean;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;
import com.nj.baijiayun.module_common.widget.BottomBarView;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：主页面
 */

@Route(path = "/main/mainlayout")
public class MainActivity extends BjyBaseActivity implements MainContract.IMainView {
    /**
     * Key of the Bundle extra that carries deep-link parameters; SplanActivity fills it and
     * handleUri passes it to DeepLinkHelper.
     */
    public static final String EXTRA_URI = "extra_uri";
    private List<Fragment> fragments;
    private BottomBarView bottomBarView;
    private MyViewPager mainVp;
    private MainContract.IMainPresenter mPresenter;
    private int tabPosition = 0;//需要加载的位置，默认主页

    /**
     * These indices match the order in which initView adds the fragments: 0 home, 1 course, 2
     * learning, 3 user.
     */
    public static final int POSITION_COURSE = 1, POSITION_LEARN = 2;
    private long exitTime = 0;//记录第一次点击时的时间
    /**
     * Window in milliseconds within which a second back press exits the app.
     */
    public static final int EXIT_CHECK_MAX = 2000;
    /**
     * Held in its own field so onActivityResult can forward results to it without indexing the
     * list.
     */
    private UserMainFragment userMainFragment;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The order of steps matters. A login request first selects the user tab (index 3) and
        // then opens the login screen. An explicit tab extra can still override that tab, and the
        // deep link is routed last.
        String action = intent.getStringExtra("action");
        if (action != null && action.equalsIgnoreCase("startLogin")) {
            switchFragment(3, null);
            ARouter.getInstance().build("/public/LoginActivity").navigation();
        }
        // This overwrites the field; -1 means the intent carried no tab extra, so the current page
        // is kept.
        tabPosition = intent.getIntExtra("tabPosition", -1);
        if (tabPosition != -1) {
            switchFragment(tabPosition, null);
        }
        handleUri(intent.getBundleExtra(EXTRA_URI));
    }

    /**
     * A null Bundle means there is no deep link, so nothing is routed.
     */
    private void handleUri(Bundle uri) {
        if (uri != null) {
            DeepLinkHelper.handleRoute(uri);
        }
    }

    @Override
    public boolean useDefaultImmersive() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this);
        mPresenter = new MainPresenter(this);
        setContentView(R.layout.main_main_layout);
        // Yields -1 when the activity is launched without a tabPosition extra; the value is handed
        // to setup as the initial page.
        tabPosition = getIntent().getIntExtra("tabPosition", -1);
        bottomBarView = getViewById(R.id.main_btv);
        mainVp = findViewById(R.id.main_vp);
        // The order of adds fixes each tab's index. The titles and both icon arrays must follow
        // the same order, with four entries each.
        fragments = new ArrayList<>();
        fragments.add(new MainFragment());
        fragments.add(CourseMainFragment.newInstance());
        fragments.add(new MyLearnFragment());
        userMainFragment = new UserMainFragment();
        fragments.add(userMainFragment);
        String[] titles = new String[]{"首页", "课程", "学习", "个人"};
        final int[] bottomUnselectedRes = new int[]{R.drawable.main_home_no, R.drawable.main_course_no, R.drawable.main_learn_no, R.drawable.main_user_no};
        final int[] bottomSelectedRes = new int[]{R.drawable.main_home_yes, R.drawable.main_course_yes, R
                .drawable.main_learn_yes, R.drawable.main_user_yes};
        bottomBarView.setUnselectedIcons(bottomUnselectedRes)
                .setSelectedIcons(bottomSelectedRes)
                .setSelectedColor(R.color.main_bg)
                .setUnselectedColor(R.color.black)
                .setTitles(titles)
                .setFragments(fragments)
                .setup(mainVp, getSupportFragmentManager(), tabPosition);
        // Routed only after setup, so the bar and fragments exist before a deep link can switch
        // pages.
        handleUri(getIntent().getBundleExtra(EXTRA_URI));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void registerListener() {
        RxBus.getInstanceBus().registerRxBus(this, RxLoginBean.class, new Consumer<RxLoginBean>() {
            @Override
            public void accept(RxLoginBean rxLoginBean) throws Exception {
                onLoginEvent(rxLoginBean);
            }

            public void onLoginEvent(RxLoginBean loginInfo) throws Exception {
                // 777: session expired, log out and return to the login page
                if (loginInfo.getLoginType() == 777) {
                    UserManager.getInstance().logout();
                    // Relaunches this route with action startLogin, which is the extra onNewIntent
                    // checks to select the user tab and open the login screen.
                    ARouter.getInstance().build("/main/mainlayout").withString("action", "startLogin").navigation();
                }
            }
        });
        RxBus.getInstanceBus().registerRxBus(this, RxMessageBean.class, new Consumer<RxMessageBean>() {
            @Override
            public void accept(RxMessageBean rxLoginBean) throws Exception {
                onMessageEvent(rxLoginBean);
            }

            public void onMessageEvent(RxMessageBean rxMessageBean) throws Exception {
                // Only message type 3302 triggers a notice reload; every other type is ignored.
                if (rxMessageBean.getMessageType() == 3302) {
                    mPresenter.getNoticeInfo();
                }
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        StartupHelper.init();
        checkNotificationEnable();
        // Push aliases and notice loading need a stored user's uid, so they run only when someone
        // is logged in; app config is requested either way.
        UserLoginBean userLoginBean = UserManager.getInstance().getCurrentUser();
        if (userLoginBean != null) {
            ShareHelper.getInstance().setJPushAlias(this, userLoginBean.getUid(), null);
            ShareHelper.getInstance().setUmengAlias(this, userLoginBean.getUid(), null);
            mPresenter.getNoticeInfo();
        }
        mPresenter.getAppConfigInfo();
    }

    private void checkNotificationEnable() {
        boolean isOpen = NotificationsUtils.isNotificationEnabled(this);
        AppLogger.log("通知权限 isOpen:" + isOpen);
        // When notifications are off, a dialog offers to open the system notification settings and
        // dismisses itself after doing so.
        if (!isOpen) {
            final MessageDialog dialog = DialogFactory.createSelectDialog(this);
            dialog.setTitleText("权限提醒")
                    .setContentText("您当前手机没有允许通知提醒，请在通知管理中允许通知并在屏幕顶部显示，否则将无法正常收到推送消息")
                    .setNegativeText("不设置")
                    .setPositiveText("设置")
                    .setPositiveListener(new MessageDialog.PositiveListener() {
                        @Override
                        public void onPositive() {
                            NotificationsUtils.startNotificationSettings(MainActivity.this);
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the hint. Example: a press at
            // 10000 ms records 10000. A press at 11500 ms is 1500 ms later, within 2000, so the
            // app exits. A press at 12500 ms instead shows the hint again and resets the time.
            if (System.currentTimeMillis() - exitTime > EXIT_CHECK_MAX) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // The process is ended right after finishing, not just the activity.
                System.exit(0);
            }
            // Consuming the key stops default back handling from closing the activity on the first
            // press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delegates page selection by index to the bottom bar, with optional args (onNewIntent passes
     * null).
     */
    public void switchFragment(int position, Bundle args) {
        bottomBarView.selectPage(position, args);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request 11 is forwarded to the user fragment, and
        // request 21 refreshes the learning tab.
        if (resultCode == RESULT_OK) {
            if (requestCode == 11) {
                userMainFragment.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 21) {
                // This cast relies on index 2 holding the MyLearnFragment added in initView.
                MyLearnFragment learnFragment = (MyLearnFragment) fragments.get(2);
                learnFragment.refresh();
            }
        }
    }
}
