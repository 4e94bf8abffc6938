/*
 * Opens MainActivity under Robolectric with a shared API server and checks the four bottom tabs,
 * the search screen and the learning calendar by what they draw and which activities they start.
 * open signs the seed user in or out, builds the activity, waits and drains the intents started
 * during start-up, so each later next() sees only what a tap started. next returns the started
 * activity's simple name and asserts one extra when given; find and click locate a visible
 * TextView by its text and tap its nearest clickable ancestor, and clickMore taps the more link of
 * a home block found by its title.
 */
package com.baijiayun.zhx.module_main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.R;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The main tabs as the app opens them against the API server: home, search, my learning, me. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void bottomTabsSwitchThePages() {
        // Signed out; shown[i] is the label expected on page i, and the tabs are visited as 1, 2,
        // 3, 0, so each click moves the pager off the previous page and the last one returns home.
        Activity main = open(false);
        ViewPager pager = main.findViewById(R.id.main_vp);
        ViewGroup bar = main.findViewById(R.id.main_btv);
        String[] shown = {"搜索课程", "筛选", "登录后查看学习记录", "登录/注册"};
        for (int tab : new int[]{1, 2, 3, 0}) {
            bar.getChildAt(tab).performClick();
            AppDriver.run(1000);
            assertEquals(tab, pager.getCurrentItem());
            // The dump must hold the quoted label exactly, and the label doubles as the failure
            // message.
            assertTrue(shown[tab], AppDriver.dump(main.getWindow().getDecorView()).contains('"' + shown[tab] + '"'));
        }
        // the learning tab's login prompt opens the login page
        bar.getChildAt(2).performClick();
        AppDriver.run(500);
        // login_txt is looked up inside the pager, where the learning page shows its prompt.
        pager.findViewById(R.id.login_txt).performClick();
        assertEquals("LoginActivity", next(null));
    }

    @Test
    public void anExpiredSessionSignsOutAndOpensLoginOverTheMeTab() {
        AppDriver.login();
        UserLoginBean user = UserManager.getInstance().getCurrentUser();
        // The seed user is signed in, then the saved session gets a token the server will not
        // accept before the main screen loads.
        user.setUserToken("expired");
        UserManager.getInstance().saveLoginInfo(user);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppDriver.run(1500);
        // After loading, the user must be signed out and the first started intent must target
        // MainActivity again.
        assertNull(UserManager.getInstance().getCurrentUser());
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
        // Empties the remaining started intents so next() below sees only what handling the intent
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // each refused request asks for the same
        }
        // Handing that intent to the running activity must move the pager to index 3, the me tab,
        // and start the login page.
        main.newIntent(again);
        assertEquals(3, ((ViewPager) main.get().findViewById(R.id.main_vp)).getCurrentItem());
        assertEquals("LoginActivity", next(null));
    }

    @Test
    public void homeShowsTheServersBlocksAndEachTapOpensItsPage() {
        Activity main = open(false);
        ViewGroup home = main.findViewById(R.id.recyclerview);
        // Measured and laid out 30000 pixels tall so the RecyclerView creates a child for every
        // block; it only holds children for rows inside the laid-out height.
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 30000);
        // block titles in the order of the server's home config, one per course group
        List<String> titles = new ArrayList<>();
        // Collects txt_tip titles from the children in screen order; children without a title view
        // are skipped.
        for (int i = 0; i < home.getChildCount(); i++) {
            TextView tip = home.getChildAt(i).findViewById(R.id.txt_tip);
            if (tip != null) titles.add(tip.getText().toString());
        }
        assertEquals(List.of("Topics", "Best sellers", "Mathematics", "English", "Face to face", "News"), titles);

        // The search is limited to detonation_recyclerview, so the match comes from that block.
        click(home.findViewById(R.id.detonation_recyclerview), "Algebra from Zero");
        assertEquals("CourseInfoActivity", next("course_id=1"));
        click(home, "Maths Complete System");
        assertEquals("CourseInfoActivity", next("course_id=7"));
        click(home, "English Listening Sprint");
        assertEquals("CourseInfoActivity", next("course_id=3"));
        click(home, "Essay Writing Workshop");
        assertEquals("CourseInfoActivity", next("course_id=4"));
        click(home, "Exam season");
        assertEquals("SubjectListActivity", next("subject_id=1"));
        click(home, "Summer term timetable");
        assertEquals("NewsDetailActivity", next("news_id=41"));
        click(home, "Live");
        assertEquals("CourseLiveActivity", next(null));
        click(home, "Books");
        assertEquals("BooksMainActivity", next(null));
        click(home, "Teachers");
        assertEquals("TeacherListActivity", next(null));
        // the seed's banners lead to a course and a book
        ViewGroup banners = (ViewGroup) ((ViewGroup) home.findViewById(R.id.main_banner)).getChildAt(0);
        // The banner's first child holds its pages; with the seed data child 0 leads to course 2
        // and child 1 to book 21.
        banners.getChildAt(0).performClick();
        assertEquals("CourseInfoActivity", next("course_id=2"));
        banners.getChildAt(1).performClick();
        assertEquals("BooksDetailActivity", next("extra_id=21"));
        // "more" of the face and news blocks open their lists; of a course group, the course tab
        clickMore(home, "Face to face");
        assertEquals("CourseFaceActivity", next(null));
        clickMore(home, "News");
        assertEquals("NewsListActivity", next(null));
        // For a course group, more turns the main pager to the course tab (index 1) instead of
        // starting an activity, hence the wait and the pager check.
        clickMore(home, "English");
        AppDriver.run(500);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.main_vp)).getCurrentItem());

        // Signed out, the notice icon in the header leads to login.
        main.findViewById(R.id.search_layout).performClick();
        assertEquals("CourseSearchActivity", next(null));
        main.findViewById(R.id.notice_img).performClick();
        assertEquals("LoginActivity", next(null));
    }

    @Test
    public void searchShowsMatchesAndKeepsTheHistory() {
        CourseSearchActivity search = Robolectric.buildActivity(CourseSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("Geometry");
        // The results must hold both geometry courses and not the algebra one.
        search.findViewById(R.id.tv_search).performClick();
        AppDriver.run(1500);
        View results = search.findViewById(R.id.recyclerView);
        assertNotNull(find(results, "Geometry Live Class"));
        assertNotNull(find(results, "Geometry Proofs in Person"));
        assertEquals(null, find(results, "Algebra from Zero"));
        click(results, "Geometry Live Class");
        assertEquals("CourseInfoActivity", next("course_id=2"));

        // a new search screen lists the earlier search; tapping it searches again
        search = Robolectric.buildActivity(CourseSearchActivity.class).setup().get();
        // A fresh search screen lists the earlier query in ll_history_list; tapping it must run
        // the search again.
        AppDriver.run(300);
        click(search.findViewById(R.id.ll_history_list), "Geometry");
        AppDriver.run(1500);
        assertNotNull(find(search.findViewById(R.id.recyclerView), "Geometry Proofs in Person"));
    }

    @Test
    public void myLearningListsBoughtCoursesAndTheCalendarShowsTodaysLessons() {
        // Signed in, page 2 is my learning; tapping a bought course opens its chapters with
        // course_id 2.
        Activity main = open(true);
        ViewPager pager = main.findViewById(R.id.main_vp);
        pager.setCurrentItem(2);
        AppDriver.run(1500);
        View learn = pager.findViewById(R.id.multiplestatusview);
        click(learn, "Geometry Live Class");
        assertEquals("CourseChapterActivity", next("course_id=2"));

        ViewGroup bar = pager.findViewById(R.id.top_bar_view);
        // Every visible ImageButton in top_bar_view is clicked, and the first started intent must
        // be the calendar.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton && bar.getChildAt(i).getVisibility() == View.VISIBLE) {
                bar.getChildAt(i).performClick();
            }
        }
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LearnCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        // The calendar is built from that very intent, so any extras it carries reach it.
        Activity days = Robolectric.buildActivity(LearnCalendarActivity.class, calendar).setup().get();
        AppDriver.run(1500);
        // Calendar.MONTH counts from 0, hence the added 1: in March the header reads the year, 年,
        // 3 and 月.
        java.util.Calendar now = java.util.Calendar.getInstance();
        assertEquals(now.get(java.util.Calendar.YEAR) + "年" + (now.get(java.util.Calendar.MONTH) + 1) + "月",
                ((TextView) days.findViewById(R.id.selected_month_txt)).getText().toString());
        // the seed's live lesson at 19:00 today
        assertEquals("当天1节课", ((TextView) days.findViewById(R.id.calendar_course_num)).getText().toString());
    }

    @Test
    public void meTabShowsTheUserAndItsEntriesOpenTheirRoutes() {
        Activity main = open(true);
        ViewPager pager = main.findViewById(R.id.main_vp);
        pager.setCurrentItem(3);
        AppDriver.run(1500);
        // The name equals the signed-in user's nickname from UserManager; the balance must be
        // digits, a point and two digits, with its text as the message.
        assertEquals(UserManager.getInstance().getCurrentUser().getUserNiceName(), text(main, R.id.user_main_txt));
        // the balance from the server, in yuan (the seed user's 20000 fen: 200.00)
        assertTrue(text(main, R.id.tv_balance), text(main, R.id.tv_balance).matches("\\d+\\.\\d\\d"));
        // Each entry is checked by the simple name of the activity it starts; cs_login, the user
        // summary, opens the user page.
        main.findViewById(R.id.order_view).performClick();
        assertEquals("OrderMainActivity", next(null));
        main.findViewById(R.id.favorite_view).performClick();
        assertEquals("FavoritesActivity", next(null));
        main.findViewById(R.id.btn_recharge).performClick();
        assertEquals("BalanceMainActivity", next(null));
        main.findViewById(R.id.cs_login).performClick();
        assertEquals("UserActivity", next(null));

        // signed out, the summary asks to log in and every entry leads to the login page
        UserManager.getInstance().logout();
        // Checked after the wait on the same activity, so the tab must react to the logout without
        // being reopened.
        AppDriver.run(500);
        assertEquals("登录/注册", text(main, R.id.user_main_txt));
        assertEquals(View.GONE, main.findViewById(R.id.tv_balance).getVisibility());
        main.findViewById(R.id.order_view).performClick();
        assertEquals("LoginActivity", next(null));
    }

    @Test
    public void signingInAgainShowsTheBalanceCentre() {
        Activity main = open(true);
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(3);
        AppDriver.run(1500);
        UserManager.getInstance().logout();
        AppDriver.run(500);
        // balance_view hides on logout, and both it and tv_balance must come back after signing in
        // again on the same activity.
        assertEquals(View.GONE, main.findViewById(R.id.balance_view).getVisibility());
        AppDriver.login();
        AppDriver.run(1500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.balance_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_balance).getVisibility());
    }

    @Test
    public void withNotificationsOffTheStartAsksToAllowThem() {
        // Notifications are turned off on the shadow NotificationManager before opening, so the
        // start sees them disabled.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        open(false);
        boolean asked = false;
        // All dialogs shown are searched, not only the latest; one still showing must contain the
        // quoted 权限提醒 title.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            asked |= dialog.isShowing() && AppDriver.dump(dialog.getWindow().getDecorView()).contains("\"权限提醒\"");
        }
        assertTrue(asked);
    }

    @Test
    public void theCalendarKeepsOnePageWhenItsScreenIsRecreated() {
        AppDriver.login();
        ActivityController<LearnCalendarActivity> days = Robolectric.buildActivity(LearnCalendarActivity.class).setup();
        AppDriver.run(1500);
        days.recreate();
        AppDriver.run(1500);
        // After recreation fl_container must hold exactly one child, not a restored page plus a
        // new one.
        assertEquals(1, ((ViewGroup) days.get().findViewById(R.id.fl_container)).getChildCount());
    }

    /** MainActivity as the splash opens it, signed in as the seed user or signed out. */
    private static Activity open(boolean signedIn) {
        // Signing in or out happens before the activity is built, so its first load sees that
        // state.
        if (signedIn) {
            AppDriver.login();
        } else {
            UserManager.getInstance().logout();
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppDriver.run(1500);
        // Empties the started-intent queue so intents from start-up are not taken for ones a tap
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // nothing is opened by the start itself
        }
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The simple name of the activity the app started, checking an extra ("key=value") when given. */
    private static String next(String extra) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started, so an assertEquals on a name then fails with
        // null.
        if (intent == null) return null;
        if (extra != null) {
            // The extra is split into key and value, and the value is compared as text: an int
            // course_id 2 matches "2" through String.valueOf.
            String[] kv = extra.split("=");
            assertEquals(kv[1], String.valueOf(intent.getExtras().get(kv[0])));
        }
        String name = intent.getComponent().getClassName();
        // Keeps what follows the last dot, so a full class name ending in .LoginActivity gives
        // LoginActivity.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** The shown TextView with this text (after any icon placeholders) under root, or null. */
    private static TextView find(View root, String text) {
        // A view that is not VISIBLE ends the search of its whole subtree, so hidden copies are
        // never returned.
        if (root.getVisibility() != View.VISIBLE) return null;
        // c* allows c characters before the text, and \Q..\E makes the text itself literal.
        if (root instanceof TextView && ((TextView) root).getText().toString().matches("c*\\Q" + text + "\\E")) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view around it that takes clicks. */
    private static void click(View root, String text) {
        // Fails with the text as message when nothing matches; otherwise climbs to the first
        // ancestor with a click listener and clicks it.
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Taps "more" on the block title. */
    private static void clickMore(ViewGroup home, String title) {
        // Every child whose txt_tip equals the title gets its ll_more clicked; only laid-out
        // children are searched, so the home list must already be laid out tall.
        for (int i = 0; i < home.getChildCount(); i++) {
            TextView tip = home.getChildAt(i).findViewById(R.id.txt_tip);
            if (tip != null && tip.getText().toString().equals(title)) {
                home.getChildAt(i).findViewById(R.id.ll_more).performClick();
            }
        }
    }
}
