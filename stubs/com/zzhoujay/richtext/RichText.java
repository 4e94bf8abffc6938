// Stand-in for com.zzhoujay.richtext's RichText: renders HTML into a TextView through
// android.text.Html, links clickable; images are not loaded here.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.widget.TextView;

import java.io.File;

public class RichText {
    public static boolean debugMode;
    private static File cacheDir;
    private final String source;

    private RichText(String source) {
        this.source = source;
    }

    /** Where the real library caches its images; kept for the same call. */
    public static void initCacheDir(Context context) {
        cacheDir = new File(context.getCacheDir(), "richText");
    }

    public static RichText fromHtml(String html) {
        return new RichText(html == null ? "" : html);
    }

    public RichText into(TextView textView) {
        if (debugMode) Log.d("RichText", "render into " + textView + ", cache " + cacheDir + ": " + source);
        textView.setText(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
