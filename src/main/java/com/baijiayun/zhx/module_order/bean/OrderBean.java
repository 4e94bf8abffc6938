/*
 * Wraps a list of OrderData so a whole set of orders can pass through a Parcel as one object.
 * writeToParcel and the Parcel constructor pair writeTypedList with createTypedArrayList and
 * OrderData.CREATOR, so a null list comes back null and each element goes through OrderData's own
 * parceling.
 */
package com.baijiayun.zhx.module_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderBean implements Parcelable {

    private List<OrderData> data;

    public List<OrderData> getData() {
        return data;
    }

    public void setData(List<OrderData> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.data);
    }

    public OrderBean() {
    }

    protected OrderBean(Parcel in) {
        this.data = in.createTypedArrayList(OrderData.CREATOR);
    }

    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
