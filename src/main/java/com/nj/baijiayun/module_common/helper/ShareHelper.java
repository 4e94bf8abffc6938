/*
 * Wraps the share SDK for two jobs, third-party sign-in and sharing, and sets or removes the push
 * aliases that link this device to a user in the two push services. Sign-in and sharing both
 * report through SDK listener callbacks: authorize turns the SDK's three outcomes into one
 * AuthCallback call. share builds web page ShareParams from a ShareInfo and hands them, with a
 * ShareCallback, to a ShareDialog; the platform the user picks there receives the share. The
 * single shared instance holds no state, so each call stands alone.
 */
package com.nj.baijiayun.module_common.helper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nj.baijiayun.module_common.api2.SharePlatform;
import com.nj.baijiayun.module_common.bean.ShareInfo;
import com.nj.baijiayun.module_common.callback.AuthCallback;
import com.nj.baijiayun.module_common.widget.dialog.ShareDialog;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.HashMap;

import cn.jiguang.share.android.api.AuthListener;
import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jiguang.share.android.model.BaseResponseInfo;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Sharing and third-party sign-in through the share SDK, and the push aliases (JPush, Umeng) that
 * tie pushes to the signed-in user.
 */
public class ShareHelper {
    /** Share type of a web page link. */
    private static final int SHARE_WEBPAGE = 3;
    /**
     * Alias type passed with every Umeng add and delete, so both calls address the same kind of
     * alias.
     */
    private static final String UMENG_ALIAS_TYPE = "zhx";
    private static final ShareHelper instance = new ShareHelper();

    public static ShareHelper getInstance() {
        return instance;
    }

    public void setJPushAlias(Context context, String alias, TagAliasCallback callback) {
        JPushInterface.setAlias(context, alias, callback);
    }

    public void clearJPushAlias(Context context, TagAliasCallback callback) {
        JPushInterface.setAlias(context, "", callback);
    }

    public void setUmengAlias(Context context, String alias, UTrack.ICallBack callback) {
        // A null callback is replaced by one that does nothing, so the push agent is never handed
        // null; deleteUmengAlias does the same.
        PushAgent.getInstance(context).addAlias(alias, UMENG_ALIAS_TYPE, callback == null ? (ok, msg) -> { } : callback);
    }

    public void deleteUmengAlias(Context context, String alias, UTrack.ICallBack callback) {
        PushAgent.getInstance(context).deleteAlias(alias, UMENG_ALIAS_TYPE, callback == null ? (ok, msg) -> { } : callback);
    }

    /**
     * Signs in with the platform; the callback gets its token info, or the error text.
     */
    public void authorize(SharePlatform platform, final AuthCallback callback) {
        // Each of the three listener methods below maps to one onAuthResult call with a token, a
        // success flag and a message.
        JShareInterface.authorize(platform.getPlatformName(), new AuthListener() {
            @Override
            public void onComplete(Platform p, int action, BaseResponseInfo data) {
                // A success whose response is not an AccessTokenInfo still reports true, but with
                // a null token, so callers must check the token before using it.
                callback.onAuthResult(data instanceof AccessTokenInfo ? (AccessTokenInfo) data : null, true, null);
            }

            @Override
            public void onError(Platform p, int action, int errorCode, Throwable error) {
                // When the SDK gives no Throwable, a fixed text is used instead; the error code is
                // not passed on.
                callback.onAuthResult(null, false, error == null ? "授权失败" : error.getMessage());
            }

            @Override
            public void onCancel(Platform p, int action) {
                callback.onAuthResult(null, false, "授权取消");
            }
        });
    }

    public void deleteAuth(SharePlatform platform, AuthListener listener) {
        // The listener goes straight to the SDK and receives the result of removing the stored
        // sign-in.
        JShareInterface.removeAuthorize(platform.getPlatformName(), listener);
    }

    /**
     * Offers the share targets; the chosen one gets the info as a web page link.
     */
    public void share(Activity activity, ShareInfo info, ShareCallback callback) {
        // Every share built from a ShareInfo is sent as a web page link, with the title, text,
        // link and image URL taken directly from the info.
        ShareParams params = new ShareParams();
        params.setShareType(SHARE_WEBPAGE);
        params.setTitle(info.getTitle());
        params.setText(info.getContent());
        params.setUrl(info.getUrl());
        params.setImageUrl(info.getImage());
        // The info's share tip becomes the dialog's tip text; shareWithParams passes none.
        showDialog(activity, params, info.getShareTip(), callback);
    }

    public void shareWithInfo(Activity activity, ShareInfo info, ShareCallback callback) {
        share(activity, info, callback);
    }

    public void shareWithParams(Activity activity, ShareParams params, ShareCallback callback) {
        showDialog(activity, params, null, callback);
    }

    /**
     * One params object is reused for whichever platform the user taps, and the same callback
     * receives that share's outcome.
     */
    private void showDialog(Activity activity, ShareParams params, String tip, ShareCallback callback) {
        new ShareDialog(activity)
                .setTipText(tip)
                .setShareListener((position, view, item) ->
                        JShareInterface.share(item.getPlatform().getPlatformName(), params, callback))
                .show();
    }

    /**
     * Tells the user how a share ended.
     */
    public static class ShareCallback implements PlatActionListener {
        /**
         * Holds the application context, so the callback keeps no reference to the screen that
         * started the share.
         */
        private final Context context;

        public ShareCallback(Activity activity) {
            this.context = activity.getApplicationContext();
        }

        public ShareCallback(Fragment fragment) {
            // requireContext throws when the fragment is not attached, so this constructor must be
            // called while it is.
            this.context = fragment.requireContext().getApplicationContext();
        }

        private void toast(String text) {
            // Posting to the main looper lets the toast be shown whatever thread the SDK calls
            // back on.
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            toast("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, int errorCode, Throwable error) {
            toast("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            toast("分享取消");
        }
    }
}
