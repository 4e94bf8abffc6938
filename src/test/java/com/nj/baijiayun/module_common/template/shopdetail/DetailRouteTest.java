package com.nj.baijiayun.module_common.template.shopdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.content.Intent;
import android.view.View;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.R;
import com.baijiayun.zhx.module_course.activity.CourseInfoActivity;
import com.baijiayun.zhx.module_user.activity.MemberStoreActivity;
import com.nj.baijiayun.module_common.helper.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A route of the detail page that the project's interceptor turns aside. */
@RunWith(RobolectricTestRunner.class)
public class DetailRouteTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void device() {
        // a device has an ANDROID_ID, which the login sends; Robolectric leaves it unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
    }

    @Test
    public void joinVipGoesToTheOnlyMembershipOnOffer() {
        AppDriver.login(); // not a member
        Intent course = new Intent(RuntimeEnvironment.getApplication(), CourseInfoActivity.class)
                .putExtra(CourseInfoActivity.EXTRA_COURSE_ID, "2");
        CourseInfoActivity detail = Robolectric.buildActivity(CourseInfoActivity.class, course).setup().get();
        AppDriver.run(1500);
        assertEquals(View.VISIBLE, detail.mJoinVipLayout.getVisibility()); // the course has a member price

        detail.mJoinVipLayout.findViewById(R.id.tv_join_vip).performClick();
        AppDriver.run(1500);
        // "/user/membercenter" is turned aside by VipInterceptor: one membership level, so its store
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MemberStoreActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getParcelableExtra("member"));
        UserManager.getInstance().logout();
    }
}
