/*
 * Builds its child views in code from XML attributes and routes their clicks through onClick.
 * onClick turns the clicked view into an action code and optional text for the listener. The left
 * side holds an image button and a text view in the same spot, and setLeftType leaves at most one
 * of them visible. The right side stacks a text, an image button and an optional custom view, all
 * aligned right. Without an exact height the bar measures 48dp tall, and without a background it
 * is white.
 */
package com.baijiayun.basic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baijiayun.basic.R;
import com.baijiayun.basic.utils.DensityUtil;

/**
 * Title bar: a left back button (or text), a centred title and a right text, image button or
 * custom view. Clicks reach the listener with an action: 1 left text, 2 left button, 3 right
 * text, 4 right button. XML attributes: tbCenterText, tbLeftType (0 none, 1 text, 2 button,
 * default 2), tbLeftText, tbLeftImage, tbRightText, tbRightImage, tbRightCustomView (a layout).
 */
public class TopBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * Values for tbLeftType and setLeftType.
     */
    public static final int TYPE_NONE = 0, TYPE_TEXT = 1, TYPE_BUTTON = 2;
    /**
     * Action codes passed to OnTitleBarListener.onClicked.
     */
    public static final int ACTION_LEFT_TEXT = 1, ACTION_LEFT_BUTTON = 2, ACTION_RIGHT_TEXT = 3, ACTION_RIGHT_BUTTON = 4;

    private final TextView mLeftTextView;
    private final ImageButton mLeftImageButton;
    private final TextView mCenterTextView;
    private final TextView mRightTextView;
    private final ImageButton mRightImageButton;
    /**
     * Null unless tbRightCustomView named a layout.
     */
    private View mRightCustomView;
    private OnTitleBarListener mListener;
    /**
     * Read on each left button click; false by default.
     */
    private boolean mAutoClose;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopBarView);
        int pad = DensityUtil.dp2px(12);
        mLeftImageButton = new ImageButton(context);
        mLeftImageButton.setBackgroundColor(Color.TRANSPARENT);
        // Uses the back-arrow drawable unless tbLeftImage gives another.
        mLeftImageButton.setImageResource(a.getResourceId(R.styleable.TopBarView_tbLeftImage, R.drawable.basic_top_bar_back));
        mLeftImageButton.setPadding(pad, 0, pad, 0);
        mLeftTextView = textView(context, 15, a.getString(R.styleable.TopBarView_tbLeftText));
        mLeftTextView.setPadding(pad, 0, pad, 0);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftImageButton, left);
        // The text gets its own copy of the left params, since the button already holds that
        // object; the right views below are copied the same way.
        addView(mLeftTextView, new LayoutParams(left));

        mCenterTextView = textView(context, 17, a.getString(R.styleable.TopBarView_tbCenterText));
        mCenterTextView.setSingleLine();
        mCenterTextView.setEllipsize(TextUtils.TruncateAt.END);
        // A long title stays on one line and is cut with an ellipsis at 220dp wide.
        mCenterTextView.setMaxWidth(DensityUtil.dp2px(220));
        LayoutParams center = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        center.addRule(CENTER_IN_PARENT);
        addView(mCenterTextView, center);

        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        String rightText = a.getString(R.styleable.TopBarView_tbRightText);
        mRightTextView = textView(context, 15, rightText);
        mRightTextView.setPadding(pad, 0, pad, 0);
        // The right text shows only when tbRightText gave text, and the right button below shows
        // only when tbRightImage gave a drawable.
        mRightTextView.setVisibility(TextUtils.isEmpty(rightText) ? GONE : VISIBLE);
        addView(mRightTextView, right);
        mRightImageButton = new ImageButton(context);
        mRightImageButton.setBackgroundColor(Color.TRANSPARENT);
        mRightImageButton.setPadding(pad, 0, pad, 0);
        int rightImage = a.getResourceId(R.styleable.TopBarView_tbRightImage, 0);
        if (rightImage != 0) {
            mRightImageButton.setImageResource(rightImage);
        } else {
            mRightImageButton.setVisibility(GONE);
        }
        addView(mRightImageButton, new LayoutParams(right));
        int customLayout = a.getResourceId(R.styleable.TopBarView_tbRightCustomView, 0);
        if (customLayout != 0) {
            // The custom layout is inflated against a FrameLayout holder so its root layout params
            // are kept, and the holder is added last, on top of the right text and button.
            FrameLayout holder = new FrameLayout(context);
            mRightCustomView = LayoutInflater.from(context).inflate(customLayout, holder, false);
            holder.addView(mRightCustomView);
            addView(holder, new LayoutParams(right));
        }
        int leftType = a.getInt(R.styleable.TopBarView_tbLeftType, TYPE_BUTTON);
        // All attributes must be read before recycle, so leftType is taken first and applied
        // afterwards.
        a.recycle();
        setLeftType(leftType, context);
        // A background set in XML is applied by the superclass constructor and kept here; only a
        // missing one becomes white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // No listener is set on the custom view, so its clicks never reach onClick.
        mLeftTextView.setOnClickListener(this);
        mLeftImageButton.setOnClickListener(this);
        mRightTextView.setOnClickListener(this);
        mRightImageButton.setOnClickListener(this);
    }

    private static TextView textView(Context context, int sp, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.BLACK);
        tv.setText(text);
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST and UNSPECIFIED, as with wrap_content, are replaced by an exact 48dp, while
        // match_parent or a fixed height is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * type: 0 no left view, 1 left text, 2 left image button.
     */
    public void setLeftType(int type, Context context) {
        // Any type other than 1 or 2, such as 0, hides both left views.
        mLeftTextView.setVisibility(type == TYPE_TEXT ? VISIBLE : GONE);
        mLeftImageButton.setVisibility(type == TYPE_BUTTON ? VISIBLE : GONE);
    }

    public ImageButton getLeftImageButton() {
        return mLeftImageButton;
    }

    public TextView getCenterTextView() {
        return mCenterTextView;
    }

    public TextView getRightTextView() {
        return mRightTextView;
    }

    public View getRightCustomView() {
        return mRightCustomView;
    }

    /**
     * When set, the left button also finishes the activity that holds this bar.
     */
    public void setAutoClose(boolean autoClose) {
        mAutoClose = autoClose;
    }

    public void setListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the three tested here, in practice the right image button, counts as
        // ACTION_RIGHT_BUTTON.
        int action;
        String extra = null;
        if (v == mLeftTextView) {
            action = ACTION_LEFT_TEXT;
            // Only the text actions carry extra, the view's current text; the button actions pass
            // null.
            extra = mLeftTextView.getText().toString();
        } else if (v == mLeftImageButton) {
            action = ACTION_LEFT_BUTTON;
        } else if (v == mRightTextView) {
            action = ACTION_RIGHT_TEXT;
            extra = mRightTextView.getText().toString();
        } else {
            action = ACTION_RIGHT_BUTTON;
        }
        if (mListener != null) {
            mListener.onClicked(v, action, extra);
        }
        // The activity is finished after the listener has run, and only for the left button, not
        // the left text.
        if (action == ACTION_LEFT_BUTTON && mAutoClose) {
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps nested ContextWrappers, such as a ContextThemeWrapper around the activity, until
        // an Activity is found, and gives null if none is.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }

    /**
     * Listener by callback: the left button finishes the activity unless clickLeftButton is
     * overridden.
     */
    public abstract static class AbstractOnTitleBarClickListener implements OnTitleBarListener {
        @Override
        public void onClicked(View v, int action, String extra) {
            // Both left actions go to clickLeftButton, so by default tapping the left text also
            // finishes the activity.
            if (action == ACTION_LEFT_BUTTON || action == ACTION_LEFT_TEXT) {
                clickLeftButton(v);
            } else if (action == ACTION_RIGHT_TEXT) {
                clickRightText();
            } else if (action == ACTION_RIGHT_BUTTON) {
                clickRightButton();
            }
        }

        public void clickLeftButton(View v) {
            // Finds the activity through the clicked view's context; if none is reachable, nothing
            // happens.
            Activity activity = findActivity(v.getContext());
            if (activity != null) {
                activity.finish();
            }
        }

        public abstract void clickRightText();

        public abstract void clickRightButton();
    }
}
