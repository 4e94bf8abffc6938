/*
 * Holds one snapshot of downloaded videos in two groups: a flat list of items still downloading,
 * and finished items grouped under their download parent. Both groups are set from outside through
 * the setters and are read back for display.
 */
package com.baijiayun.zhx.module_down.bean;

import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.realmbean.DownloadParent;

import java.util.List;
import java.util.Map;

public class VideoWrapperBean {
    //正在下载的视频列表
    private List<DownloadItem> downloadingItems;
    //已下载的视频列表
    private Map<DownloadParent, List<DownloadItem>> downloadedItems;

    public List<DownloadItem> getDownloadingItems() {
        return downloadingItems;
    }

    public void setDownloadingItems(List<DownloadItem> downloadingItems) {
        this.downloadingItems = downloadingItems;
    }

    public Map<DownloadParent, List<DownloadItem>> getDownloadedItems() {
        return downloadedItems;
    }

    public void setDownloadedItems(Map<DownloadParent, List<DownloadItem>> downloadedItems) {
        this.downloadedItems = downloadedItems;
    }

    /**
     * Reports empty only when both groups have no entries; both collections must be set before
     * this is called, because it calls size() on each.
     */
    public boolean isEmpty() {
        return downloadingItems.size()==0&&downloadedItems.size()==0;
    }
}
