/*
 * Parcelable holder of one delivery step: its action text and its int creation time. writeToParcel
 * writes the string and then the int, and the Parcel constructor reads them back in that same
 * order. Any new field must be written and read at the same position in both.
 */
package com.baijiayun.zhx.module_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One step of an order's delivery, passed to OrderDeliverActivity in a parcel.
 */
public class DeliveryInfo implements Parcelable {
    private String order_action;
    private int created_at;

    protected DeliveryInfo(Parcel in) {
        order_action = in.readString();
        created_at = in.readInt();
    }

    public static final Creator<DeliveryInfo> CREATOR = new Creator<DeliveryInfo>() {
        @Override
        public DeliveryInfo createFromParcel(Parcel in) {
            return new DeliveryInfo(in);
        }

        @Override
        public DeliveryInfo[] newArray(int size) {
            return new DeliveryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_action);
        dest.writeInt(created_at);
    }

    public String getOrder_action() {
        return order_action;
    }

    public int getCreated_at() {
        return created_at;
    }
}
