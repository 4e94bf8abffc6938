/*
 * Plain data holder filled by Gson; annotated fields read the JSON key named in their annotation,
 * while message_type, id2 and base use their own field names as keys.
 */
package com.baijiayun.playback.ppt.animppt;

import com.baijiayun.playback.bean.models.LPIpAddress;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

/**
 * The live server's server-info answer, as the slides page expects it.
 */
public class LPLoginModel {
    public String message_type;
    @SerializedName("cdn_domains")
    public TreeMap<Integer, CdnDomainConfig> cdnDomains;
    @SerializedName("chat_server")
    public LPIpAddress chatServer;
    @SerializedName("chat_server_proxy_list")
    public List<LPIpAddress> chatServerProxyList;
    @SerializedName("room_server_proxy_list")
    public List<LPIpAddress> roomServerProxyList;
    @SerializedName("parent_room_server")
    public LPIpAddress parentRoomServer;
    @SerializedName("room_server")
    public LPIpAddress roomServer;
    @SerializedName("downlink_server_list")
    public List<LPIpAddress> downlinkServerList;
    @SerializedName("uplink_server_list")
    public List<LPIpAddress> uplinkServerList;
    @SerializedName("user_id")
    public int userId;
    public int id2;
    @SerializedName("user_ip")
    public String userIp;
    public int base;
    @SerializedName("webrtc_info")
    public HashMap<String, Object> webRTCInfo;
    @SerializedName("webrtc_signal_url")
    public String webRTCSignalUrl;

    /**
     * Domain set of one cdn_domains entry; tag has no annotation, so its key is "tag" itself.
     */
    public static class CdnDomainConfig {
        @SerializedName("pull")
        public String pullDomain;
        @SerializedName("push")
        public String pushDomain;
        @SerializedName("hls")
        public String hlsDomain;
        @SerializedName("hls_playlist")
        public String hlsPlaylist;
        @SerializedName("rtmpt")
        public String rtmptDomain;
        @SerializedName("trtc")
        public String trtcDomain;
        public String tag;
    }
}
