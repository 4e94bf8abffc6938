// Stand-in for Tencent TBS (X5) SslErrorHandler: hands on to android.webkit.SslErrorHandler.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
