// Stand-in for Umeng push's UMessage (com.umeng.umsdk:push): a push message with its extras.
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
    /** "go_app", "go_url", "go_activity" or "go_custom". */
    public String after_open;
    public String url;
    public String activity;
    public String custom;
    public Map<String, String> extra = new HashMap<>();
}
