/*
 * Pairs a BalanceConfigBean with an int remain count. Fields missing from the source data stay at
 * their Java defaults: null and 0.
 */
package com.nj.baijiayun.module_common.bean;

import androidx.annotation.Keep;

@Keep
public class BalanceInfo {
    private BalanceConfigBean config;
    private int remain;


    public BalanceConfigBean getConfig() {
        return config;
    }

    public void setConfig(BalanceConfigBean config) {
        this.config = config;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }
}
