/*
 * Checks that GlideManager's load calls set the expected options on the Glide request it attaches
 * to each ImageView, read back through reflection. The test first sets a default placeholder on
 * the shared instance. It then loads one URL into three fresh views: a plain cover, a head image
 * loaded without caches, and a round image. For each it asserts the placeholder, error image,
 * cache flags, disk strategy or crop of the request.
 */
package com.baijiayun.basic.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The image loader's choices (placeholder, caching, crop) reach the Glide request of the view. */
@RunWith(RobolectricTestRunner.class)
public class GlideManagerTest {
    /**
     * A new DrawableImageViewTarget over the same view finds the request Glide stored on that
     * view. Its private requestOptions field is then read by reflection, so the helper depends on
     * that field name inside Glide's request class.
     */
    private static BaseRequestOptions<?> options(ImageView view) throws Exception {
        Request request = new DrawableImageViewTarget(view).getRequest();
        Field field = request.getClass().getDeclaredField("requestOptions");
        field.setAccessible(true);
        return (BaseRequestOptions<?>) field.get(request);
    }

    @Test
    public void requestOptionsReachGlide() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GlideManager glide = GlideManager.getInstance();
        // The default is set before any load, so the three-argument setCommonPhoto below uses it
        // as both placeholder and error image.
        glide.setDefaultPlaceHolder(R.drawable.common_course_dufault);
        // The URL is built on the test server's base address, so the load is a real request rather
        // than an unresolvable host.
        String url = AppDriver.server().baseUrl() + "img/cover.png";

        ImageView cover = new ImageView(context);
        glide.setCommonPhoto(cover, context, url);
        BaseRequestOptions<?> o = options(cover);
        assertEquals(R.drawable.common_course_dufault, o.getPlaceholderId());
        assertEquals(R.drawable.common_course_dufault, o.getErrorId());
        // An ordinary cover keeps the memory cache on and leaves disk caching at AUTOMATIC.
        assertFalse(o.isSkipMemoryCacheSet());
        assertEquals(DiskCacheStrategy.AUTOMATIC, o.getDiskCacheStrategy());
        // the placeholder shows while the picture loads
        assertEquals(R.drawable.common_course_dufault, shadowOf(cover.getDrawable()).getCreatedFromResId());

        // a head image changes under the same URL: no caches, its own placeholder
        ImageView head = new ImageView(context);
        // With false as the last argument the request must skip the memory cache and use
        // DiskCacheStrategy.NONE, and the explicit head drawable replaces the default placeholder.
        glide.setCommonPhoto(head, R.drawable.common_default_head, context, url, false);
        o = options(head);
        assertEquals(R.drawable.common_default_head, o.getPlaceholderId());
        assertTrue(o.isSkipMemoryCacheSet());
        assertEquals(DiskCacheStrategy.NONE, o.getDiskCacheStrategy());

        ImageView round = new ImageView(context);
        glide.setGlideRoundTransImage(round, R.drawable.common_default_head, context, url);
        // Transformations are a map keyed by class; the check passes if any value is a CircleCrop,
        // whatever other transforms sit beside it.
        assertTrue(options(round).getTransformations().values().stream().anyMatch(t -> t instanceof CircleCrop));
    }
}
