/*
 * Fallback extra configuration that styles a SmartRefreshLayout with a water-drop header, a
 * scaling ball-pulse footer, over-scroll bounce, auto load-more and a black primary color, and
 * supplies no no-more layout.
 */
package com.nj.baijiayun.refresh.smartrv.defaults;

import android.content.Context;
import android.view.View;

import com.nj.baijiayun.refresh.SmartRefreshLayout;
import com.nj.baijiayun.refresh.constant.SpinnerStyle;
import com.nj.baijiayun.refresh.footer.BallPulseFooter;
import com.nj.baijiayun.refresh.header.WaterDropHeader;
import com.nj.baijiayun.refresh.smartrv.ExtraConfig;

public class DefaultExtraConfig implements ExtraConfig {

    @Override
    public void applyTo(View v) {
        // Any other view type is left untouched.
        if (v instanceof SmartRefreshLayout) {
            Context context = v.getContext();
            SmartRefreshLayout layout = (SmartRefreshLayout) v;
            layout.setRefreshHeader(new WaterDropHeader(v.getContext()));
            layout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
            layout.setEnableOverScrollBounce(true);
            layout.setEnableAutoLoadMore(true);
            layout.setPrimaryColorsId(new int[]{ android.R.color.black});
        }
    }

    @Override
    public int getLayoutResId() {
        // 0 tells NxRefreshView.setExtra to inflate no no-more view.
        return 0;
    }
}
