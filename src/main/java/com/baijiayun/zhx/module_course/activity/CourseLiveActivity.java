/*
 * Hosts a live-room fragment looked up through ARouter by path, added into fl_container when the
 * activity is first created; registerListener and processLogic do nothing.
 */
package com.baijiayun.zhx.module_course.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.zhx.module_course.R;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

@Route(path = "/course/liveroom")
public class CourseLiveActivity extends BjyBaseActivity {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.course_activity_live);
        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = (Fragment) ARouter.getInstance().build("/main/CourseLiveMainFragment").navigation();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
