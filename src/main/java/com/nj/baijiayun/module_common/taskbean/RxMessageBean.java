package com.nj.baijiayun.module_common.taskbean;

/**
 * Message event posted on the RxBus: a push message, or 3301 (notice state, extras "1" when new)
 * and 3302 (notices changed).
 */
public class RxMessageBean {
    private int messageType;
    private String message;
    private String extras;

    public RxMessageBean(int messageType, String message, String extras) {
        this.messageType = messageType;
        this.message = message;
        this.extras = extras;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getMessage() {
        return message;
    }

    public String getExtras() {
        return extras;
    }
}
