/*
 * Tests the course chapter screen in Robolectric against the AppDriver server. Each test gets a
 * device id, signs in when it needs a user, and is logged out afterwards. open builds the chapter
 * activity for a course id, waits, and returns the list inside the pager's first fragment. tap
 * clicks a row by adapter position and waits, and next pops recorded activity starts. The tests
 * check row counts as chapters collapse and expand, the toggle arrow drawables, and whether a
 * lesson tap starts VideoProxyActivity, shows a refusal toast or opens the login screen.
 */
package com.baijiayun.zhx.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.R;
import com.baijiayun.zhx.module_course.activity.CourseChapterActivity;
import com.baijiayun.zhx.module_course.activity.CourseLiveActivity;
import com.baijiayun.zhx.module_main.fragment.CourseLiveMainFragment;
import com.baijiayun.zhx.module_public.activity.LoginActivity;
import com.baijiayun.zhx.sdk_bjy.activity.VideoProxyActivity;
import com.nj.baijiayun.module_common.helper.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chapters of a bought course: expandable chapters, and what a lesson tap plays or refuses. */
@RunWith(RobolectricTestRunner.class)
public class CourseChapterActivityTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * Written before each test, ahead of the AppDriver.login calls in the tests that sign in.
     */
    @Before
    public void device() {
        // a device has an ANDROID_ID, which the login sends as its device id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
    }

    @After
    public void logout() {
        UserManager.getInstance().logout();
    }

    /**
     * The course id is a string extra. 1500 ms of app time lets the chapter reply fill the list
     * before it is returned.
     */
    static RecyclerView open(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseChapterActivity.class).putExtra("course_id", courseId);
        Activity a = Robolectric.buildActivity(CourseChapterActivity.class, intent).setup().get();
        AppDriver.run(1500);
        return list(a);
    }

    /**
     * Takes the list from the fragment the pager's adapter returns for position 0, whose view must
     * already exist.
     */
    static RecyclerView list(Activity a) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Positions count chapter headers and lesson rows together in one flattened list. The holder
     * must be laid out, or the lookup returns null and the click throws.
     */
    static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.run(800);
    }

    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void chaptersExpandAndLiveLessonsPlayTheirState() {
        AppDriver.login();
        RecyclerView list = open("2");
        Activity a = (Activity) list.getContext();
        assertEquals("Geometry Live Class", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("上次学到：Triangles", ((TextView) a.findViewById(R.id.tv_chapter_tip)).getText().toString());
        // two chapters, both expanded: Week 1 (Triangles, Similar triangles), Week 2 (Circles)
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Similar triangles", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title)).getText().toString());
        // Collapsing Week 1 hides its two lessons, taking the list from 5 rows to 3, and its arrow
        // turns down.
        tap(list, 0);
        assertEquals(3, list.getAdapter().getItemCount());
        ImageView toggle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_toggle);
        assertEquals(R.drawable.common_arrow_down, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // Position 1 is now the Week 2 header. Collapsing it leaves only the two headers.
        tap(list, 1);
        assertEquals(2, list.getAdapter().getItemCount());
        // Expanding Week 1 again gives 4 rows, two headers plus its two lessons, and its arrow is
        // back up.
        tap(list, 0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(R.drawable.common_arrow_up, shadowOf(((ImageView) list.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.iv_toggle)).getDrawable()).getCreatedFromResId());

        while (next() != null) {
            // the screen's own start-up is not this test's
        }
        // Position 2 is Similar triangles under the expanded Week 1. Its tap must show the toast
        // below and start nothing.
        tap(list, 2);
        assertEquals("直播尚未开始", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        // Position 1 is Triangles, which lies in the past. It opens playback with the room and
        // session ids of that lesson.
        tap(list, 1);
        Intent play = next();
        assertEquals(VideoProxyActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(VideoProxyActivity.TYPE_PLAYBACK, play.getIntExtra(VideoProxyActivity.EXTRA_TYPE, -1));
        assertEquals("r2011", play.getStringExtra(VideoProxyActivity.EXTRA_ID));
        assertEquals("s2011", play.getStringExtra(VideoProxyActivity.EXTRA_SESSION_ID));
    }

    @Test
    public void liveLessonsShowTheirDateAndTime() {
        AppDriver.login();
        RecyclerView list = open("2");
        // the seed's Triangles: 28 to 27 hours before today's midnight
        java.time.LocalDateTime midnight = java.time.LocalDate.now().atStartOfDay();
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        assertEquals(f.format(midnight.minusHours(28)) + "~" + f.format(midnight.minusHours(27)),
                ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void recordedLessonsPlayWhenFreeAndAskForBuyOrLogin() {
        AppDriver.login();
        RecyclerView list = open("6");
        while (next() != null) {
            // the screen's own start-up is not this test's
        }
        // the cover goes on with the last lesson learned, here the first
        Activity a = (Activity) list.getContext();
        // The cover's tap starts the last lesson learned. Its id is the same one the first lesson
        // row gives later.
        a.findViewById(R.id.iv_course).performClick();
        AppDriver.run(800);
        assertEquals("a6011", next().getStringExtra(VideoProxyActivity.EXTRA_ID));
        // which reloads the chapters
        for (int i = 0; i < 30 && list(a) == list; i++) {
            AppDriver.run(100);
        }
        AppDriver.run(300);
        list = list(a);
        // Position 1 is the course's first lesson, and its tap must start the recorded video.
        tap(list, 1);
        Intent play = next();
        assertEquals(VideoProxyActivity.TYPE_VIDEO, play.getIntExtra(VideoProxyActivity.EXTRA_TYPE, -1));
        assertEquals("a6011", play.getStringExtra(VideoProxyActivity.EXTRA_ID));
        // Position 2 needs the course bought. Signed in without buying, the tap gives the toast
        // and starts nothing; signed out, the same tap opens the login screen instead.
        tap(list, 2);
        assertEquals("请先购买该课程", ShadowToast.getTextOfLatestToast());
        assertNull(next());
        UserManager.getInstance().logout();
        tap(list, 2);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void liveEntryHostsTheLiveCourseList() {
        // Built without signing in. The live course list fragment must be attached in the
        // container with its tab layout.
        Activity a = Robolectric.buildActivity(CourseLiveActivity.class).setup().get();
        AppDriver.run(1000);
        Fragment live = ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(live instanceof CourseLiveMainFragment);
        assertNotNull(live.getView().findViewById(R.id.mtabLayout));
    }
}
