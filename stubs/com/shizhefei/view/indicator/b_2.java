// Stand-in for ViewPagerIndicator's Indicator (com.shizhefei:ViewPagerIndicator), under the short
// names its callers use: d_2 is OnTransitionListener, told for each tab how selected it is (0 to
// 1) as the pages move.
package com.shizhefei.view.indicator;

import android.view.View;

import java.util.List;

public interface b_2 {
    interface d_2 {
        void a(View view, int position, float selectPercent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(int select);
    }

    void setTabs(List<View> tabs);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(d_2 listener);

    void setCurrentItem(int item);

    void onPageScrolled(int position, float positionOffset);
}
