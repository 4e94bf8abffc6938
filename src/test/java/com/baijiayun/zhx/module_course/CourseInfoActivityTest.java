/*
 * Robolectric tests that drive the course detail screen against the test server, which
 * AppDriver.server starts once for the class. Each test signs in or stays signed out, opens a
 * course through open, taps a view, and then reads the next started activity's intent with next.
 * open drains every intent the page fired while loading, so next only returns what the test's own
 * taps started. The ANDROID_ID is set before each test and the user is logged out after it, so no
 * test inherits another's login. Shared state lives on the server, so tests that change it, such
 * as the star test, put it back.
 */
package com.baijiayun.zhx.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.R;
import com.baijiayun.zhx.module_course.activity.CourseInfoActivity;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.module_order.activity.AgainOrderActivity;
import com.baijiayun.zhx.module_order.activity.OrderMainActivity;
import com.baijiayun.zhx.module_order.api.OrderApiService;
import com.baijiayun.zhx.module_public.activity.LoginActivity;
import com.baijiayun.zhx.module_teacher.activity.TeacherDetailActivity;
import com.baijiayun.zhx.module_user.activity.MemberStoreActivity;
import com.baijiayun.zhx.sdk_bjy.activity.VideoProxyActivity;
import com.nj.baijiayun.module_common.groupbuy.widget.GroupLayoutView;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.refresh.smartrv.NxRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Course detail: what it shows for a course, and where its bottom bar and star lead. */
@RunWith(RobolectricTestRunner.class)
public class CourseInfoActivityTest {
    @BeforeClass
    public static void server() {
        // Runs once for the whole class, before any test, so every test talks to the same server
        // data.
        AppDriver.server();
    }

    @Before
    public void device() {
        // a device has an ANDROID_ID, which the login sends as its device id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
    }

    @After
    public void logout() {
        // bottomBarFollowsLoginBuyAndFreeState opens its first course signed out, so a login left
        // over from an earlier test would send its buy tap somewhere other than the login page.
        UserManager.getInstance().logout();
    }

