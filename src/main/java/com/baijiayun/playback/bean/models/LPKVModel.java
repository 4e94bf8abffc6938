/*
 * Key-value pair, the type PBRoom's broadcast observable emits.
 */
package com.baijiayun.playback.bean.models;

public class LPKVModel {
    public String key;
    public String value;
}
