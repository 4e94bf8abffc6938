// Stand-in for ARouter's NavCallback (com.alibaba:arouter-api): told what became of a navigation.
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

public abstract class NavCallback {
    public void onFound(Postcard postcard) {
    }

    public void onLost(Postcard postcard) {
    }

    /** The activity has been started. */
    public abstract void onArrival(Postcard postcard);

    /** An interceptor turned the route aside. */
    public void onInterrupt(Postcard postcard) {
    }
}
