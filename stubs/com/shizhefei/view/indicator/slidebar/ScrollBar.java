// Stand-in for ViewPagerIndicator's ScrollBar (com.shizhefei:ViewPagerIndicator): getHeight(tabHeight)
// is the bar's height, getWidth(tabWidth) its width.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface ScrollBar {
    enum Gravity {
        TOP, BOTTOM
    }

    int getHeight(int tabHeight);

    int getWidth(int tabWidth);

    Gravity getGravity();

    View getSlideView();
}
