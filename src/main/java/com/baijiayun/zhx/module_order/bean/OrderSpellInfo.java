/*
 * Parcelable wrapper for a single int status. The parcel holds just that one value, written and
 * read as an int. OrderItemAdapter hands the status to OrderStatusHelper to decide whether a row
 * offers group share.
 */
package com.baijiayun.zhx.module_order.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Group state of a group-buy order row (OrderData.spell_info); status 2 waits for members.
 */
public class OrderSpellInfo implements Parcelable {
    private int status;

    protected OrderSpellInfo(Parcel in) {
        status = in.readInt();
    }

    public static final Creator<OrderSpellInfo> CREATOR = new Creator<OrderSpellInfo>() {
        @Override
        public OrderSpellInfo createFromParcel(Parcel in) {
            return new OrderSpellInfo(in);
        }

        @Override
        public OrderSpellInfo[] newArray(int size) {
            return new OrderSpellInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
    }

    public int getStatus() {
        return status;
    }
}
