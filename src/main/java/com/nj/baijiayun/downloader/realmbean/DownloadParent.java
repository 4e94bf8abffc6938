package com.nj.baijiayun.downloader.realmbean;

/**
 * What downloads are grouped under (a course): its id, name and cover. Two parents with the same
 * id are equal.
 */
public class DownloadParent {
    private final String parentId;
    private final String name;
    private final String coverUrl;

    public DownloadParent(String parentId, String name, String coverUrl) {
        this.parentId = parentId;
        this.name = name;
        this.coverUrl = coverUrl;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadParent && String.valueOf(parentId).equals(String.valueOf(((DownloadParent) o).parentId));
    }

    @Override
    public int hashCode() {
        return String.valueOf(parentId).hashCode();
    }
}
