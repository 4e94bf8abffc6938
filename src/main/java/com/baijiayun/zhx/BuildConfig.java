package com.baijiayun.zhx;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.baijiayun.zhx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.3.1";
  public static final String BASE_URL = "https://api.campus.example";
  public static final String INTENT_SCHEMA = "bjyonlineschool1446562568";
  public static final String INTENT_HOST = "link.campus.example";
  public static final boolean LOG_DEBUG = false;
}
