/*
 * Indicator transition listener that tints a tab's text by blending between an unselected and a
 * selected color as the position offset moves, and can scale text size over the same offset.
 * getTextView can be overridden to find the TextView inside a composite tab.
 */
package com.shizhefei.view.indicator.transition;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.utils.ColorGradient;

//选中颜色渐变，大小改变
public class OnTransitionTextListener implements Indicator.OnTransitionListener {
    private ColorGradient colorEvaluator;

    private float endSize = -1;
    private float startSize = -1;
    private float sizeRange = -1;
    private boolean sizeInPixels = false;

    /**
     * @param selectColor 选中颜色
     * @param unselect    未选中颜色
     */
    public final OnTransitionTextListener setColor(int selectColor, int unselect) {
        // unselect is passed first and selectColor second with 100 as the third argument;
        // onTransition scales the offset by the same 100, so offset 0.25 asks the gradient for
        // step 25.
        this.colorEvaluator = new ColorGradient(unselect, selectColor, 100);
        return this;
    }

    public TextView getTextView(View tabView, int index) {
        return (TextView) tabView;
    }

    @Override
    public void onTransition(View tab, int position, float positionOffset) {
        TextView textview = getTextView(tab, position);
        if (colorEvaluator != null) {
            textview.setTextColor(colorEvaluator.getColor((int) (positionOffset * 100)));
        }
        // Size changes only when both sizes are positive; the -1 defaults skip this step.
        if (startSize > 0 && endSize > 0) {
            if (sizeInPixels) {
                // Example: startSize 14 and sizeRange 4 at offset 0.5 give 16, in pixels here and
                // in scaled pixels in the other branch.
                textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, (sizeRange * positionOffset) + startSize);
            } else {
                textview.setTextSize(sizeRange * positionOffset + startSize);
            }
        }
    }
}
