/*
 * Shows the chapter screen for one course. processLogic reads the course id from the intent and
 * asks the presenter for chapter info. dataSuccess fills the header (cover, title, last-learned
 * chapter, completion ring, validity) and rebuilds the outline and courseware tabs. Tapping the
 * cover requests a playback token for the last-learned chapter. SuccessBjyToken then plays or
 * downloads through VideoPlayHelper, reloads the chapter info and marks the result OK for the
 * caller.
 */
package com.baijiayun.zhx.module_course.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.CircleProgressView;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.bean.CourseChapterInfo;
import com.baijiayun.zhx.module_course.bean.CourseChapterItemInfo;
import com.baijiayun.zhx.module_course.fragment.CourseChapterFragment;
import com.baijiayun.zhx.module_course.fragment.CourseDatumFragment;
import com.baijiayun.zhx.module_course.helper.ICourseInfo;
import com.baijiayun.zhx.module_course.helper.VideoPlayHelper;
import com.baijiayun.zhx.module_course.mvp.contract.CourseChapterContract;
import com.baijiayun.zhx.module_course.mvp.presenter.CourseChapterPresenter;
import com.google.android.material.tabs.TabLayout;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.template.multiTab.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * describe: 课程章节activity
 */
@Route(path = "/course/chapter")
public class CourseChapterActivity extends BjyMvpActivity<CourseChapterContract.AbstractCourseChapterPresenter> implements CourseChapterContract.ICourseChapterView {

    private CircleProgressView circleProgressView;
    private ImageView courseIv;
    private TopBarView topBarView;
    private TextView chapterTipTv;
    private TextView titleTv;
    private TextView mValidTimeTv;
    private String courseId;
    /**
     * Id of the last-learned chapter, set only in dataSuccess; the cover click uses it as the
     * chapter to play.
     */
    private String chapterId;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Shared list that dataSuccess clears and refills each time; it is created as an ArrayList in
     * initView, which the cast in dataSuccess relies on.
     */
    private List<Fragment> fragments;
    private String[] titles = {"课程大纲", "课件资料"};

    @Override
    protected CourseChapterContract.AbstractCourseChapterPresenter onCreatePresenter() {
        return new CourseChapterPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.course_activity_course_chapter);
        circleProgressView = getViewById(R.id.circle_progress_view);
        courseIv = getViewById(R.id.iv_course);
        topBarView = getViewById(R.id.topbarview);
        chapterTipTv = getViewById(R.id.tv_chapter_tip);
        titleTv = getViewById(R.id.tv_title);
        mValidTimeTv = findViewById(R.id.tv_valid_time);

        mTabLayout = findViewById(R.id.mtabLayout);
        mViewPager = findViewById(R.id.viewpager);

        mViewPager.setOffscreenPageLimit(0);
        fragments = new ArrayList<>();
    }

    @Override
    protected void registerListener() {
        topBarView.setListener((view, action, extra) -> onBackPressed());
        // If the cover is tapped before dataSuccess has run, chapterId is still null and
        // String.valueOf passes the text "null" to the presenter; no item info is sent because
        // this path only plays.
        courseIv.setOnClickListener(v -> mPresenter.getBjyToken(String.valueOf(chapterId), false, null));
    }


    /**
     * Sends a user with no current session to the login page with isAgainLogin set. For a live
     * item (course_type 1), play_type 3 means no replay and play_type 1 means not started, and
     * both only show a toast. Any other item goes on to a token request for its own id, flagged
     * for download or play.
     */
    private void play(CourseChapterItemInfo itemInfo, boolean isDownLoad) {
        if (UserManager.getInstance().getCurrentUser() == null) {
            ARouter.getInstance().build("/public/LoginActivity").withBoolean("isAgainLogin", true).navigation();
        } else {
            // 不支持回放
            if (itemInfo.getCourse_type() == 1 && itemInfo.getPlay_type() == 3) {
                showToastMsg("该课程不支持回放");
                return;
            }
            // 直播没有开始不允许回看
            if (itemInfo.getCourse_type() == 1 && itemInfo.getPlay_type() == 1) {
                showToastMsg("直播尚未开始");
            } else {
                mPresenter.getBjyToken(String.valueOf(itemInfo.getId()), isDownLoad, itemInfo);
            }
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        courseId = getIntent().getStringExtra("course_id");
        mPresenter.getChapterInfo(courseId, false);
    }

    @Override
    public void dataSuccess(CourseChapterInfo chapterInfo, boolean isReflect) {
        CourseChapterInfo.LastLearn lastLearn = chapterInfo.getLast_learn();
        GlideManager.getInstance().setCommonPhoto(courseIv, this, lastLearn.getCourse_cover());
        chapterId = lastLearn.getChapter_id();
        titleTv.setText(chapterInfo.getBasis_title());
        chapterTipTv.setText(getString(R.string.course_last_learn_format, lastLearn.getTitle()));
        // Completion percent is the learned count times 100 over the total, truncated by the int
        // cast; for example 3 of 8 chapters gives 300 / 8 = 37.5, shown as 37.
        circleProgressView.setProgress((int) ((chapterInfo.getFor_chapter_count() * 100f) / (chapterInfo.getChapter_count())));

        // Each call replaces both fragments in the shared list before a new adapter is built.
        fragments.clear();
        fragments.add(CourseChapterFragment.newInstance(chapterInfo));
        fragments.add(CourseDatumFragment.newInstance(new ArrayList<>(), true));

        // A new adapter over the refilled list replaces the old one, and setupWithViewPager
        // rebuilds the tabs from its page titles, so the two entries in titles must stay in the
        // same order as the fragments.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), (ArrayList<Fragment>) fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        //显示有效期
        if (StringUtils.isEmpty(chapterInfo.getFailure_period()) || chapterInfo.getFailure_period().equalsIgnoreCase("0")) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleTv.getLayoutParams();
            layoutParams.bottomMargin = DensityUtil.dp2px(13);
            titleTv.setLayoutParams(layoutParams);
        } else {
            mValidTimeTv.setVisibility(View.VISIBLE);
            mValidTimeTv.setText(getString(R.string.course_valid_time, chapterInfo.getFailure_period()));
        }

    }

    @Override
    public void SuccessBjyToken(BjyTokenData bjyTokenData, boolean isDownload
            , CourseChapterItemInfo itemInfo, ICourseInfo iCourseInfo) {
        if (isDownload)
            VideoPlayHelper.download(this, bjyTokenData, itemInfo, iCourseInfo);
        else
            VideoPlayHelper.playVideo(bjyTokenData);

        // Reloads chapter info with isReflect true after each token, so the last-learned chapter
        // and progress in the header and tabs are rebuilt. RESULT_OK lets the launching screen
        // know the user played or downloaded something here.
        mPresenter.getChapterInfo(courseId, true);
        setResult(Activity.RESULT_OK);
    }
}
