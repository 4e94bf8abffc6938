// Stand-in for ViewPagerIndicator's DrawableBar (com.shizhefei:ViewPagerIndicator): a bar showing a
// drawable, as tall and wide as the drawable (or the tab).
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.View;

public class DrawableBar implements ScrollBar {
    private final View slideView;
    private final ScrollBar.Gravity gravity;

    public DrawableBar(Context context, int drawableRes, ScrollBar.Gravity gravity) {
        slideView = new View(context);
        slideView.setBackgroundResource(drawableRes);
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        int h = slideView.getBackground().getIntrinsicHeight();
        return h > 0 ? h : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        int w = slideView.getBackground().getIntrinsicWidth();
        return w > 0 ? w : tabWidth;
    }

    @Override
    public ScrollBar.Gravity getGravity() {
        return gravity;
    }

    @Override
    public View getSlideView() {
        return slideView;
    }
}
