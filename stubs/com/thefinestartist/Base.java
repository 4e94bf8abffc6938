// Stand-in for finestwebview's Base (com.thefinestartist.Base), which the first commit's
// com.thefinestartist.utils.content.ContextUtil/ResourcesUtil call: initialize(context), then
// getContext() is the application context, getResources() its resources.
package com.thefinestartist;

import android.content.Context;
import android.content.res.Resources;

public class Base {
    private static Context context;

    public static void initialize(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("call com.thefinestartist.Base.initialize(context) first");
        return context;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }
}
