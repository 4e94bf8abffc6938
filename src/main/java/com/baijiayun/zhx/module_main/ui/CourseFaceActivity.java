/*
 * Screen opened by the route /main/facelist. It only places a CourseFaceFragment in frame_contain,
 * and its listener and logic hooks are empty.
 */
package com.baijiayun.zhx.module_main.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.fragment.CourseFaceFragment;
import com.nj.baijiayun.module_common.activity.BjyBaseActivity;

@Route(path = "/main/facelist")
public class CourseFaceActivity extends BjyBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView is called here right after the base onCreate, which sets the layout and adds
        // the fragment.
        initView(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.main_activity_face);
        // replace, not add, so any fragment already in frame_contain is swapped out rather than
        // stacked.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_contain, new CourseFaceFragment())
                .commit();
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }
}
