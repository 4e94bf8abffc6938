/*
 * Declares a bean type that has no fields and defines no methods.
 */
package com.baijiayun.zhx.module_teacher.bean;

public class FilterChildBean {
}
