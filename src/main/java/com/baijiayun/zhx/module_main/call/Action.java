/*
 * Single-method callback whose onAction takes no arguments and returns nothing.
 */
package com.baijiayun.zhx.module_main.call;

public interface Action {
    void onAction();
}
