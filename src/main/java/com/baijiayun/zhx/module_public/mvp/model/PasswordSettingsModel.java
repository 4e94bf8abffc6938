/*
 * Implements the password settings model contract with no methods of its own.
 */
package com.baijiayun.zhx.module_public.mvp.model;

import com.baijiayun.zhx.module_public.mvp.contract.PasswordSettingsContract;

public class PasswordSettingsModel implements PasswordSettingsContract.IPasswordSettingsModel {
}
