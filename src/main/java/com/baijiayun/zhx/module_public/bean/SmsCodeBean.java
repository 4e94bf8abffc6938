/*
 * Payload of getSmsCode; it holds only a mobile field.
 */
package com.baijiayun.zhx.module_public.bean;

/**
 * 发送短信验证码的返回数据，页面只用到结果里的 msg
 */
public class SmsCodeBean {
    private String mobile;

    public String getMobile() {
        return mobile;
    }
}
