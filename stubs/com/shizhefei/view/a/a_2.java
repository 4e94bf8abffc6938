// Stand-in for ViewPagerIndicator's ColorGradient (com.shizhefei:ViewPagerIndicator), under the
// short names its caller uses: the colour at step a(step) of steps from startColor to endColor.
package com.shizhefei.view.a;

public class a_2 {
    private final int startColor;
    private final int endColor;
    private final int steps;

    public a_2(int startColor, int endColor, int steps) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.steps = steps;
    }

    public int a(int step) {
        float f = Math.max(0, Math.min(steps, step)) / (float) steps;
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int from = startColor >>> shift & 0xff, to = endColor >>> shift & 0xff;
            color |= Math.round(from + (to - from) * f) << shift;
        }
        return color;
    }
}
