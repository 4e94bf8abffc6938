// Stand-in for the player SDK's host table (com.baijiayun.constant.HostConfig): the web API hosts,
// one per deploy type, written by PlaybackLoader.
package com.baijiayun.constant;

public class HostConfig {
    public static String[] HOSTS_WEB = new String[3];
}
