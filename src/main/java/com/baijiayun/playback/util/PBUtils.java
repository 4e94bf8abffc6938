/*
 * Small helpers: wrapping errors as LPError, a user-agent string, activity and context liveness
 * checks, and an MD5 hex digest.
 */
package com.baijiayun.playback.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import com.baijiayun.playback.context.LPError;
import com.baijiayun.videoplayer.util.Utils;

import java.math.BigInteger;
import java.security.MessageDigest;

public class PBUtils {
    public static LPError convertException(Throwable throwable) {
        if (throwable instanceof LPError) return (LPError) throwable;
        // Any other throwable is wrapped with code -1.
        return new LPError(-1, throwable);
    }

    public static String encodeHeadInfo(String headInfo) {
        return Utils.encodeHeadInfo(headInfo);
    }

    public static String getUAString(Context context) {
        return "BJYPlayer Android " + Build.VERSION.RELEASE + " " + context.getPackageName();
    }

    /**
     * True when the activity is gone (finishing or destroyed), so its views should do no more.
     */
    public static boolean assertNotDestroyed(Activity activity) {
        // A null activity also counts as gone.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static boolean isValidContextForGlide(Context context) {
        // Unwraps ContextWrappers until an Activity or a plain context is reached, so a themed
        // wrapper around an activity is judged by that activity.
        while (context instanceof ContextWrapper && !(context instanceof Activity))
            context = ((ContextWrapper) context).getBaseContext();
        return context != null && !(context instanceof Activity && assertNotDestroyed((Activity) context));
    }

    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // %032x pads with leading zeros, so the result is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // The fallback is the decimal hashCode of the text.
            return String.valueOf(text.hashCode());
        }
    }
}
