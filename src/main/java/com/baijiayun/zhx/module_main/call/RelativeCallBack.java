/*
 * Callback interface that reports a click along with a string type.
 */
package com.baijiayun.zhx.module_main.call;

public interface RelativeCallBack {
    void onClick(String type);


}
