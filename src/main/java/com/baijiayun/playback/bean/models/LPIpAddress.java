/*
 * Server endpoint from JSON: address, port and URL.
 */
package com.baijiayun.playback.bean.models;

import com.google.gson.annotations.SerializedName;

public class LPIpAddress {
    @SerializedName("ip_addr")
    public String ipAddr;
    public int port;
    public String url;
}
