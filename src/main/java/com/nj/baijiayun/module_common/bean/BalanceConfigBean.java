/*
 * Holds the balance configuration as named string fields with plain getters and setters, and no
 * logic of its own. The @Keep annotation keeps the class and its members through code shrinking,
 * so reflection-based JSON mapping can still find them by name.
 */
package com.nj.baijiayun.module_common.bean;

import androidx.annotation.Keep;

@Keep
public class BalanceConfigBean {

    private String mp_qrcode;
    private String mp_name;
    private String first_party;


    /**
     * These three strings sit apart from the mp_ and first_party fields, but the class treats all
     * six fields the same way.
     */
    private String balance_name;
    private String balance_img;
    private String balance_rules;

    public String getMp_qrcode() {
        return mp_qrcode;
    }

    public void setMp_qrcode(String mp_qrcode) {
        this.mp_qrcode = mp_qrcode;
    }

    public String getMp_name() {
        return mp_name;
    }

    public void setMp_name(String mp_name) {
        this.mp_name = mp_name;
    }

    public String getFirst_party() {
        return first_party;
    }

    public void setFirst_party(String first_party) {
        this.first_party = first_party;
    }

    public String getBalance_name() {
        return balance_name;
    }

    public void setBalance_name(String balance_name) {
        this.balance_name = balance_name;
    }

    public String getBalance_img() {
        return balance_img;
    }

    public void setBalance_img(String balance_img) {
        this.balance_img = balance_img;
    }

    public String getBalance_rules() {
        return balance_rules;
    }

    public void setBalance_rules(String balance_rules) {
        this.balance_rules = balance_rules;
    }
}
