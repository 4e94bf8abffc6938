// Stand-in for finestwebview's Base (com.thefinestartist.Base), under the short names that the
// first commit's com.thefinestartist.b.a.a_2/d_2 call: a(context) initializes, a() is the
// application context, b() its resources.
package com.thefinestartist;

import android.content.Context;
import android.content.res.Resources;

public class a_2 {
    private static Context context;

    public static void a(Context c) {
        context = c.getApplicationContext();
    }

    public static Context a() {
        if (context == null) throw new IllegalStateException("call com.thefinestartist.a_2.a(context) first");
        return context;
    }

    public static Resources b() {
        return a().getResources();
    }
}
