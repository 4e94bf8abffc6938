package com.baijiayun.zhx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Custom permission name, scoped under the application id com.baijiayun.zhx.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.baijiayun.zhx.permission.JPUSH_MESSAGE";
  }
}
