package com.nj.baijiayun.refresh.constant;

/**
 * How a footer follows the pull: Translate moves with the content, Scale grows with the pull.
 */
public enum SpinnerStyle {
    Translate, Scale
}
