/*
 * Carries the result of the recharge-options request, which BalanceApiService.getChargeInfo wraps
 * in BaseResult. It holds the list of options, an integer unit type, and coinInfo, a nested object
 * with the coin's name, icon, coin_jia and agreement strings.
 */
package com.baijiayun.zhx.module_balance.bean;

import java.util.List;

public class ChargeGearBean {
    private CoinInfoBean coinInfo;
    private int coinUnitType;
    /**
     * Each entry is one recharge option, of the type that BalanceRechargeAdapter binds as a row.
     */
    private List<ChargeInfoBean> list;

    public CoinInfoBean getCoinInfo() {
        return coinInfo;
    }

    public void setCoinInfo(CoinInfoBean coinInfo) {
        this.coinInfo = coinInfo;
    }

    public int getCoinUnitType() {
        return coinUnitType;
    }

    public void setCoinUnitType(int coinUnitType) {
        this.coinUnitType = coinUnitType;
    }

    public List<ChargeInfoBean> getList() {
        return list;
    }

    public void setList(List<ChargeInfoBean> list) {
        this.list = list;
    }

    public static class CoinInfoBean {
        /**
         * The field names keep the underscore style of the response keys. If the response is read
         * by field name, renaming them would change which keys they map to.
         */
        private String coin_name;
        private String coin_icon;

        private String coin_jia;
        private String agreement;

        public String getCoin_name() {
            return coin_name;
        }

        public void setCoin_name(String coin_name) {
            this.coin_name = coin_name;
        }

        public String getCoin_icon() {
            return coin_icon;
        }

        public void setCoin_icon(String coin_icon) {
            this.coin_icon = coin_icon;
        }

        public String getCoin_jia() {
            return coin_jia;
        }

        public void setCoin_jia(String coin_jia) {
            this.coin_jia = coin_jia;
        }

        public String getAgreement() {
            return agreement;
        }

        public void setAgreement(String agreement) {
            this.agreement = agreement;
        }
    }
}
