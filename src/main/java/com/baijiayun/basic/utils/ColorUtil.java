package com.baijiayun.basic.utils;

import android.animation.ArgbEvaluator;

/**
 * Colour between two colours.
 */
public class ColorUtil {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    /**
     * fraction 0 gives startColor, 1 endColor; values outside are clamped.
     */
    public static int evaluate(float fraction, int startColor, int endColor) {
        float f = Math.max(0f, Math.min(1f, fraction));
        return (Integer) EVALUATOR.evaluate(f, startColor, endColor);
    }
}
