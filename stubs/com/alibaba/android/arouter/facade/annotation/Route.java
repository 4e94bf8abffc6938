// Stand-in for ARouter's @Route (com.alibaba:arouter-annotation): kept at run time, so that the
// ARouter stand-in finds the routed activities and fragments by reflection instead of by dex scanning.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Route {
    String path();
}
