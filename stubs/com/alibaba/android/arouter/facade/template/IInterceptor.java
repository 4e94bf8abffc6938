// Stand-in for ARouter's IInterceptor (com.alibaba:arouter-api).
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;

public interface IInterceptor {
    /** Called once, with the application, when ARouter.init finds the interceptor. */
    void init(Context context);

    /** Calls callback.onContinue to let the route go on, or onInterrupt to turn it aside. */
    void process(Postcard postcard, InterceptorCallback callback);
}
