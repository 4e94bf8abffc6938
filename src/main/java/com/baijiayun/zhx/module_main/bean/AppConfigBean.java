package com.baijiayun.zhx.module_main.bean;

/**
 * App config: the official account's name and QR code.
 */
public class AppConfigBean {

    private String mp_name;
    private String mp_qrcode;

    public String getMp_name() {
        return mp_name;
    }

    public String getMp_qrcode() {
        return mp_qrcode;
    }
}
