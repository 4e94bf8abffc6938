/*
 * Checks for a newer release in the background and shows the offer on the screen in front when the
 * answer arrives, or on the next screen that resumes. All state is static: pending holds a version
 * waiting for a usable screen, resumed is the screen now in front, offeredOn and offered describe
 * the dialog currently up, and watching is the application whose lifecycle callbacks keep resumed
 * current. checkUpdate first calls watch to register those callbacks. The reply reaches offer on
 * the main thread, and the callbacks call offer again for pending or interrupted offers.
 */
package com.nj.baijiayun.module_common.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.basic.libwapper.http.HttpConfig;
import com.google.gson.Gson;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.bean.BaseResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the version URL for the newest release. When its version_code is above the installed one,
 * the next screen the user sees offers the update (a dialog whose button opens the download URL);
 * a forced update cannot be dismissed.
 * Reply: {"status":200,"data":{"version":"1.0.1","version_code":2,"url":"...","content":"...","is_force":0}}
 */
public class UpdateHelper {

    /**
     * Gson fills these fields by name from the reply's data object, so the field names must match
     * the JSON keys.
     */
    public static class VersionBean {
        private String version;
        private int version_code;
        private String url;
        private String content;
        private int is_force;

        public String getVersion() {
            return version;
        }

        public int getVersion_code() {
            return version_code;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        /**
         * Only an is_force of exactly 1 counts as forced; any other number is an optional update.
         */
        public boolean isForce() {
            return is_force == 1;
        }
    }

    private static final class VersionResult extends BaseResult<VersionBean> {
    }

    /**
     * A version found while no screen could show it; the next resumed screen offers it.
     */
    private static VersionBean pending;
    private static Activity resumed;
    /** The screen showing an offer not yet answered (an offer on a screen that closes goes on to the next). */
    private static Activity offeredOn;
    /**
     * The version in the dialog currently up. It is cleared on dismiss, so a destroyed screen
     * passes on only an unanswered offer.
     */
    private static VersionBean offered;
    /** The application whose screens are watched (tests make a new one for each test). */
    private static Application watching;

    public static void checkUpdate(String url, Context context) {
        watch(context);
        // the setting that points the app's HTTP API elsewhere points this check there too, path kept
        String base = System.getProperty(HttpConfig.BASE_URL_PROPERTY);
        if (base != null && !base.isEmpty()) url = url.replaceFirst("^\\w+://[^/]+/", base.endsWith("/") ? base : base + "/");
        final int installed = installedVersionCode(context);
        new OkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLogger.e("update check failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // A malformed body throws a Gson RuntimeException, which is caught below. An
                    // IOException from reading the body leaves onResponse, and the finally block
                    // still closes the response.
                    VersionResult result = new Gson().fromJson(response.body().string(), VersionResult.class);
                    VersionBean bean = result == null ? null : result.getData();
                    // The offer is made only for status 200 with data and a version_code strictly
                    // above the installed one: with installed 5, a reply of 5 shows nothing and a
                    // reply of 6 shows the offer.
                    if (result != null && result.getStatus() == 200 && bean != null && bean.getVersion_code() > installed) {
                        // The dialog must be built on the main thread, and offer reads state that
                        // the lifecycle callbacks also change there.
                        new Handler(Looper.getMainLooper()).post(() -> offer(bean));
                    }
                } catch (RuntimeException e) {
                    AppLogger.e("update check: " + e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
    }

    private static int installedVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package counts as version 0, so any positive version_code is offered.
            return 0;
        }
    }

    /**
     * Keeps track of the screen on top, so the offer can be shown on it.
     */
    private static void watch(Context context) {
        if (context instanceof Activity) resumed = (Activity) context;
        // Callbacks are registered once per application; repeated calls with the same application
        // stop here.
        if (watching == context.getApplicationContext() || !(context.getApplicationContext() instanceof Application)) return;
        // a new application: the screen on top was the old one's
        if (!(context instanceof Activity)) resumed = null;
        watching = (Application) context.getApplicationContext();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumed = activity;
                // Every resume retries a waiting offer, so an offer made while no screen was in
                // front appears as soon as one is.
                if (pending != null) offer(pending);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only the tracked screen clears resumed, so a late pause of an older screen does
                // not wipe out the newer one.
                if (resumed == activity) resumed = null;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // When the screen holding an unanswered offer is destroyed, the offer is passed
                // on: offer shows it on the resumed screen or parks it in pending.
                if (activity == offeredOn && offered != null) {
                    offeredOn = null;
                    offer(offered);
                }
            }
        });
    }

    private static void offer(final VersionBean bean) {
        final Activity activity = resumed;
        // A finishing screen cannot host the dialog, so the version waits in pending for the next
        // resume.
        if (activity == null || activity.isFinishing()) {
            pending = bean;
            return;
        }
        pending = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (bean.getVersion() == null ? "" : bean.getVersion()))
                .setMessage(bean.getContent())
                .setCancelable(!bean.isForce())
                .setPositiveButton("立即更新", (dialog, which) -> {
                    // A forced update stays pending after the button closes the dialog, so
                    // returning to the app offers it again.
                    if (bean.isForce()) pending = bean;
                    if (bean.getUrl() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getUrl()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
        if (!bean.isForce()) builder.setNegativeButton("以后再说", null);
        builder.setOnDismissListener(dialog -> {
            // Clears offered only if no newer dialog on another screen has taken over.
            if (offeredOn == activity) offered = null;
        });
        builder.show();
        offeredOn = activity;
        offered = bean;
    }
}
