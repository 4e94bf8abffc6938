/*
 * Covers the teacher module: opening the teacher list by route, its first classify, tapping into a
 * teacher's detail, the filter dialog moving to another tab, a list that cannot load, and how
 * TeacherFilterPresenter turns filter choices into request parameters. tap() finds a view by the
 * end of its text and climbs to the first ancestor whose performClick handles the tap. layout()
 * gives a dialog's window a fixed size so its lists create rows. BooksTest's route, shows, screen
 * and opened open pages and read what they display.
 */
package com.baijiayun.zhx.module_teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baijiayun.basic.widget.dialog.IosLoadingDialog;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_books.BooksTest;
import com.baijiayun.zhx.module_teacher.activity.TeacherDetailActivity;
import com.baijiayun.zhx.module_teacher.activity.TeacherListActivity;
import com.baijiayun.zhx.module_teacher.presenter.TeacherFilterPresenter;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.CustomAttributes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Teachers by classify, the filter dialog and a teacher's detail, against the API server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {
    @BeforeClass
    public static void server() {
        // Runs once before the tests in this class.
        AppDriver.server();
    }

    /** Taps the first view in the tree whose text is this, or the nearest ancestor that takes the tap. */
    public static boolean tap(View root, String text) {
        // a title may begin with icon spans
        if (root instanceof TextView && ((TextView) root).getText().toString().endsWith(text)) {
            // performClick returns false when no listener handles it, so a plain label passes the
            // tap up to its clickable row. If no ancestor handles it, the search goes on with the
            // rest of the tree.
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.performClick()) return true;
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static void layout(View v) {
        // Uses exact specs of 480×1600, unlike PagesTest.list, which measures with unspecified
        // specs. The sheet's lists then lay out rows that tap() can find.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    @Test
    public void aTeacherListThatCannotLoadSaysSoAndLeavesNoLoadingDialog() throws Exception {
        // The server is made unreachable before the route opens the list. The test then expects an
        // error toast and no IosLoadingDialog still showing among all dialogs shown.
        AppDriver.serverUnreachable();
        BooksTest.route("/teacher/teacherlist");
        AppDriver.run(1500);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof IosLoadingDialog && dialog.isShowing());
        }
    }

    @Test
    public void theListShowsTheFirstClassifysTeachersAndATapOpensTheDetail() throws Exception {
        Activity list = BooksTest.route("/teacher/teacherlist");
        // If this fails, its message is whatever activity the route opened.
        assertTrue(String.valueOf(list), list instanceof TeacherListActivity);
        assertTrue(BooksTest.shows(list, "Zhang Wei", "Wang Fang"));
        String shown = BooksTest.screen(list);
        // Teachers of other classifies must not be on the first tab's screen.
        assertFalse(shown.contains("Emma Brown"));

        assertTrue(tap(list.getWindow().getDecorView(), "Zhang Wei"));
        Activity detail = BooksTest.opened();
        assertTrue(detail instanceof TeacherDetailActivity);
        // The teacher id is passed as the String "51". The detail lists only that teacher's
        // courses, and its header counts 3.
        assertEquals("51", detail.getIntent().getStringExtra(TeacherDetailActivity.EXTRA_TEACHER_ID));
        assertTrue(BooksTest.shows(detail, "Algebra from Zero"));
        shown = BooksTest.screen(detail);
        assertFalse(shown.contains("English Listening Sprint"));
        assertTrue(shown.contains("主讲课程（3）"));
    }

    @Test
    public void confirmingAClassifyInTheFilterMovesToItsTabAndListsItsTeachers() throws Exception {
        Activity list = BooksTest.route("/teacher/teacherlist");
        assertTrue(BooksTest.shows(list, "English", "Zhang Wei")); // the tabs come with the filter's data
        list.findViewById(R.id.filter_ll).performClick();
        BooksTest.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View sheet = dialog.getWindow().getDecorView();
        // The dialog's window is never laid out by the test runner, so it is laid out here before
        // any text is tapped.
        layout(sheet);
        assertTrue(tap(sheet, "English"));
        assertTrue(tap(sheet, "5 years or more")); // the first choice of a group is taken until another is
        BooksTest.run(300);
        sheet.findViewById(R.id.confirm_txt).performClick();
        BooksTest.run(1500);
        assertFalse(dialog.isShowing());
        ViewPager pager = list.findViewById(R.id.viewpager);
        // Choosing the second classify moves the pager to index 1, whose list holds only that
        // classify's teachers.
        assertEquals(1, pager.getCurrentItem());
        pager.scrollTo(pager.getWidth(), 0); // ends the page's scroll, which Robolectric doesn't draw
        BooksTest.run(300);
        assertTrue(BooksTest.shows(list, "Emma Brown"));
        String shown = BooksTest.screen(list);
        assertFalse(shown.contains("Zhang Wei"));
    }

    static BaseAttributes attr(int id) {
        // A minimal attribute named "a" plus its id, so attr(5) is "a5" with id 5.
        CustomAttributes a = new CustomAttributes("a" + id, null);
        a.setId(id);
        return a;
    }

    @Test
    public void filterChoicesBecomeTheListsParameters() {
        // The presenter is built with a null view; getParamsMap is called here with lists of
        // choices only.
        TeacherFilterPresenter presenter = new TeacherFilterPresenter(null);
        List<BaseAttributes> none = Collections.emptyList();
        // a chosen second level stands for its first level; each further group sends its choice, 0 for "all"
        Map<String, String> p = presenter.getParamsMap(Arrays.asList(Arrays.asList(attr(5)), Arrays.asList(attr(12)), Arrays.asList(attr(3)), none));
        // Traced: the groups [5], [12], [3] and [] give teacher_classfiy "12", taken from the
        // second level. The last two groups give "3" and "0", joined with a comma.
        assertEquals("12", p.get("teacher_classfiy"));
        assertEquals("3,0", p.get("attr_val_ids"));
        // the first level alone when no second level is picked; no attribute groups, no attr_val_ids
        p = presenter.getParamsMap(Arrays.asList(Arrays.asList(attr(5)), none));
        assertEquals("5", p.get("teacher_classfiy"));
        assertFalse(p.containsKey("attr_val_ids"));
        // nothing chosen in the first level means all teachers; -1 leaves the key out
        assertEquals("0", presenter.getParamsMap(Arrays.asList(none, none)).get("teacher_classfiy"));
        // The groups [-1] and [12] drop the key altogether, even though a second level was chosen.
        assertFalse(presenter.getParamsMap(Arrays.asList(Arrays.asList(attr(-1)), Arrays.asList(attr(12)))).containsKey("teacher_classfiy"));
    }
}
