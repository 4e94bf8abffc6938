// Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush). No push service is reached here:
// alias calls answer a failure code.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The code given when the push service is not there. */
    public static final int NOT_AVAILABLE = 6001;

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (callback != null) callback.gotResult(NOT_AVAILABLE, alias, null);
    }
}
