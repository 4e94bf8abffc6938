// Stand-in for the vendor network library's websocket client (com.baijiahulian.common.networkv2_ws):
// only its type is named, by the room server's callbacks; the playback room's server is local.
package com.baijiahulian.common.networkv2_ws;

public class BJWebSocketClient {
}
