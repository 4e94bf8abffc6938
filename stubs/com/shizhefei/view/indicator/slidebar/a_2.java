// Stand-in for ViewPagerIndicator's DrawableBar (com.shizhefei:ViewPagerIndicator), under the short
// names its callers use: a bar showing a drawable, as tall and wide as the drawable (or the tab).
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class a_2 implements b_2 {
    private final View slideView;
    private final b_2.a_2 gravity;

    public a_2(Context context, int drawableRes, b_2.a_2 gravity) {
        slideView = new View(context);
        slideView.setBackgroundResource(drawableRes);
        this.gravity = gravity;
    }

    @Override
    public int a(int tabHeight) {
        int h = slideView.getBackground().getIntrinsicHeight();
        return h > 0 ? h : tabHeight;
    }

    @Override
    public int b(int tabWidth) {
        int w = slideView.getBackground().getIntrinsicWidth();
        return w > 0 ? w : tabWidth;
    }

    @Override
    public b_2.a_2 getGravity() {
        return gravity;
    }

    @Override
    public View getSlideView() {
        return slideView;
    }
}
