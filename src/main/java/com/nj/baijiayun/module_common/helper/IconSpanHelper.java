/*
 * Prefixes a title with small badge icons. getIconResIds picks drawables from two 0/1 flags,
 * buildIconText reserves one placeholder character per icon at the start and covers each with a
 * PaddedImageSpan, and setIconText chains both into a TextView. setIconText takes isGroupon before
 * marketingActivity, while getIconResIds takes them the other way round.
 */
package com.nj.baijiayun.module_common.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.widget.PaddedImageSpan;

import java.util.ArrayList;

public class IconSpanHelper {
    /**
     * Only the value 1 counts for either flag. The group icon always comes before the coupon icon
     * when both are set.
     */
    public static ArrayList<Integer> getIconResIds(int marketingActivity, int isGroupon) {
        ArrayList<Integer> iconResIds = new ArrayList<>();
        if (isGroupon == 1) {
            iconResIds.add(R.drawable.common_group_icon);
        }
        if (marketingActivity == 1) {
            iconResIds.add(R.drawable.common_coupon_icon);
        }
        return iconResIds;
    }

    public static SpannableStringBuilder buildIconText(Context context, String originText, ArrayList<Integer> iconResIds) {

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        // one placeholder character per icon, replaced by an image span below
        for (int i = 0; i < iconResIds.size(); i++) {
            spanBuilder.append("c");
        }
        spanBuilder.append(originText);
        for (int i = 0; i < iconResIds.size(); i++) {
            PaddedImageSpan imageSpan = new PaddedImageSpan(context, iconResIds.get(i), 0);
            imageSpan.setEndPadding(5);
            imageSpan.setCentered(true);
            // Icon i covers character i, so two icons give "cc" plus the text, with spans on [0,1)
            // and [1,2). An empty list leaves just the original text.
            spanBuilder.setSpan(imageSpan, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanBuilder;
    }

    public static void setIconText(Context context, String originText, int isGroupon, int marketingActivity, TextView textView) {
        ArrayList<Integer> iconResIds = getIconResIds(marketingActivity, isGroupon);
        SpannableStringBuilder iconTextBuilder = buildIconText(context, originText, iconResIds);
        // The SPANNABLE buffer type keeps the image spans attached inside the TextView.
        textView.setText(iconTextBuilder, TextView.BufferType.SPANNABLE);
    }
}
