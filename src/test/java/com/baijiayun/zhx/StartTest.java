/*
 * Runs the app from its launcher activity SplanActivity under Robolectric, following each activity
 * it starts, and checks where it ends up, with and without a deep link as the intent's data.
 */
package com.baijiayun.zhx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import com.baijiayun.zhx.module_course.activity.CourseInfoActivity;
import com.baijiayun.zhx.module_main.ui.MainActivity;
import com.baijiayun.zhx.module_main.ui.SplanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start: the splash counts down into the main tabs; a deep link reaches the page it names. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void splashEndsOnMainWithItsTabs() throws Exception {
        // follow gives each activity it opens 4 s of app time, which the splash countdown needs
        // before it hands over.
        Activity top = AppDriver.follow(Robolectric.buildActivity(SplanActivity.class).setup().get(), 4000);
        assertTrue(top instanceof MainActivity);
        ViewPager pager = top.findViewById(R.id.main_vp);
        assertEquals(4, pager.getAdapter().getCount());
    }

    @Test
    public void deepLinkOpensTheCourseDetail() throws Exception {
        // Built from the build's own scheme and host, so it matches the link the app accepts;
        // type_id=12 must arrive as the course id below.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse(BuildConfig.INTENT_SCHEMA + "://" + BuildConfig.INTENT_HOST + "/info?type=1&type_id=12"));
        Activity top = AppDriver.follow(Robolectric.buildActivity(SplanActivity.class, link).setup().get(), 4000);
        assertTrue(top instanceof CourseInfoActivity);
        assertEquals("12", top.getIntent().getStringExtra(CourseInfoActivity.EXTRA_COURSE_ID));
    }
}
