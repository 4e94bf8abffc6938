// Stand-in for Tencent TBS (X5) SslError: the android.net.http.SslError behind it.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
