/*
 * Lays out a content view with a header above it and a footer below it, and turns vertical drags
 * into pull-to-refresh and load-more. Touch events pass through onInterceptTouchEvent and
 * onTouchEvent into checkDrag, which starts a drag only when the content cannot scroll further
 * that way. moveTo shifts every child by the same offset and reports the pull fraction to the
 * header or footer. A release past the header or footer height calls startRefresh or
 * startLoadMore, which set state and call the listener; a scroll listener on RecyclerView content
 * can also start load-more. No new pull starts until finishRefresh or finishLoadMore resets state
 * to IDLE.
 */
package com.nj.baijiayun.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nj.baijiayun.refresh.api.RefreshFooter;
import com.nj.baijiayun.refresh.api.RefreshHeader;
import com.nj.baijiayun.refresh.api.RefreshInternal;
import com.nj.baijiayun.refresh.api.RefreshLayout;
import com.nj.baijiayun.refresh.listener.OnLoadMoreListener;
import com.nj.baijiayun.refresh.listener.OnRefreshListener;
import com.nj.baijiayun.refresh.listener.RefreshLoadListener;

/**
 * Pull-to-refresh and load-more layout. Its first child that is not the header or the footer is
 * the content; pulling it down past the header's height starts a refresh, pulling it up past the
 * footer's height (or, with auto load-more, scrolling a RecyclerView to its end) starts loading
 * more. The listener is told once; finishRefresh/finishLoadMore put the content back.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    /**
     * state holds one of these; only IDLE lets a refresh or load-more start, so each job reaches
     * its listener once until its finish call.
     */
    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

    private View header;
    private View footer;
    private int state = IDLE;
    /**
     * Current vertical shift of all children in pixels: positive when pulled down (header shown),
     * negative when pulled up (footer shown).
     */
    private float offset;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean enableOverScrollBounce;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private final int touchSlop;
    /**
     * Y of the touch down, moved by touchSlop once a drag starts so the offset begins at zero
     * instead of jumping by the slop.
     */
    private float downY;
    private boolean dragging;
    /**
     * Direction fixed when a drag starts; onTouchEvent clamps movement the other way to zero.
     */
    private boolean pullingDown;
    private ValueAnimator animator;
    /**
     * RecyclerView that currently carries autoLoadMore, kept so the listener can be removed when
     * the content changes.
     */
    private RecyclerView watched;

    private final RecyclerView.OnScrollListener autoLoadMore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // Fires only on a downward scroll (dy > 0) that reaches the end of the list;
            // canStartLoadMore also requires IDLE, so repeated scroll callbacks at the end start
            // at most one load.
            if (dy > 0 && enableAutoLoadMore && canStartLoadMore() && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Distance in pixels a finger must move before the movement counts as a drag rather than a
        // tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Returns the first child that is neither header nor footer, or null if there is none; it is
     * looked up on each call, so child order decides which view is the content.
     */
    private View getContent() {
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        View content = getContent();
        // Header and footer additions also pass through here; the comparison with watched keeps
        // the same RecyclerView from getting the listener twice.
        if (content instanceof RecyclerView && content != watched) {
            if (watched != null) watched.removeOnScrollListener(autoLoadMore);
            watched = (RecyclerView) content;
            watched.addOnScrollListener(autoLoadMore);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Padding is subtracted and the result floored at 0, so a parent smaller than its padding
        // gives children zero size rather than a negative one.
        int innerW = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int innerH = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child == header || child == footer) {
                // Header and footer take the full width but only their own height, up to the inner
                // height; the content is forced to fill the inner area exactly.
                child.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.AT_MOST));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(innerW, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(innerH, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (child == header) {
                // The header sits just above the padded top and the footer just below the padded
                // bottom, both out of view until translation brings them in; for example, a 60 px
                // header with no top padding spans -60 to 0.
                child.layout(left, top - h, left + w, top);
            } else if (child == footer) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    // ---- dragging ----

    private boolean canStartRefresh() {
        View content = getContent();
        // A pull down may start only when refresh is enabled, the layout is idle, and the content
        // is already at its top or there is no content.
        return enableRefresh && state == IDLE && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canStartLoadMore() {
        View content = getContent();
        // The same rule for a pull up, which needs the content to be at its bottom.
        return enableLoadMore && state == IDLE && (content == null || !content.canScrollVertically(1));
    }

    /**
     * Starts a drag once the finger has moved past the touch slop in a direction that may pull.
     */
    private boolean checkDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        // Both the slop and an allowed direction must hold; a short or disallowed move leaves
        // dragging false, so the events keep going to the children.
        if (!dragging && Math.abs(dy) > touchSlop
                && ((dy > 0 && canStartRefresh()) || (dy < 0 && canStartLoadMore()))) {
            dragging = true;
            pullingDown = dy > 0;
            // Moving downY by the slop makes the drag start at offset 0: a down at 100 with slop 8
            // and a move to 110 gives downY 108 and dy 2.
            downY += dy > 0 ? touchSlop : -touchSlop;
            // Cancels a running return or snap animation so it cannot overwrite the offset the
            // finger sets.
            if (animator != null) animator.cancel();
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true here takes the gesture from the content; that happens only after
        // checkDrag has started a drag.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                // Claims the gesture so later MOVE and UP events arrive here when no child takes
                // them.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    // Halving the finger distance gives the pull resistance: 120 px of finger
                    // travel moves the content 60 px.
                    float dy = (ev.getY() - downY) / 2;
                    // A drag keeps its direction: a pull down cannot turn into a pull up.
                    moveTo(pullingDown ? (dy > 0 && enableRefresh ? dy : 0) : (dy < 0 && enableLoadMore ? dy : 0));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A release at or past the full header height starts a refresh; a 60 px header
                    // needs offset 60, which is 120 px of finger travel. The offset > 0 check
                    // stops a header of height 0 from firing at rest.
                    if (header != null && offset >= header.getHeight() && offset > 0) {
                        startRefresh();
                    } else if (footer != null && -offset >= footer.getHeight() && offset < 0) {
                        startLoadMore();
                    } else {
                        // A release short of either threshold animates back to rest.
                        animateTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Moves every child, header and footer included, by the same value so they travel together;
     * onMoving receives pull divided by height, so 1 means the threshold and values above 1 mean
     * overpull.
     */
    private void moveTo(float value) {
        offset = value;
        for (int k = 0; k < getChildCount(); k++) {
            getChildAt(k).setTranslationY(value);
        }
        // The height check avoids dividing by zero before the header has been laid out.
        if (header instanceof RefreshInternal && header.getHeight() > 0 && value >= 0) {
            ((RefreshInternal) header).onMoving(value / header.getHeight());
        }
        if (footer instanceof RefreshInternal && footer.getHeight() > 0 && value <= 0) {
            ((RefreshInternal) footer).onMoving(-value / footer.getHeight());
        }
    }

    private void animateTo(float target) {
        if (animator != null) animator.cancel();
        // Starts from the current offset, so a cancelled animation or an ended drag continues
        // without a jump.
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(enableOverScrollBounce ? 300 : 200);
        animator.addUpdateListener(a -> moveTo((Float) a.getAnimatedValue()));
        animator.start();
    }

    private void startRefresh() {
        // state changes before the listener runs, so a listener that calls finishRefresh right
        // away finds REFRESHING and ends the refresh.
        state = REFRESHING;
        // Keeps the content shifted by the header height so the header stays visible while
        // refreshing; with no header it returns to 0.
        animateTo(header == null ? 0 : header.getHeight());
        if (header instanceof RefreshInternal) ((RefreshInternal) header).onStart();
        if (refreshListener != null) refreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        state = LOADING;
        // The negative target shifts the content up so the footer stays visible while loading.
        animateTo(footer == null ? 0 : -footer.getHeight());
        if (footer instanceof RefreshInternal) ((RefreshInternal) footer).onStart();
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
    }

    // ---- the layout's API ----

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) removeView(header);
        // header is assigned before addView, so the onViewAdded that addView triggers already
        // skips the new view when it looks for the content.
        header = (View) refreshHeader;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(RefreshFooter refreshFooter) {
        if (footer != null) removeView(footer);
        footer = (View) refreshFooter;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /**
     * Whether the content springs back more softly after a pull.
     */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        enableOverScrollBounce = enabled;
        return this;
    }

    /**
     * Colours (resource ids) for the header and footer: the first is their background, the second
     * their drawing.
     */
    @Override
    public SmartRefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int k = 0; k < colorIds.length; k++) {
            // Resource ids are resolved to colour values here, so headers and footers receive
            // colour ints.
            colors[k] = ContextCompat.getColor(getContext(), colorIds[k]);
        }
        if (header instanceof RefreshInternal) ((RefreshInternal) header).setPrimaryColors(colors);
        if (footer instanceof RefreshInternal) ((RefreshInternal) footer).setPrimaryColors(colors);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadListener(RefreshLoadListener listener) {
        // The same object serves as both listeners.
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Does nothing unless a refresh is running, so a second call, or a call while loading, has
        // no effect.
        if (state == REFRESHING) {
            state = IDLE;
            if (header instanceof RefreshInternal) ((RefreshInternal) header).onFinish();
            animateTo(0);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            if (footer instanceof RefreshInternal) ((RefreshInternal) footer).onFinish();
            animateTo(0);
        }
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    @Override
    public boolean isLoading() {
        return state == LOADING;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running animation so it cannot keep calling moveTo after the view leaves its
        // window.
        if (animator != null) animator.cancel();
    }
}
