// Stand-in for Tencent TBS (X5) WebResourceRequest: the android.webkit request behind it.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();
}
