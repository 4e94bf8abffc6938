// Stand-in for JShare's BaseResponseInfo (cn.jiguang.sdk:jshare).
package cn.jiguang.share.android.model;

public class BaseResponseInfo {
    protected String originData;

    public String getOriginData() {
        return originData;
    }
}
