package com.baijiayun.playback.ppt.animppt;

import com.google.gson.JsonObject;

/**
 * A message to the slides page: {"name": ..., "data": {...}}.
 */
public class LPAnimPPTBridgeMessage {
    public String name;
    public JsonObject data;
}