    /**
     * Builds the detail screen for one course id and takes it through setup, then waits out its
     * loading; used by every test here, often several times in one test.
     */
    static Activity open(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseInfoActivity.class)
                .putExtra(CourseInfoActivity.EXTRA_COURSE_ID, courseId);
        Activity activity = Robolectric.buildActivity(CourseInfoActivity.class, intent).setup().get();
        // 1500 ms of AppDriver.run is what the assertions rely on for the detail request to have
        // filled the views.
        AppDriver.run(1500);
        // Empties the queue of started activities, so a later next() returns null unless a tap
        // started something.
        while (next() != null) {
            // only what the test's own taps start is checked
        }
        return activity;
    }

    /**
     * Pops the oldest intent started through the application that the test has not read yet, or
     * null when there is none.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Throws ClassCastException if the id does not name a TextView, and NullPointerException if v
     * has no such view.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsTheCourseAndBuyOpensTheOrder() {
        AppDriver.login();
        Activity a = open("6");
        assertEquals("Maths Audio Stories", text(a, R.id.tv_title));
        // The price is looked up only inside price_layout rather than across the whole window.
        assertEquals("49.00", text(a.findViewById(R.id.price_layout), R.id.tv_price));
        // the teacher row follows the price row, and a teacher opens the teacher's page
        ViewGroup top = a.findViewById(R.id.ll_top);
        View price = a.findViewById(R.id.rl_price);
        // Takes the row directly after rl_price inside ll_top, then that row's first child, which
        // holds the teacher's name.
        TextView teacher = (TextView) ((ViewGroup) top.getChildAt(top.indexOfChild(price) + 1)).getChildAt(0);
        assertEquals("Zhang Wei", teacher.getText().toString());
        teacher.performClick();
        AppDriver.run(300);
        Intent page = next();
        assertEquals(TeacherDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("51", page.getStringExtra("teacher_id"));
        TextView buy = a.findViewById(R.id.tv_buy);
        assertEquals("立即购买", buy.getText().toString());
        buy.performClick();
        AppDriver.run(300);
        Intent order = next();
        assertEquals(AgainOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(6, order.getIntExtra("shop_id", 0));
        // The price crosses into the order intent in cents: the shown 49.00 becomes 49.00 × 100 =
        // 4900.
        assertEquals(4900, order.getIntExtra("shop_price", 0));
        assertEquals(1, order.getIntExtra("shop_type", 0));
        // the order screens report a purchase on the bus: the detail goes on to the order list
        RxBus.getInstanceBus().post(new RxOrderMessage(RxOrderMessage.BUY_SUCCESS, 1, 6));
        AppDriver.run(800);
        Intent list = next();
        assertEquals(OrderMainActivity.class.getName(), list.getComponent().getClassName());
        // The order list is started with a "buy" extra of 200.
        assertEquals(200, list.getIntExtra("buy", 0));
    }

    @Test
    public void bottomBarFollowsLoginBuyAndFreeState() {
        Activity a = open("6");
        // Still signed out here, so tapping buy starts LoginActivity instead of an order.
        a.findViewById(R.id.tv_buy).performClick();
        AppDriver.run(300);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // Course 1 is free, so even a signed-out user sees a different label from the paid
        // course's.
        assertEquals("加入学习", text(open("1"), R.id.tv_buy));

        AppDriver.login();
        a = open("2");
        TextView buy = a.findViewById(R.id.tv_buy);
        assertEquals("立即学习", buy.getText().toString());
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // Course 2 is already bought by this user, so the button stays visible and a tap moves the
        // pager to page 1, the outline tab, instead of starting anything.
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp)).getCurrentItem());
        a = open("4");
        assertEquals("立即报名", text(a, R.id.tv_buy));
        // Course 4 shows its own label with the button disabled, so a tap does nothing.
        assertFalse(a.findViewById(R.id.tv_buy).isEnabled());
    }

    @Test
    public void aFreeCourseIsJoinedByItsZeroPriceOrderAndThenInMyLearning() {
        AppDriver.login();
        Activity a = open("1");
        TextView buy = a.findViewById(R.id.tv_buy);
        assertEquals("加入学习", buy.getText().toString());
        // Joining a free course places an order, and the page then opens the order list as it does
        // after a paid buy.
        buy.performClick();
        AppDriver.run(1500);
        assertEquals(OrderMainActivity.class.getName(), next().getComponent().getClassName());
        // The same button object now shows the bought label, so the page updated it in place
        // without being reopened.
        assertEquals("立即学习", buy.getText().toString());
        // A fresh main screen, switched to page 2 of main_vp, must list the course by its quoted
        // title in the dump of its views.
        Activity main = Robolectric.buildActivity(com.baijiayun.zhx.module_main.ui.MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(2);
        AppDriver.run(1500);
        assertTrue(AppDriver.dump(main.getWindow().getDecorView()).contains("\"Algebra from Zero\""));
    }

    @Test
    public void groupBuyShowsBothPricesAndJoinsTheGroupOrder() {
        AppDriver.login("13800000002", "654321");
        Activity a = open("2");
        // This second user sees course 2 as a group-buy course: the single buy button is gone and
        // the bar shows two buttons.
        assertEquals(View.GONE, a.findViewById(R.id.tv_buy).getVisibility());
        View bar = (View) a.findViewById(R.id.tv_buy).getParent();
        TextView group = bar.findViewById(R.id.tv_group_buy);
        assertEquals(View.VISIBLE, group.getVisibility());
        // The group price is 99.00 and the single price is 199.00; the group text is also the
        // failure message.
        assertTrue(group.getText().toString(), group.getText().toString().contains("99.00"));
        assertTrue(text(bar, R.id.tv_single_buy).contains("199.00"));
        group.performClick();
        AppDriver.run(300);
        Intent order = next();
        assertNotNull(order);
        assertEquals(2, order.getIntExtra("shop_id", 0));
        // Only a group-buy order carries a positive shop_spell_id; the exact id depends on the
        // server.
        assertTrue(order.getIntExtra("shop_spell_id", 0) > 0);
    }

    @Test
    public void groupBuyPanelShowsOnTheDetail() {
        AppDriver.login("13800000002", "654321");
        Activity a = open("2");
        // Two levels up from ll_desc is the panel itself, and it must be a GroupLayoutView.
        View panel = (View) a.findViewById(R.id.ll_desc).getParent().getParent();
        assertTrue(panel instanceof GroupLayoutView);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(text(panel, R.id.tv_desc).endsWith("人正在拼团，可直接参与"));
    }

    @Test
    public void starTogglesTheCollectOnTheServer() {
        AppDriver.login();
        Activity a = open("1");
        ImageView star = a.findViewById(R.id.iv_star);
        // For this user course 1 starts starred (common_star_after), and each tap flips it.
        assertEquals(R.drawable.common_star_after, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        AppDriver.run(800);
        assertEquals(R.drawable.common_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Reopening the page shows the flip came from the server and not only from the view; the
        // second tap puts the star back, so later tests find it starred again.
        star = open("1").findViewById(R.id.iv_star);
        assertEquals(R.drawable.common_star, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        AppDriver.run(800);
        assertEquals(R.drawable.common_star_after, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    /**
     * Selects a tab, waits 500 ms, and returns the view of the fragment that the adapter gives for
     * that index; callers then look for that tab's own ids in it.
     */
    static View tab(Activity a, int index) {
        ViewPager pager = a.findViewById(R.id.vp);
        pager.setCurrentItem(index);
        AppDriver.run(500);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void coverVideoAndOutlineLessonsPlay() {
        AppDriver.login();
        // Course 2 shows no play button on its cover.
        assertEquals(View.GONE, open("2").findViewById(R.id.play_btn_img).getVisibility());
        Activity a = open("1");
        a.findViewById(R.id.play_btn_img).performClick();
        AppDriver.run(800);
        Intent play = next();
        assertEquals(VideoProxyActivity.class.getName(), play.getComponent().getClassName());
        // The cover play opens VideoProxyActivity with the course's cover video id.
        assertEquals("cv1", play.getStringExtra(VideoProxyActivity.EXTRA_ID));

        ExpandableListView outline = tab(a, 1).findViewById(R.id.course_exl);
        // Chapter 1 (two lessons) and Chapter 2 (one), expanded
        assertEquals(5, outline.getCount());
        assertEquals("Systems of equations", text(outline.getChildAt(2), R.id.time));
        outline.performItemClick(outline.getChildAt(1), 1, 0);
        AppDriver.run(800);
        play = next();
        // Tapping an outline lesson plays it as TYPE_VIDEO with that lesson's video id.
        assertEquals(VideoProxyActivity.TYPE_VIDEO, play.getIntExtra(VideoProxyActivity.EXTRA_TYPE, -1));
        assertEquals("v1011", play.getStringExtra(VideoProxyActivity.EXTRA_ID));
    }

    @Test
    public void commentsTabListsTheCoursesComments() {
        RecyclerView comments = tab(open("1"), 3).findViewById(R.id.recyclerView);
        // Polls up to 20 times, 100 ms apart (2 s at most), until the first page of comments has
        // arrived.
        for (int i = 0; i < 20 && comments.getAdapter().getItemCount() == 0; i++) {
            AppDriver.run(100);
        }
        View row = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Han Meimei", text(row, R.id.user_nice_tv));
        assertEquals("Clear and short lessons.", text(row, R.id.comment_tv));
    }

    @Test
    public void scrollingToTheEndOfTheCommentsAddsTheNextPageOnce() {
        AppDriver.login();
        // Posts twelve comments on course 2 straight through the order API, each blocking until
        // the server answers, so they exist before the page opens.
        OrderApiService orders = HttpManager.getInstance().getService(OrderApiService.class);
        for (int i = 1; i <= 12; i++) {
            Map<String, String> comment = new HashMap<>();
            comment.put("course_id", "2");
            comment.put("content", "Comment " + i);
            orders.postOrderComment(comment).blockingFirst();
        }
        RecyclerView comments = tab(open("2"), 3).findViewById(R.id.recyclerView);
        for (int i = 0; i < 20 && comments.getAdapter().getItemCount() == 0; i++) {
            AppDriver.run(100);
        }
        // The first page holds 10 comments, and scrolling far past the end must add exactly the
        // remaining 2. A count above 12 would mean a page was requested twice.
        assertEquals(10, comments.getAdapter().getItemCount());
        comments.scrollBy(0, 100000);
        AppDriver.run(800);
        assertEquals(12, comments.getAdapter().getItemCount());
    }

    @Test
    public void materialsTabDownloadsAFile() {
        AppDriver.login();
        // the user allows the storage that the file goes to
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = open("1");
        RecyclerView files = tab(a, 2).findViewById(R.id.recyclerView);
        assertEquals(1, files.getAdapter().getItemCount());
        View row = files.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Algebra formula sheet", text(row, R.id.tv_name));
        row.findViewById(R.id.iv_download).performClick();
        // Polls up to 30 times, 100 ms apart, and takes the row again each time, since the holder
        // at position 0 may be bound to a new view.
        for (int i = 0; i < 30 && row.findViewById(R.id.tv_read).getVisibility() != View.VISIBLE; i++) {
            AppDriver.run(100);
            row = files.findViewHolderForAdapterPosition(0).itemView;
        }
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_read).getVisibility());
        // A finished download shows the read label and swaps the icon to common_download_finish.
        assertEquals(R.drawable.common_download_finish,
                shadowOf(((ImageView) row.findViewById(R.id.iv_download)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void salesRowsOfferCouponsAndMembership() {
        AppDriver.login("13800000002", "654321");
        Activity a = open("6");
        // The coupon row is the parent of coupon_img; its second child shows the coupon's spend
        // threshold.
        View coupons = (View) a.findViewById(R.id.coupon_img).getParent();
        assertEquals(View.VISIBLE, coupons.getVisibility());
        assertEquals("满20.00元可用", ((TextView) ((ViewGroup) coupons).getChildAt(1)).getText().toString());
        assertEquals("开通会员立省49.00元", text(a, R.id.tv_join_vip_desc));
        // a user who is no member yet is led to the membership store
        a.findViewById(R.id.tv_join_vip).performClick();
        AppDriver.run(300);
        assertEquals(MemberStoreActivity.class.getName(), next().getComponent().getClassName());

        a.findViewById(R.id.coupon_img).performClick();
        // Tapping the coupon icon opens a dialog listing coupons; choosing item 0 claims it, and
        // the result arrives as a toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.coupon_select_dialog_listView);
        list.performItemClick(null, 0, 0);
        AppDriver.run(800);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Joins every pager title with commas and no leading comma, e.g. three pages give "A,B,C".
     */
    static String tabs(Activity a) {
        ViewPager pager = a.findViewById(R.id.vp);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            sb.append(i == 0 ? "" : ",").append(pager.getAdapter().getPageTitle(i));
        }
        return sb.toString();
    }

    @Test
    public void eachCourseKindGetsItsTabsAndLinesAndAGoneOneCloses() {
        Activity a = open("1");
        // Courses 1 and 2 get four tabs, including the outline at index 1 and comments at index 3.
        assertEquals("课程详情,课程大纲,课件资料,课程评论", tabs(a));
        assertEquals("有效期：365天", text(a, R.id.validity_period_txt));
        assertTrue(text(a, R.id.desc_txt).startsWith("共3课时 · 320人已报名"));
        a = open("2");
        assertEquals("课程详情,课程大纲,课件资料,课程评论", tabs(a));
        assertTrue(text(a, R.id.desc_txt), text(a, R.id.desc_txt).endsWith(" · 共3课时 · 88人已报名"));
        a = open("4");
        // Course 4 has only the detail tab, hides its validity line, and uses desc_txt for its
        // location.
        assertEquals("课程详情", tabs(a));
        assertEquals(View.GONE, a.findViewById(R.id.validity_period_layout).getVisibility());
        assertEquals("上课地点：12 Zhongshan Road, Gulou, Nanjing", text(a, R.id.desc_txt));
        a = open("7");
        // Course 7 has a related-courses tab at index 1 instead of an outline, listing three
        // courses.
        assertEquals("课程详情,关联课程,课程评论", tabs(a));
        NxRefreshView related = tab(a, 1).findViewById(R.id.refreshLayout);
        assertEquals(3, related.getRecyclerView().getAdapter().getItemCount());
        // a course no longer on offer closes its page
        assertTrue(open("999").isFinishing());
        assertEquals("内容不存在或已下架", ShadowToast.getTextOfLatestToast());
    }
}
