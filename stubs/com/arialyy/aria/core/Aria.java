// Stand-in for Aria (com.arialyy.aria): downloads files over OkHttp, see DownloadReceiver.
package com.arialyy.aria.core;

import com.arialyy.aria.core.download.DownloadReceiver;

public class Aria {
    /** The download calls on behalf of obj, which receives the task events once registered. */
    public static DownloadReceiver download(Object obj) {
        return new DownloadReceiver(obj);
    }
}
