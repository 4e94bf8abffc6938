/*
 * Holds process-wide settings for refreshable lists: a lazily created single instance carrying an
 * optional ExtraConfig and the layout type, which stays 1 since nothing here changes it.
 */
package com.nj.baijiayun.refresh.smartrv;

import com.nj.baijiayun.refresh.smartrv.defaults.DefaultExtraConfig;

/**
 * <p>
 * SmartRv的默认配置
 */
public class SmartRvConfig {
    private volatile static SmartRvConfig instance;
    private DefaultExtraConfig config;
    private int type = 1;//1 SmartRefreshLayout

    private SmartRvConfig() {
    }

    /**
     * Double-checked locking on the volatile field creates the instance once even when several
     * threads call first.
     */
    static SmartRvConfig getInstance() {
        if (instance == null) {
            synchronized (SmartRvConfig.class) {
                if (instance == null) {
                    instance = new SmartRvConfig();
                }
            }
        }
        return instance;
    }

    /**
     * 用默认配置创建
     */
    public static SmartRvConfig withConfig(DefaultExtraConfig config) {
        // Affects only views whose applyDefaults runs after this call.
        SmartRvConfig smartRvConfig = getInstance();
        smartRvConfig.setConfig(config);
        return instance;
    }

    DefaultExtraConfig getConfig() {
        return config;
    }

    int getType() {
        return type;
    }

    private void setConfig(DefaultExtraConfig config) {
        this.config = config;
    }

}
