package com.nj.baijiayun.refresh.smartrv;

import android.view.View;

/**
 * <p>
 * 刷新与加载更多视图配置文件
 */
public interface ExtraConfig {

    /**
     * 对能刷新的视图的配置
     */
    void applyTo(View refreshView);

    /**
     * 列表没有更多数据的时候，显示的视图
     */
    int getLayoutResId();

}
