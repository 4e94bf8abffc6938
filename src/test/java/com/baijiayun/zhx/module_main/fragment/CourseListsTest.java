/*
 * Exercises the course tab of the main screen with its filter dialog, the live list and the
 * face-to-face list under Robolectric, with one API server started for the class. Most tests build
 * an activity, wait with AppDriver.run, then read the screen through AppDriver.dump and the
 * private helpers: all flattens the view tree, shown matches a quoted title in the dump, click
 * climbs from a visible text to its first clickable ancestor, and next checks which activity was
 * started and returns its course_id extra. openFilter and choose drive the dialog.
 * filterChoicesBecomeTheListRequest calls getParamsMap and the filter source directly, with no
 * screen.
 */
package com.baijiayun.zhx.module_main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.R;
import com.baijiayun.zhx.module_course.activity.CourseLiveActivity;
import com.baijiayun.zhx.module_main.bean.CourseOptBean;
import com.baijiayun.zhx.module_main.bean.MainPageCourseFilterSource;
import com.baijiayun.zhx.module_main.ui.CourseFaceActivity;
import com.baijiayun.zhx.module_main.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.CustomAttributes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.ApiServer;

/** Course lists: the course tab with its filter dialog, the live list and the face-to-face list. */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {
    /**
     * Runs once before the first test, so every test shares the server, including the data one
     * test takes out and puts back.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void courseTabFilterNarrowsTheListAndSwitchesCategory() {
        // Page 1 of main_vp is the course tab; the first category's courses must be listed before
        // the dialog is used.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(1);
        AppDriver.run(1500);
        assertTrue(shown(main, "Algebra from Zero"));
        assertTrue(shown(main, "Geometry Live Class"));

        // confirming the dialog's first choices (all types, all prices) keeps the whole category
        Dialog filter = openFilter(main);
        // Confirming without changing anything keeps the default choices, so both courses of the
        // category must still be shown.
        filter.findViewById(R.id.confirm_txt).performClick();
        AppDriver.run(1500);
        assertTrue(shown(main, "Geometry Live Class"));
        assertTrue(shown(main, "Algebra from Zero"));

        // Mathematics > Geometry, live courses only
        filter = openFilter(main);
        // Geometry narrows the category and 直播 the type, so the list loses both the algebra course
        // and the in-person geometry course.
        choose(filter, "Geometry");
        choose(filter, "直播");
        filter.findViewById(R.id.confirm_txt).performClick();
        AppDriver.run(1500);
        assertTrue(shown(main, "Geometry Live Class"));
        assertFalse(shown(main, "Algebra from Zero"));
        assertFalse(shown(main, "Geometry Proofs in Person"));

        // choosing the other category turns to its tab, and the dialog then offers its children
        filter = openFilter(main);
        // Choosing English in the open dialog changes its child choices, which is checked by
        // Listening appearing in the dialog before the confirm.
        choose(filter, "English");
        AppDriver.run(300);
        assertTrue(shown(filter, "Listening"));
        filter.findViewById(R.id.confirm_txt).performClick();
        AppDriver.run(1500);
        ViewPager pages = main.findViewById(R.id.viewpager);
        pages.computeScroll(); // the frame that ends the page's scroll
        assertEquals(1, pages.getCurrentItem());
        // Splitting the dump on the title followed by a quote gives one piece more than its
        // occurrences, so the length 2 checked next means the title shows exactly once although
        // page 1 was asked for twice.
        assertTrue(shown(main, "English Listening Sprint"));
        // the page turn and the confirm each ask for page 1: the list shows each course once
        assertEquals(2, AppDriver.dump(main.getWindow().getDecorView()).split("English Listening Sprint\"").length);
    }

    @Test
    public void courseTabWithoutCategoriesShowsTheEmptyPage() throws Exception {
        // The server's private db is reached by reflection so the classify entry can be taken out
        // for this test only; the finally block adds the same element back, so later tests see the
        // categories again even when an assertion fails.
        Field db = ApiServer.class.getDeclaredField("db");
        db.setAccessible(true);
        JsonObject data = (JsonObject) db.get(AppDriver.server());
        JsonElement categories = data.remove("classify"); // the server has no categories, still its type and price groups
        try {
            Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((ViewPager) main.findViewById(R.id.main_vp)).setCurrentItem(1);
            AppDriver.run(1500);
            // With no categories the course tab must show its empty layout.
            assertEquals(View.VISIBLE, main.findViewById(R.id.empty_layout).getVisibility());
        } finally {
            data.add("classify", categories);
        }
    }

    @Test
    public void liveListSplitsTodayAndComing() {
        Activity live = Robolectric.buildActivity(CourseLiveActivity.class).setup().get();
        AppDriver.run(1500);
        ViewPager pages = live.findViewById(R.id.viewpager);
        // The live screen's pager holds three pages; the first must list the geometry class but
        // not the listening sprint, the second the reverse.
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(shown(live, "Geometry Live Class"));
        assertFalse(shown(live, "English Listening Sprint"));
        pages.setCurrentItem(1, false);
        AppDriver.run(1500);
        assertTrue(shown(live, "English Listening Sprint"));
        assertFalse(shown(live, "Geometry Live Class"));
        // Tapping the sprint must start the course info activity with course_id 3.
        click(live, "English Listening Sprint");
        assertEquals("course_id=3", next(CourseInfoName));
    }

    @Test
    public void faceToFaceListsEachCategorysClasses() {
        Activity face = Robolectric.buildActivity(CourseFaceActivity.class).setup().get();
        AppDriver.run(1500);
        // The first face-to-face category lists the geometry proofs and not the essay workshop,
        // which only the second page shows.
        assertTrue(shown(face, "Geometry Proofs in Person"));
        assertFalse(shown(face, "Essay Writing Workshop"));
        ((ViewPager) face.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        AppDriver.run(1500);
        assertTrue(shown(face, "Essay Writing Workshop"));
        click(face, "Essay Writing Workshop");
        assertEquals("course_id=4", next(CourseInfoName));
    }

    @Test
    public void faceToFaceWithoutCategoriesShowsTheEmptyPage() {
        FragmentActivity face = Robolectric.buildActivity(CourseFaceActivity.class).setup().get();
        // The fragment in frame_contain is fed a filter source directly, with empty category and
        // attribute lists and only a free-type group, so no server answer is involved.
        CourseFaceFragment page = (CourseFaceFragment) face.getSupportFragmentManager().findFragmentById(R.id.frame_contain);
        // the server answers with no categories
        page.initTabAndSelection(MainPageCourseFilterSource.initWithoutCourseType(new ArrayList<CustomAttributes>(),
                new Gson().fromJson("{freeTypeList:[{free_type:1,name:'免费'}]}", CourseOptBean.class), new ArrayList<CustomAttributes>()));
        // Without categories the empty layout is shown and the pager is hidden.
        assertEquals(View.VISIBLE, face.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(View.GONE, face.findViewById(R.id.viewpager).getVisibility());
    }

    @Test
    public void theLiveListKeepsOnePageWhenItsScreenIsRecreated() {
        ActivityController<CourseLiveActivity> live = Robolectric.buildActivity(CourseLiveActivity.class).setup();
        AppDriver.run(1500);
        live.recreate();
        AppDriver.run(1500);
        // After recreating the activity, fl_container must hold exactly one child, so the restored
        // page is not joined by a second one.
        assertEquals(1, ((ViewGroup) live.get().findViewById(R.id.fl_container)).getChildCount());
    }

    @Test
    public void filterChoicesBecomeTheListRequest() {
        // the course tab: "全部" stands for its category, type 0 means any type, attribute groups keep their places
        CourseMainFragment course = new CourseMainFragment();
        // Worked example for the course tab with group 0 mapped to 1: 全部 in the second group
        // leaves classify_id at 1, 直播 gives course_type 1, the empty price group gives free_type
        // 0, and the attribute groups give 31,0, the empty one as 0.
        course.position2FilterMap.put(0, 1);
        assertEquals(Map.of("classify_id", "1", "course_type", "1", "free_type", "0", "attr_val_ids", "31,0"),
                course.getParamsMap(groups(a("Mathematics", 1), a("全部", 10), a("直播", 1), null, a("Basic", 31), null)));
        // A chosen child category (Geometry, 12) becomes classify_id; 全部 with id 0 in the type
        // group leaves course_type out, and with no attribute groups attr_val_ids is left out too.
        assertEquals(Map.of("classify_id", "12", "free_type", "1"),
                course.getParamsMap(groups(a("Mathematics", 1), a("Geometry", 12), a("全部", 0), a("免费", 1))));
        // With only the top category chosen, type and price fall back to 0; the live fragment,
        // given only 付费 (2) in the fourth group, asks for classify_id 0, course_type 1 and
        // free_type 2.
        assertEquals(Map.of("classify_id", "1", "course_type", "0", "free_type", "0"),
                course.getParamsMap(groups(a("Mathematics", 1), null, null, null)));
        // the live list asks for live courses and every category unless chosen
        assertEquals(Map.of("classify_id", "0", "course_type", "1", "free_type", "2"),
                new CourseLiveMainFragment().getParamsMap(groups(null, null, null, a("付费", 2))));
        // the face-to-face list always asks for type 7, and has no type group
        CourseFaceFragment face = new CourseFaceFragment();
        // Face worked example with group 0 mapped to 2: English gives classify_id 2, course_type
        // is 7 though no type group is passed, and the fourth and fifth groups give attr_val_ids
        // 0,32.
        face.position2FilterMap.put(0, 2);
        assertEquals(Map.of("classify_id", "2", "course_type", "7", "free_type", "0", "attr_val_ids", "0,32"),
                face.getParamsMap(groups(a("English", 2), null, null, null, a("Advanced", 32))));

        // the live list's dialog offers only the live types (1 and 4); the course tab offers all
        String opts = "{courseTypeList:[{course_type:1,name:'直播'},{course_type:4,name:'直播班'},{course_type:5,name:'录播'}],"
                + "freeTypeList:[{free_type:1,name:'免费'}]}";
        List<CustomAttributes> attrs = Collections.singletonList(new CustomAttributes("Level", 3));
        // The last argument of initWithSource picks the live variant: with true the type group
        // keeps only 直播 and 直播班 of the three types, and the groups are named 类别, 价格 and the
        // attribute's name; with false all three types stay.
        MainPageCourseFilterSource liveSource = MainPageCourseFilterSource.initWithSource(new ArrayList<CustomAttributes>(),
                new Gson().fromJson(opts, CourseOptBean.class), attrs, true);
        assertEquals(Arrays.asList("类别", "价格", "Level"), names(liveSource.getFilter()));
        assertEquals(Arrays.asList("直播", "直播班"), names(liveSource.getFilter().get(0).getChild()));
        MainPageCourseFilterSource all = MainPageCourseFilterSource.initWithSource(new ArrayList<CustomAttributes>(),
                new Gson().fromJson(opts, CourseOptBean.class), attrs, false);
        assertEquals(Arrays.asList("直播", "直播班", "录播"), names(all.getFilter().get(0).getChild()));
    }

    /**
     * Compared with the component class name of the intent that next() takes.
     */
    private static final String CourseInfoName = "com.baijiayun.zhx.module_course.activity.CourseInfoActivity";

    private static BaseAttributes a(String name, int id) {
        return new CustomAttributes(name, id);
    }

    /** The dialog's chosen items, one group each (null: nothing chosen in that group). */
    private static List<List<BaseAttributes>> groups(BaseAttributes... chosen) {
        List<List<BaseAttributes>> groups = new ArrayList<>();
        // A null argument becomes an empty group rather than a missing one, so the positions of
        // later groups stay fixed for getParamsMap.
        for (BaseAttributes c : chosen) groups.add(c == null ? new ArrayList<>() : new ArrayList<>(Collections.singletonList(c)));
        return groups;
    }

    private static List<String> names(List<? extends BaseAttributes> list) {
        List<String> names = new ArrayList<>();
        for (BaseAttributes a : list) names.add(a.getName());
        return names;
    }

    private static Dialog openFilter(Activity main) {
        // Clicks every filter_ll that has a visible rectangle on screen, so filter buttons on
        // pager pages that are not shown are left alone.
        for (View v : all(main.getWindow().getDecorView())) {
            if (v.getId() == R.id.filter_ll && v.getGlobalVisibleRect(new android.graphics.Rect())) v.performClick();
        }
        AppDriver.run(300);
        // The dialog is taken as the latest shown, so the wait before it must let the click's
        // dialog appear.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the first tv_filter with exactly this text and returns; no match fails the test with
     * the missing name.
     */
    private static void choose(Dialog dialog, String name) {
        for (View v : all(dialog.getWindow().getDecorView())) {
            if (v.getId() == R.id.tv_filter && ((TextView) v).getText().toString().equals(name)) {
                v.performClick();
                AppDriver.run(200);
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }

    private static boolean shown(Activity activity, String title) {
        // (?s) lets .* cross line breaks in the dump; the title must be quoted, optionally after c
        // characters, and \Q..\E keeps any regex characters in it literal.
        return AppDriver.dump(activity.getWindow().getDecorView()).matches("(?s).*\"c*\\Q" + title + "\\E\".*");
    }

    private static boolean shown(Dialog dialog, String title) {
        // The dialog check needs the exact quoted text with nothing before it.
        return AppDriver.dump(dialog.getWindow().getDecorView()).contains('"' + title + '"');
    }

    private static void click(Activity activity, String title) {
        for (View v : all(activity.getWindow().getDecorView())) {
            // Only a visible TextView matching the same pattern as shown() is taken; from it the
            // loop climbs to the first ancestor with a click listener and clicks that.
            if (v instanceof TextView && ((TextView) v).getText().toString().matches("c*\\Q" + title + "\\E")
                    && v.getGlobalVisibleRect(new android.graphics.Rect())) {
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                v.performClick();
                return;
            }
        }
        throw new AssertionError("not shown: " + title);
    }

    /** The extra course_id of the activity the app started, when it is the expected one. */
    private static String next(String activity) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The component is checked before the extra is read, so a wrong screen fails on its class
        // name; getStringExtra gives null for an extra stored as a number, which would read as
        // course_id=null.
        assertEquals(activity, intent.getComponent().getClassName());
        return "course_id=" + intent.getStringExtra("course_id");
    }

    private static List<View> all(View root) {
        // Pre-order walk: the root first, then each child's whole subtree in order.
        List<View> views = new ArrayList<>(Collections.singletonList(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return views;
    }
}
