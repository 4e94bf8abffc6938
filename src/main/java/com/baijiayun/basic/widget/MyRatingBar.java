/*
 * Builds five 16dp star images in a row, each with a click handler that knows its 1-based rating,
 * then draws them empty and makes the bar clickable. setStar repaints the images from a rating,
 * and setClickable passes the flag to every star; the handlers check it before acting.
 */
package com.baijiayun.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baijiayun.basic.R;
import com.baijiayun.basic.utils.DensityUtil;

/**
 * Five stars showing a rating. When clickable (the default), a tap on a star sets the rating to it and tells the
 * listener.
 */
public class MyRatingBar extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private final ImageView[] mStars = new ImageView[STAR_COUNT];
    private OnRatingChangeListener mListener;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = DensityUtil.dp2px(16);
        int gap = DensityUtil.dp2px(2);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Captured per star, so the third star's handler sets and reports 3.
            final int rating = i + 1;
            ImageView star = new ImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = gap;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable()) {
                        setStar(rating);
                        if (mListener != null) {
                            mListener.onRatingChange(rating);
                        }
                    }
                }
            });
            addView(star, lp);
            mStars[i] = star;
        }
        setStar(0);
        setClickable(true);
    }

    /** Stars up to the rating (rounded) show full, the rest empty. */
    public void setStar(float star) {
        // Math.round decides how many stars fill: 3.4 fills 3 and 3.5 fills 4; 0 or less fills
        // none, and 6 or more fills all five.
        int full = Math.round(star);
        for (int i = 0; i < STAR_COUNT; i++) {
            mStars[i].setImageResource(i < full ? R.drawable.basic_star_full : R.drawable.basic_star_empty);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        // The null checks guard calls made before the array and its stars exist, since fields are
        // assigned only after the superclass constructor returns.
        for (int i = 0; mStars != null && i < STAR_COUNT; i++) {
            if (mStars[i] != null) {
                mStars[i].setClickable(clickable);
            }
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
