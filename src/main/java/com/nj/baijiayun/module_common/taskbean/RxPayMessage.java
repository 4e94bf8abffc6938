/*
 * Parcelable wrapper around a single int pay state, with PAY_SUCCESS and PAY_CANCEL as its defined
 * values; that one int is all it writes to and reads from a parcel.
 */
package com.nj.baijiayun.module_common.taskbean;

import android.os.Parcel;
import android.os.Parcelable;

public class RxPayMessage implements Parcelable {

    /**
     * The constructor and setter accept any int, not only these two codes.
     */
    public static final int PAY_SUCCESS = 901;
    public static final int PAY_CANCEL = 902;
    private int payState;

    public RxPayMessage(int payState) {
        this.payState = payState;
    }


    /**
     * Mirrors writeToParcel, which writes exactly one int, so the two must stay in step.
     */
    protected RxPayMessage(Parcel in) {
        payState = in.readInt();
    }

    public static final Creator<RxPayMessage> CREATOR = new Creator<RxPayMessage>() {
        @Override
        public RxPayMessage createFromParcel(Parcel in) {
            return new RxPayMessage(in);
        }

        @Override
        public RxPayMessage[] newArray(int size) {
            return new RxPayMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(payState);
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
}
