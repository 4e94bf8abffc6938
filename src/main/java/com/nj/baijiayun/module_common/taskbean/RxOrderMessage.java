/*
 * Parcelable value holding three plain ints: an order action code, a shop type and a shop id. The
 * fields are written to and read from a parcel in a fixed order. Getters and setters expose each
 * field separately.
 */
package com.nj.baijiayun.module_common.taskbean;

import android.os.Parcel;
import android.os.Parcelable;

public class RxOrderMessage implements Parcelable {

    /**
     * These are the action codes defined for actionType, but the constructor and setter accept any
     * int without checking.
     */
    public static final int BUY_SUCCESS = 333;
    public static final int RECEIVE_ORDER = 444;
    private int actionType;//动作
    private int shopType;
    private int shopId;

    public RxOrderMessage(int actionType, int shopType, int shopId) {
        this.actionType = actionType;
        this.shopType = shopType;
        this.shopId = shopId;
    }


    /**
     * Reads the ints in the order writeToParcel writes them: action, shop type, then shop id.
     * Changing one order without the other silently swaps fields, for example an action of 333
     * would come back as the shop type.
     */
    protected RxOrderMessage(Parcel in) {
        actionType = in.readInt();
        shopType = in.readInt();
        shopId = in.readInt();
    }

    /**
     * Android rebuilds instances from a parcel through this CREATOR field, and newArray supplies
     * typed arrays of the requested size.
     */
    public static final Creator<RxOrderMessage> CREATOR = new Creator<RxOrderMessage>() {
        @Override
        public RxOrderMessage createFromParcel(Parcel in) {
            return new RxOrderMessage(in);
        }

        @Override
        public RxOrderMessage[] newArray(int size) {
            return new RxOrderMessage[size];
        }
    };

    @Override
    public int describeContents() {
        // The content holds no file descriptors, so no special flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(actionType);
        dest.writeInt(shopType);
        dest.writeInt(shopId);
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
}
