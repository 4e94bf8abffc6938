// Stand-in for com.youth.banner's Banner (banner 1.4.x): a ViewPager of images made by the given
// loader, turning every delay milliseconds, with circle dots under it. setIndicatorGravity takes
// 5 left, 6 centre, 7 right.
package com.youth.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private static final int CIRCLE_INDICATOR = 1;
    private final ViewPager pager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
    private com.youth.banner.loader.ImageLoader loader;
    private com.youth.banner.listener.OnBannerClickListener listener;
    private List<?> images = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private int style = CIRCLE_INDICATOR;
    private int gravity = 6;
    private int delay = 2000;
    private boolean autoPlay = true;
    private boolean started;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The last page turns back to the first by a plain setCurrentItem, so the pager
            // scrolls back across every page. The library's banner pads its pages so the loop goes
            // on without that jump.
            if (images.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            handler.postDelayed(this, delay);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    /** 1 shows circle dots. */
    public Banner setBannerStyle(int bannerStyle) {
        style = bannerStyle;
        return this;
    }

    public Banner setImageLoader(com.youth.banner.loader.ImageLoader imageLoader) {
        loader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            pager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        autoPlay = isAutoPlay;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        gravity = indicatorGravity;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        delay = delayTime;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images = imageUrls == null ? new ArrayList<>() : imageUrls;
        return this;
    }

    /** The page titles (the circle style shows none). */
    public Banner setBannerTitles(List<String> bannerTitles) {
        titles = bannerTitles;
        return this;
    }

    public Banner setOnBannerClickListener(com.youth.banner.listener.OnBannerClickListener clickListener) {
        listener = clickListener;
        return this;
    }

    /** Shows the images from the first. */
    public Banner start() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView view = loader.createImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loader.displayImage(getContext(), images.get(position), view);
                view.setOnClickListener(v -> {
                    if (listener != null) listener.OnBannerClick(position + 1);
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        started = true;
        play();
        invalidate();
        return this;
    }

    /**
     * Autoplay keeps running while the user drags here. The library's banner stops autoplay on
     * touch and starts it again on release.
     */
    private void play() {
        handler.removeCallbacks(turn);
        if (started && autoPlay && images.size() > 1) handler.postDelayed(turn, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        play();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int n = images.size();
        // Only style 1 draws anything in this stub. The library's number and title styles (2 and
        // above) show a page counter or the titles, and this stub draws neither.
        if (style != CIRCLE_INDICATOR || n < 2) return;
        float d = getResources().getDisplayMetrics().density;
        float r = 3 * d, step = 12 * d, width = (n - 1) * step;
        float x = gravity == 5 ? 10 * d + r : gravity == 7 ? getWidth() - 10 * d - r - width : (getWidth() - width) / 2;
        for (int i = 0; i < n; i++) {
            dot.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x88ffffff);
            canvas.drawCircle(x + i * step, getHeight() - 10 * d, r, dot);
        }
    }
}
