/*
 * Stages of subscribing to a remote stream, from unsubscribed to subscribed.
 */
package com.baijiayun.livecore.wrapper.model;

public enum LPRTCDownStreamStatus {
    UNSUBSCRIBED, SUBSCRIBING, SUBSCRIBING_AUDIO, SUBSCRIBED
}
