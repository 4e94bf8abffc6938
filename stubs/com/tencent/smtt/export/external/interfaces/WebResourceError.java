// Stand-in for Tencent TBS (X5) WebResourceError: the android.webkit error behind it.
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceError {
    int getErrorCode();

    CharSequence getDescription();
}
