// Stand-in for JShare's JShareInterface (cn.jiguang.sdk:jshare). No share or sign-in service is
// reached here: no client counts as installed, sign-in and sharing answer an error (not signed in,
// nothing shared), and removing a sign-in completes at once.
package cn.jiguang.share.android.api;

import android.content.Context;

public class JShareInterface {
    public static final int NOT_AVAILABLE = 40009;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static boolean isClientValid(String platName) {
        return false;
    }

    public static void authorize(String platName, AuthListener listener) {
        listener.onError(new Platform(platName), Platform.ACTION_AUTHORIZING, NOT_AVAILABLE,
                new IllegalStateException(platName + " sign-in not available"));
    }

    public static void removeAuthorize(String platName, AuthListener listener) {
        listener.onComplete(new Platform(platName), Platform.ACTION_REMOVE_AUTHORIZING, null);
    }

    public static void share(String platName, ShareParams params, PlatActionListener listener) {
        listener.onError(new Platform(platName), Platform.ACTION_SHARE, NOT_AVAILABLE,
                new IllegalStateException(platName + " share not available"));
    }
}
