package com.thefinestartist.b.a;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

public class d_2 {

    public static float b(@DimenRes int id) {
        // Returns the unrounded pixel value, for example 10.4.
        return com.thefinestartist.a_2.b().getDimension(id);
    }

    public static int c(@DimenRes int id) {
        // Rounds to whole pixels, for example 10.4 to 10. A non-zero dimension never becomes 0.
        return com.thefinestartist.a_2.b().getDimensionPixelSize(id);
    }

    public static int a(String name, String defType, String defPackage) {
        // Returns 0 when no resource matches.
        return com.thefinestartist.a_2.b().getIdentifier(name, defType, defPackage);
    }

    public static int[] d(@ArrayRes int id) {
        return com.thefinestartist.a_2.b().getIntArray(id);
    }

    public static String e(@StringRes int stringRes) {
        return com.thefinestartist.a_2.b().getString(stringRes);
    }

    @ColorInt
    public static int a(@ColorRes int resId) {
        // Delegates to the color lookup in a_2 of this package.
        return a_2.a(resId);
    }

}
