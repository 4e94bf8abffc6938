package com.baijiayun.lib_compiler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the class whose package (or appId) gets wxapi.WXPayEntryActivity from
 * WxPayAnnotationProcessor, when needGenerate is set.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface GeneratePay {
    String appId() default "";

    boolean needGenerate() default false;
}
