/*
 * Base for popups: the constructor runs init, which builds the content from the subclass's layout
 * or view, makes it full-width, wrap-height and focusable, then hands the view to initView. Both
 * show overrides start the optional animation after the popup is shown.
 */
package com.baijiayun.basic.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

/**
 * Popup as wide as the screen whose view is the layout of setLayoutId(), or createView() when that
 * is 0. The animation of setAnimation() (an anim resource, 0 for none) plays when it shows.
 */
public abstract class BasePopupWindow extends PopupWindow {
    protected Activity activity;

    public BasePopupWindow(Activity activity) {
        super(activity);
        // init runs inside this constructor, before any subclass field initializers, so overrides
        // of setLayoutId, createView and initView must not rely on subclass fields.
        init(activity);
    }

    public void init(Activity activity) {
        this.activity = activity;
        int layoutId = setLayoutId();
        View view = layoutId != 0 ? LayoutInflater.from(activity).inflate(layoutId, null) : createView();
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Being focusable, with outside touches allowed and a background set, lets a tap outside
        // the popup dismiss it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        initView(view);
    }

    public abstract int setLayoutId();

    public abstract void initView(View view);

    public View createView() {
        return null;
    }

    public int setAnimation() {
        return 0;
    }

    private void animateIn() {
        // Nothing plays when setAnimation gives 0 or no content view was built.
        if (setAnimation() != 0 && getContentView() != null) {
            getContentView().startAnimation(AnimationUtils.loadAnimation(activity, setAnimation()));
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        animateIn();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        animateIn();
    }
}
