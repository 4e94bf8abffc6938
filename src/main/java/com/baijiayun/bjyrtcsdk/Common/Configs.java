/*
 * Names for connection states and SFU session states used across the SDK.
 */
package com.baijiayun.bjyrtcsdk.Common;

public class Configs {
    public enum ConnectState {
        INIT, CONNECTED, ANSWERED, CLOSED
    }

    public enum SFUSessionState {
        CONNECTED, DISCONNECTED, DISPOSED
    }
}
