// Stand-in for JShare's Platform (cn.jiguang.sdk:jshare): a share/sign-in platform by name
// ("Wechat", "WechatMoments", "QQ", "QZone").
package cn.jiguang.share.android.api;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_REMOVE_AUTHORIZING = 7;
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
