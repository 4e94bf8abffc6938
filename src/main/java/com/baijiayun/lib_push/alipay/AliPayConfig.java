/*
 * Holds one Alipay payment request, built through Builder, and AliPayManager reads the activity
 * and callback from it. When registered as a lifecycle observer, it clears the activity and
 * callback on ON_DESTROY, and the signed order stays.
 */
package com.baijiayun.lib_push.alipay;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.baijiayun.lib_push.alipay.call.AliPayStatusCall;

/**
 * One Alipay payment: the paying activity, the signed order string from the server and the result
 * callback. Observes the activity's lifecycle and lets go of both when it is destroyed.
 */
public class AliPayConfig implements LifecycleObserver {
    /**
     * Not final because release clears it, so a caller may get null back after ON_DESTROY.
     */
    private Activity activity;
    private final String signedOrder;
    private AliPayStatusCall mCall;

    private AliPayConfig(Builder builder) {
        activity = builder.activity;
        signedOrder = builder.signedOrder;
        mCall = builder.mCall;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getSignedOrder() {
        return signedOrder;
    }

    public AliPayStatusCall getmCall() {
        return mCall;
    }

    /**
     * After this, AliPayManager.sendPay skips the callback, since both getters return null.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        activity = null;
        mCall = null;
    }

    public static class Builder {
        private Activity activity;
        private String signedOrder;
        private AliPayStatusCall mCall;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setSignedOrder(String signedOrder) {
            this.signedOrder = signedOrder;
            return this;
        }

        public Builder setmCall(AliPayStatusCall call) {
            this.mCall = call;
            return this;
        }

        /**
         * Copies the builder's fields as they are and checks nothing, so any unset field comes
         * through as null.
         */
        public AliPayConfig builder() {
            return new AliPayConfig(this);
        }
    }
}
