/*
 * Sets up the app's services when the process starts. onCreate registers push and sharing,
 * initializes the user manager and configures HTTP. It then splits the remaining setup between an
 * IO-thread task and the main thread. Tapping a push notification goes through the handler
 * registered in handlerUmengMessage, which starts the app only if none of its tasks are running
 * and then routes the message extras to a screen through ARouter in jumpPager. The background task
 * reads the current user, so UserManager.init has to run before it.
 */
package com.baijiayun.zhx;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.BaseApplication;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.libwapper.http.HttpConfig;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.libwapper.http.InterceptorCreate;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.lib_compiler.GenerateEntry;
import com.baijiayun.lib_push.PushHelper;
import com.baijiayun.zhx.sdk_bjy.activity.VideoProxyActivity;
import com.nj.baijiayun.downloader.DownloadHelper;
import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.downloader.config.DownloadConfig;
import com.nj.baijiayun.imageloader.engine.ImageLoaderFacade;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.BalanceManager;
import com.nj.baijiayun.module_common.helper.CookieHelper;
import com.nj.baijiayun.module_common.helper.DeepLinkHelper;
import com.nj.baijiayun.module_common.helper.UpdateHelper;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.RequestInterceptor;
import com.nj.baijiayun.module_common.http.convert.MyGsonConverterFactory;
import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.constant.SpinnerStyle;
import com.nj.baijiayun.refresh.footer.BallPulseFooter;
import com.nj.baijiayun.refresh.header.WaterDropHeader;
import com.nj.baijiayun.refresh.smartrv.SmartRvConfig;
import com.nj.baijiayun.refresh.smartrv.defaults.DefaultExtraConfig;
import com.squareup.leakcanary.LeakCanary;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;

@GenerateEntry
public class BJYApp extends BaseApplication {

    @Override
    public void onCreate() {
        // Order matters here: UserManager.init comes before initLongConsumeInWorkingThread, whose
        // background task reads the current user to set the downloader uid. That task is only
        // scheduled at this point, so the work in initShortConsumeInUi can run before it finishes.
        super.onCreate();
        initPushAndShare();
        UserManager.init();
        initNetwork();
        initLongConsumeInWorkingThread();
        initShortConsumeInUi();
    }

