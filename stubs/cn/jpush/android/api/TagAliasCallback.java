// Stand-in for JPush's TagAliasCallback (cn.jiguang.sdk:jpush).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    /** code 0 is success. */
    void gotResult(int code, String alias, Set<String> tags);
}
