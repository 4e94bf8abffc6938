/*
 * Nests the payload one level inside BaseResult, in DataBean's order_data field, which getInfo and
 * setInfo read and write.
 */
package com.baijiayun.zhx.module_order.bean;

import com.nj.baijiayun.module_common.bean.BaseResult;

public class OrderDataResult<T> extends BaseResult<OrderDataResult.DataBean<T>> {

    public static class DataBean<T> {
        private T order_data;

        public T getInfo() {
            return order_data;
        }

        public void setInfo(T order_data) {
            this.order_data = order_data;
        }
    }
}
