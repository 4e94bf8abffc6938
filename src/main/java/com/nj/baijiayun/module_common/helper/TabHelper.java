package com.nj.baijiayun.module_common.helper;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class TabHelper {
    /**
     * Shares the given width out evenly among the tabs, so each tab is at least that wide.
     */
    public static void setupTabWidth(TabLayout tabLayout, int width) {
        int count = tabLayout.getTabCount();
        if (count == 0 || tabLayout.getChildCount() == 0) return;
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int k = 0; k < strip.getChildCount(); k++) {
            View tab = strip.getChildAt(k);
            tab.setMinimumWidth(width / count);
        }
    }
}
