// Stand-in for ViewPagerIndicator's ScrollBar (com.shizhefei:ViewPagerIndicator), under the short
// names its callers use: a(tabHeight) is the bar's height, b(tabWidth) its width, a_2 the Gravity.
package com.shizhefei.view.indicator.slidebar;

import android.view.View;

public interface b_2 {
    enum a_2 {
        TOP, BOTTOM
    }

    int a(int tabHeight);

    int b(int tabWidth);

    a_2 getGravity();

    View getSlideView();
}
