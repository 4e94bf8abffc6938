// Stand-in: ARouter under the short name two first-commit callers use (com.alibaba:arouter-api):
// a() is ARouter.getInstance(), a(path) is build(path).
package com.alibaba.android.arouter.d;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public Postcard a(String path) {
        return ARouter.getInstance().build(path);
    }
}
