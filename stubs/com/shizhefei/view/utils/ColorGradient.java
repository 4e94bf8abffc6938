// Stand-in for ViewPagerIndicator's ColorGradient (com.shizhefei:ViewPagerIndicator): the colour at
// step getColor(step) of steps from startColor to endColor.
package com.shizhefei.view.utils;

public class ColorGradient {
    private final int startColor;
    private final int endColor;
    private final int steps;

    public ColorGradient(int startColor, int endColor, int steps) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.steps = steps;
    }

    public int getColor(int step) {
        float f = Math.max(0, Math.min(steps, step)) / (float) steps;
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int from = startColor >>> shift & 0xff, to = endColor >>> shift & 0xff;
            color |= Math.round(from + (to - from) * f) << shift;
        }
        return color;
    }
}
