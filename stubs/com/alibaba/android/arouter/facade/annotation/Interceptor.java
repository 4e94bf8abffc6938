// Stand-in for ARouter's @Interceptor (com.alibaba:arouter-annotation): kept at run time; the ARouter
// stand-in runs the marked IInterceptors before each activity route, the smallest priority first.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Interceptor {
    int priority();

    String name() default "";
}
