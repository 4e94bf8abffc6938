/*
 * Integer status codes for the order module in three groups: order states, shop shipping states
 * and group-buy states. The same number means different things in different groups, for example 1,
 * so the reader must know which group a value belongs to.
 */
package com.baijiayun.zhx.module_order.config;

public interface OrderConstant {

    int ORDER_TYPE_ALL = 0;
    int ORDER_TYPE_UN_PAY = 1;
    int ORDER_TYPE_PAYED = 2;
    int ORDER_TYPE_CANCELED = 3;
    int ORDER_TYPE_IN_REFUND = 5;
    int ORDER_TYPE_REFUND = 6;
    int ORDER_TYPE_COMPLETE = 7;
    int ORDER_TYPE_UN_RECEIVE =8;

    //商城订单状态
    int SHIP_TYPE_TO_SHIP = 1;
    int SHIP_TYPE_PART_SHIPED= 2;
    int SHIP_TYPE_SHIPED= 3;
    int SHIP_TYPE_COMPLETE= 4;

    //拼团的订单状态
    int SPELL_TYPE_FINISHED = 1;
    int SPELL_TYPE_UNFINISHED = 2;
    int SPELL_TYPE_CANCEL = 3;

}
