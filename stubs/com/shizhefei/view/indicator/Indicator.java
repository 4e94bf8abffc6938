// Stand-in for ViewPagerIndicator's Indicator (com.shizhefei:ViewPagerIndicator): its
// OnTransitionListener is told for each tab how selected it is (0 to 1) as the pages move.
package com.shizhefei.view.indicator;

import android.view.View;

import java.util.List;

public interface Indicator {
    interface OnTransitionListener {
        void onTransition(View view, int position, float selectPercent);
    }

    interface OnItemSelectedListener {
        void onItemSelected(int select);
    }

    void setTabs(List<View> tabs);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setCurrentItem(int item);

    void onPageScrolled(int position, float positionOffset);
}
