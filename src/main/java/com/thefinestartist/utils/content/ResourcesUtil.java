/*
 * Static shortcuts that look up dimensions, identifiers, integer arrays and strings through the
 * Resources object that Base.getResources() returns, and colours through ContextUtil.
 */
package com.thefinestartist.utils.content;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.StringRes;

import com.thefinestartist.Base;

public class ResourcesUtil {

    public static float getDimension(@DimenRes int id) {
        return Base.getResources().getDimension(id);
    }

    /**
     * Unlike getDimension, this rounds the size to whole pixels and makes any non-zero size at
     * least one pixel.
     */
    public static int getDimensionPixelSize(@DimenRes int id) {
        return Base.getResources().getDimensionPixelSize(id);
    }

    /**
     * Returns 0 when no resource with that name and type exists.
     */
    public static int getIdentifier(String name, String defType, String defPackage) {
        return Base.getResources().getIdentifier(name, defType, defPackage);
    }

    public static int[] getIntArray(@ArrayRes int id) {
        return Base.getResources().getIntArray(id);
    }

    public static String getString(@StringRes int stringRes) {
        return Base.getResources().getString(stringRes);
    }

    @ColorInt
    public static int getColor(@ColorRes int resId) {
        // Delegates to the color lookup in ContextUtil of this package.
        return ContextUtil.getColor(resId);
    }

}
