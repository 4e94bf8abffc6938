package com.nj.baijiayun.refresh.a;

import com.nj.baijiayun.refresh.api.RefreshLayout;

/**
 * The refresh layout under the short name the short-named listeners receive it by.
 */
public interface i extends RefreshLayout {
}
