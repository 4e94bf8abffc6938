/*
 * Holds the user module's integer constants: the edit-mobile code 3 and the success code 200.
 */
package com.baijiayun.zhx.module_user.config;

/**
 * @包name com.baijiayun.zhx.module_user.config
 * 描述:UserModule的常量类
 */
public interface ConstantConfig {

    int EDITMOBILE = 3;
    int SUCCEEDCODE=200;
}