    private void initPushAndShare() {
        // Registration results are only logged: the device token on success, the two failure
        // strings otherwise.
        PushHelper.getInstance().initUMengPush(this, new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                AppLogger.log("Umeng initPushAndShare","s = "+deviceToken);
            }
            @Override
            public void onFailure(String s, String s1) {
                AppLogger.log("main1", "failed:" + s + "  "+s1);
            }
        }, false);
        PushHelper.getInstance().initJGShare(this, true);
        handlerUmengMessage();
    }
    private void handlerUmengMessage() {
        PushAgent.getInstance(this).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                if (!isAppaLive(context)) {
                    //拉起app
                    super.launchApp(context, uMessage);
                }
                jumpPager(uMessage);
            }
            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);

            }
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
                // Custom-action notifications only show their custom payload as a long toast; no
                // navigation happens.
                Toast.makeText(context, uMessage.custom, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Picks a screen from the notification extras: type selects the kind of content, mold selects
     * the course screen for type 1, and type_id carries the target id. A missing or empty mold
     * stops all routing, even for types 2 and 3. For example, type "1", mold "before_class" and
     * type_id "42" open /course/chapter with course_id "42".
     */
    public void jumpPager(UMessage uMessage){
        AppLogger.logDebug("Umeng Message = " + uMessage);
        String mold = uMessage.extra.get("mold");
        String type_id = uMessage.extra.get("type_id");
        String type = uMessage.extra.get("type");

        if (TextUtils.isEmpty(mold)){
            return;
        }
        if ("1".equals(type)){
            // "default" and "new_course" both open the course detail screen. When type_id is
            // absent, String.valueOf passes the text "null" as the course_id.
            if ("default".equals(mold)){ //课程
                ARouter.getInstance().build("/course/info")
                        .withString("course_id", String.valueOf(type_id))
                        .navigation();
            }else if ("before_class".equals(mold)){
                ARouter.getInstance().build("/course/chapter")
                        .withString("course_id", String.valueOf(type_id))
                        .navigation();
            }else if ("new_course".equals(mold)){
                ARouter.getInstance().build("/course/info")
                        .withString("course_id", String.valueOf(type_id))
                        .navigation();
            }else if ("buy_course".equals(mold)){ //购买课程
                // buy_course opens the main layout on tab index 2 instead of a course screen.
                ARouter.getInstance().build("/main/mainlayout")
                        .withInt("tabPosition",2) //该页面在主页，固jump主页
                        .navigation();
            }
        }
        if ("2".equals(type)){
            // type_id is parsed as an int here, so a null or non-numeric value makes
            // Integer.parseInt throw NumberFormatException inside the click handler.
            ARouter.getInstance().build("/books/detail")
                    .withInt("extra_id", Integer.parseInt(type_id))
                    .navigation();
        }
        if ("3".equals(type)){ //文章
            ARouter.getInstance().build("/public/news")
                    .withString("news_id", type_id)
                    .navigation();
        }
    }

    /**
     * Checks up to 100 running tasks and returns true as soon as one has its top or base activity
     * in the app's package; an empty list returns false.
     */
    public boolean isAppaLive(Context context) {
        boolean isAppRunning = false;
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo info : runningTaskInfos) {
            if (info.topActivity.getPackageName().equals("com.baijiayun.zhx") || info.baseActivity.getPackageName().equals("com.baijiayun.zhx")) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
    // runs in ui thread when app starts
    private void initShortConsumeInUi() {
        ImageLoaderFacade.init(this).placeholder(R.drawable.common_course_dufault);
        initUpdateConfig();
        initLeakCanary();
        DeepLinkHelper.setSchemeAndHost(BuildConfig.INTENT_SCHEMA, BuildConfig.INTENT_HOST);
        // Sends errors that RxJava cannot deliver to a subscriber to the logger. Without a global
        // handler, RxJava 2 rethrows such errors on the current thread, which crashes the app.
        RxJavaPlugins.setErrorHandler(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                this.handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) throws Exception {
                AppLogger.logError(throwable);
            }
        });
        SmartRvConfig.withConfig(new DefaultExtraConfig() {
            @Override
            public void applyTo(View view) {
                // Only SmartRefreshLayout views are configured. Each one gets a water-drop header
                // and a ball-pulse footer, but starts with both refresh and load-more switched
                // off.
                if (view instanceof SmartRefreshLayout) {
                    SmartRefreshLayout layout = (SmartRefreshLayout) view;
                    layout.setRefreshHeader(new WaterDropHeader(view.getContext()));
                    layout.setRefreshFooter(new BallPulseFooter(view.getContext()).setSpinnerStyle(SpinnerStyle.Scale));
                    layout.setEnableOverScrollBounce(true);
                    layout.setEnableAutoLoadMore(true);
                    layout.setEnableRefresh(false);
                    layout.setEnableLoadMore(false);
                    layout.setPrimaryColorsId(R.color.main_bg, android.R.color.white);
                }
            }
        });
    }
    // runs off the ui thread when app starts
    private void initLongConsumeInWorkingThread() {
        // Observable.empty emits nothing and completes at once, so the third argument, the
        // completion action, does the real work, and subscribeOn moves it onto an IO thread. An
        // exception thrown inside that action goes to RxJavaPlugins.onError, not to the empty
        // error consumer.
        Observable.empty()
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.emptyConsumer(), Functions.emptyConsumer(), () -> {
                    HttpManager.getInstance();
                    AppLogger.logInfo("ARouter init");
                    if (AppUtils.isAppDebug()) {
                        ARouter.openLog();
                        ARouter.openDebug();
                    }
                    ARouter.init((Application) AppUtils.getContext());
                    GlideManager.getInstance().setDefaultPlaceHolder(R.drawable.common_course_dufault);
                    DownloadConfig.Builder downloaderBuilder = new DownloadConfig.Builder(BJYApp.this);
                    // Downloads are keyed by uid: the current user's uid when someone is signed
                    // in, otherwise "0".
                    if (UserManager.getInstance().getCurrentUser() != null)
                        downloaderBuilder.setUid(UserManager.getInstance().getCurrentUser().getUid());
                    else
                        downloaderBuilder.setUid("0");
                    DownloadManager.init(downloaderBuilder.setCustomDomain("YOUR_CUSTOM_DOMAIN").build());
                    // Keeps the downloader uid in step with later logins; inside this lambda, this
                    // still refers to the BJYApp instance. A null uid in the login bean leaves the
                    // previous uid in place.
                    UserManager.getInstance().subscribe(this, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            this.handleUserLogin((UserLoginBean) o);
                        }

                        public void handleUserLogin(UserLoginBean item) throws Exception {
                            String uid = item.getUid();
                            if (uid != null)
                                DownloadManager.setUid(uid);
                        }
                    }, "uid");
                    VideoProxyActivity.initCustomDomain("YOUR_CUSTOM_DOMAIN");
                    DownloadHelper.init(BJYApp.this);
                    BalanceManager.fetchConfig();
                    CookieHelper.setLoginCookies(BJYApp.this);
                });
    }

    private void initNetwork() {
        // The interceptor is given as a factory, so each create call returns a new
        // RequestInterceptor.
        HttpManager.setRequestInterceptor(new InterceptorCreate() {
            @Override
            public Interceptor create() {
                return new RequestInterceptor();
            }
        });
        new HttpConfig.HttpConfigBuilder()
                .setmBaseUrl(BuildConfig.BASE_URL)
                .setmIsUseLog(true)
                .setUseCustGson(true)
                .setCovertFactory(MyGsonConverterFactory.create())
                .build();

    }

    private void initUpdateConfig() {
        UpdateHelper.checkUpdate("https://api.campus.example/api/app/getVersion/type=2", this);

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }
    }
}
