/*
 * Opens the subject list the way the home page does, by an intent carrying type, subject_id and
 * subject_name. It checks that the name becomes the top bar's title and that the server's three
 * courses fill the list. A tap on a row must start the course detail with that course's id.
 */
package com.baijiayun.zhx.module_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.R;
import com.baijiayun.zhx.module_course.activity.CourseInfoActivity;
import com.baijiayun.zhx.module_course.activity.SubjectListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A subject's course list, opened as the home page opens it, and a course tap. */
@RunWith(RobolectricTestRunner.class)
public class SubjectListActivityTest {
    @BeforeClass
    public static void server() {
        // Starts the test server once for this class; the list's contents come from it.
        AppDriver.server();
    }

    @Test
    public void subjectListsItsCoursesAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectListActivity.class)
                .putExtra("type", 1).putExtra("subject_id", "1").putExtra("subject_name", "Exam season");
        // The 1500 ms wait after setup is what the count below relies on for the list request to
        // have finished.
        Activity a = Robolectric.buildActivity(SubjectListActivity.class, intent).setup().get();
        AppDriver.run(1500);
        assertEquals("Exam season", ((TopBarView) a.findViewById(R.id.topbarview)).getCenterTextView().getText().toString());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // The row at position 1 belongs to course "3", so its tap starts CourseInfoActivity with
        // that id.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(info);
        assertEquals(CourseInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("3", info.getStringExtra(CourseInfoActivity.EXTRA_COURSE_ID));
    }
}
