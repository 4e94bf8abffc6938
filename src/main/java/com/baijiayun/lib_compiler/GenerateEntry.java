package com.baijiayun.lib_compiler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the application class: WxAnnotationProcessor generates its package's (or appId's)
 * wxapi.WXEntryActivity.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface GenerateEntry {
    String appId() default "";
}
