package com.nj.baijiayun.module_common.template.list;

import com.baijiayun.basic.mvp.BasePresenter;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerFragment;

/**
 * 展示数据列表
 */
public abstract class BaseDataFragment<T, P extends BasePresenter> extends ViewPagerFragment<P> implements ListDataView<T> {
}
