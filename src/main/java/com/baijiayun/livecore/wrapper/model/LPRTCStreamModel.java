package com.baijiayun.livecore.wrapper.model;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A remote stream as the RTC player sees it: whether it is published, how far its subscription
 * got, and what to do with it once subscribed.
 */
public class LPRTCStreamModel {
    public boolean published;
    public LPRTCDownStreamStatus status = LPRTCDownStreamStatus.UNSUBSCRIBED;
    public final Queue<LPRTCUserAction> actionQueue = new ConcurrentLinkedQueue<>();
}
