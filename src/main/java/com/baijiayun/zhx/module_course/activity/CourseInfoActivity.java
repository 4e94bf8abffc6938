/*
 * Course detail page built on DetailActivity: initTopLayout binds the header views from the layout
 * named by getTopLayoutRes, and processLogic loads the course by the id in the intent. The
 * presenter then calls back the show* methods to fill the header, price, description lines,
 * teacher row, buy button state and one of several tab sets passed to setBottomLayout. RxBus
 * listeners react to a finished order and to a login by telling the presenter to refresh. Two ids
 * are kept: the intent id drives loading and comments, while the id from the loaded info drives
 * the cover video.
 */
package com.baijiayun.zhx.module_course.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.bean.CourseInfoBean;
import com.baijiayun.zhx.module_course.bean.DatumBean;
import com.baijiayun.zhx.module_course.fragment.CourseDatumFragment;
import com.baijiayun.zhx.module_course.fragment.CourseOutFragment;
import com.baijiayun.zhx.module_course.helper.VideoPlayHelper;
import com.baijiayun.zhx.module_course.mvp.contract.CourseInfoContract;
import com.baijiayun.zhx.module_course.mvp.presenter.CourseInfoPresenter;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.CouponBean;
import com.nj.baijiayun.module_common.comment.view.CommentFragment;
import com.nj.baijiayun.module_common.fragment.CommonWebViewFragment;
import com.nj.baijiayun.module_common.fragment.CourseListFragment;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;
import com.nj.baijiayun.module_common.taskbean.RxLoginBean;
import com.nj.baijiayun.module_common.taskbean.RxOrderMessage;
import com.nj.baijiayun.module_common.template.shopdetail.DetailActivity;
import com.nj.baijiayun.module_common.template.shopdetail.PriceLayout;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情页
 */
@Route(path = "/course/info")
public class CourseInfoActivity extends DetailActivity<CourseInfoContract.CourseInfoPresenter> implements CourseInfoContract.CourseInfoView {

    /**
     * Intent extra key read in processLogic; a launcher must put the course id under this name.
     */
    public static final String EXTRA_COURSE_ID = "course_id";

    private TextView mTitleTxt;
    /**
     * Id taken from the intent; used for the first load, the reload after login and every comment
     * fragment.
     */
    private String courseId;
    /**
     * Id taken from the loaded course info; used only for the cover video token, and null until
     * showCommonCourseInfo has run.
     */
    private String mCourseId;
    private ImageView mCourseImg;
    private ImageView mPlayImg;

    private TextView mValidityPeriodTxt; //有效时长
    private ImageView mTips;
    private TextView isbuy_tv;
    private MessageDialog commonTipDialog;

    /**
     * Course type pushed in by the presenter through setCourseType; it stays 0 until then, and
     * type 7 hides the sales layout.
     */
    private int mCourseType = 0;
    /**
     * Cover video id from the course info; a null or empty value hides the play button.
     */
    private String mCoverVideoID;
    private PriceLayout mPriceLayout;

    private TextView mDescTxt;


    private LinearLayout mTopLl, mValidityPeriodlayout;

    private TextView mStoreNumTxt;
    private TextView mSubDescTxt;
    private TextView mStoreDescTxt;

    /**
     * Set on the first non-null teacher list so the teacher row is added to the header only once,
     * even when the course info is loaded again after a login.
     */
    private boolean isShowTeacher = false;
    //课程副标题
    private TextView mSubTitleTxt;


    @Override
    protected CourseInfoPresenter onCreatePresenter() {
        return new CourseInfoPresenter(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.course_course_detail;
    }

    @Override
    protected void initTopLayout() {
        isbuy_tv = getBottomBuyTextView();
        mTitleTxt = (TextView) findViewById(R.id.tv_title);
        mSubTitleTxt = getViewById(R.id.subtitle_txt);
        mCourseImg = getViewById(R.id.iv_course);
        mPlayImg = getViewById(R.id.play_btn_img);
        mTips = getViewById(R.id.help_tips_img);
        mValidityPeriodTxt = getViewById(R.id.validity_period_txt);
        mValidityPeriodlayout = getViewById(R.id.validity_period_layout);
        mTopLl = getViewById(R.id.ll_top);

        mPriceLayout = getViewById(R.id.price_layout);
        mStoreNumTxt = getViewById(R.id.store_count_txt);
        mStoreDescTxt = getViewById(R.id.store_desc_txt);
        // A colour state list, so the enabled flag set in showCourseStoreNum also changes the
        // count's colour.
        mStoreNumTxt.setTextColor(getResources().getColorStateList(R.color.common_store_selector));

        mDescTxt = getViewById(R.id.desc_txt);
        mSubDescTxt = getViewById(R.id.sub_desc_txt);
    }

    @Override
    protected int getTopLayoutRes() {
        return R.layout.course_layout_course_info_top;
    }

    @Override
    protected void registerListener() {
        // The base class listeners are registered first, then the listeners for this page.
        super.registerListener();
        // Order events are cast from the raw Consumer. Only action type 333 counts as a finished
        // purchase: the presenter updates the page and the order list opens with buy set to 200.
        RxBus.getInstanceBus().registerRxBus(this, RxOrderMessage.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleOrderMessage((RxOrderMessage) o);
            }

            public void handleOrderMessage(RxOrderMessage message) throws Exception {
                if (message.getActionType() == 333) {
                    mPresenter.handleBuySuccess();
                    ARouter.getInstance().build("/order/orderlist").withInt("buy", 200).navigation();
                }
            }
        });

        // Login events of type 1002 reload the course with the intent id, so price and button
        // state reflect the signed-in user.
        RxBus.getInstanceBus().registerRxBus(this, RxLoginBean.class, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                handleLoginMessage((RxLoginBean) o);
            }

            public void handleLoginMessage(RxLoginBean bean) throws Exception {
                if (bean.getLoginType() == 1002) {
                    mPresenter.getCourseInfo(courseId);
                }
            }
        });

        isbuy_tv.setOnClickListener(v -> mPresenter.handleBuyClick());
        // The cover video token is requested only when checkLogin passes, and it uses the id from
        // the loaded info rather than the intent id.
        mPlayImg.setOnClickListener(view -> {
            if (checkLogin())
                mPresenter.getCoverVideoBjyToken(mCourseId);
        });
        mTips.setOnClickListener(v -> {

        });
    }

    @Override
    protected void onJoinGroup(int groupId) {
        mPresenter.joinGroup(groupId);
    }


    @Override
    protected boolean shouldShowSalesLayout() {
        // Every course type except 7 shows the sales layout; before setCourseType runs, type 0
        // shows it.
        return mCourseType != 7;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        courseId = getIntent().getStringExtra(EXTRA_COURSE_ID) ;
        mPresenter.getCourseInfo(courseId);
    }

    @Override
    public void SuccessBjyToken(BjyTokenData bjyTokenData) {
        VideoPlayHelper.playVideo(bjyTokenData);
    }

    @Override
    public void SuccessBjyVideoToken(BjyTokenData bjyTokenData) {
        VideoPlayHelper.playVideo(bjyTokenData);
    }

    @Override
    public void showCommonCourseInfo(CourseInfoBean.InfoBean courseInfoBean) {
        GlideManager.getInstance().setCommonPhoto(mCourseImg, this, courseInfoBean.getCourse_cover());
        mCoverVideoID = courseInfoBean.getCover_video();
        mCourseId = courseInfoBean.getCourseId();

        if (mCoverVideoID == null || "".equals(mCoverVideoID)) {
            mPlayImg.setVisibility(View.GONE);
        } else
            mPlayImg.setVisibility(View.VISIBLE);
        mTitleTxt.setText(courseInfoBean.getTitle());
    }

    @Override
    public void showValidityPeriod(CourseInfoBean.InfoBean info) {
        mValidityPeriodlayout.setVisibility(View.VISIBLE);
        mValidityPeriodTxt.setText(getString(R.string.course_course_validity, info.getTerm_of_validity()));
    }

    /**
     * System course tabs: detail HTML, the list of linked child courses and comments. Titles and
     * fragments are added in the same order so each tab title matches its page.
     */
    @Override
    public void showSystemCourseDetail(List<CommonCourseItemBean> childList, String infoHtml) {
        List<String> titleList = new ArrayList<>();
        titleList.add("课程详情");
        titleList.add("关联课程");
        titleList.add("课程评论");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CommonWebViewFragment.newInstcace(infoHtml));
        fragments.add(CourseListFragment.newInstance(childList));

        fragments.add(CommentFragment.newInstance(courseId, 1));

        setBottomLayout(titleList, fragments);
    }

    /**
     * Full course tabs: the outline HTML as the detail page, the chapter outline built from the
     * chapter list and info, the courseware list, and comments, four in matching order.
     */
    @Override
    public void showFullCourseDetail(List<CourseInfoBean.ListBean> chapterList, String outline, CourseInfoBean.InfoBean info, List<DatumBean> datumBeans) {

        List<String> titleList = new ArrayList<>();
        titleList.add("课程详情");
        titleList.add("课程大纲");
        titleList.add("课件资料");
        titleList.add("课程评论");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CommonWebViewFragment.newInstcace(outline));
        fragments.add(CourseOutFragment.newInstance(chapterList, info));

        fragments.add(CourseDatumFragment.newInstance(datumBeans, true));

        fragments.add(CommentFragment.newInstance(courseId, 1));
        setBottomLayout(titleList, fragments);
    }

    /**
     * Tabs with only the detail HTML and comments.
     */
    @Override
    public void showDoubleCourseDetail(String infoHtml, int see_num) {

        List<String> titleList = new ArrayList<>();
        titleList.add("课程详情");
        titleList.add("课程评论");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CommonWebViewFragment.newInstcace(infoHtml));

        fragments.add(CommentFragment.newInstance(courseId, 1));
        setBottomLayout(titleList, fragments);
    }

    @Override
    public void showCommonPrice(int id, int price, int initial_price, int has_buy, GroupBuyBean groupBuyInfoList) {
        mPriceLayout.setPriceWithVip(id, price, initial_price, has_buy, groupBuyInfoList);
    }

    @Override
    public void showNormalPrice(int id, GroupBuyBean groupBuyInfoList) {
        mPriceLayout.setNormalPrice(id, groupBuyInfoList);
    }

    @Override
    public void setCourseType(int type) {
        mCourseType = type;
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void showTeacherLayout(List<CourseInfoBean.TeachersBean> teacherList) {
        // A null list, or a row already added, returns at once.
        if (teacherList == null || isShowTeacher) return;
        isShowTeacher = true;
        //最多显示3个老师
        int maxLen = 3;
        int len = teacherList.size();
        // Caps the row at three teachers: five teachers give three tags, two give two.
        len = len >= maxLen ? maxLen : len;

        if (len > 0) {
            final LinearLayout lineLayout = new LinearLayout(this);
            lineLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lineLayout.setOrientation(LinearLayout.HORIZONTAL);
            lineLayout.setBackgroundColor(getResources().getColor(R.color.white));
            // Padding and the margins below are raw pixels; only the tag height goes through
            // dp2px.
            lineLayout.setPadding(4, 4, 4, 4);

            //动态添加老师框
            for (int i = 0; i < len; i++) {
                final CourseInfoBean.TeachersBean teacher = teacherList.get(i);
                TextView btnTag = new TextView(this);
                btnTag.setBackground(getResources().getDrawable(R.drawable.course_teacher_label_bg));
                btnTag.setText(teacher.getTeacher_name());
                btnTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                btnTag.setTextColor(getResources().getColor(R.color.white));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(25));
                layoutParams.setMargins(10, 10, 10, 10);
                btnTag.setGravity(Gravity.CENTER);
                btnTag.setLayoutParams(layoutParams);
                btnTag.setMinHeight(0);
                btnTag.setMinWidth(0);
                btnTag.setPadding(4, 4, 4, 4);

                //进入到老师详情页
                btnTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each tag captures its own teacher and opens that teacher's detail page
                        // with the id passed as a string.
                        ARouter.getInstance().build("/teacher/detail").withString("teacher_id", String.valueOf(teacher.getTeacher_id())).navigation();
                    }
                });
                lineLayout.addView(btnTag);
            }
            // Inserts the teacher row right after the child whose id is rl_price. If the header
            // has no such child, the row is built but never shown.
            for (int i = 0; i < mTopLl.getChildCount(); i++) {
                View view = mTopLl.getChildAt(i);
                if (view.getId() == R.id.rl_price) {
                    mTopLl.addView(lineLayout, i + 1);
                }
            }
        }
    }

    /**
     * Single course: one detail tab.
     */
    @Override
    public void showSingleCourseDetail(String infoHtml) {

        List<String> titleList = new ArrayList<>();
        titleList.add("课程详情");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CommonWebViewFragment.newInstcace(infoHtml));

        setBottomLayout(titleList, fragments);
    }

    @Override
    public void showLiveDescView(String platform, int startTime, int type) {
        // The platform, start time and type are formatted into the live description string in that
        // order.
        mDescTxt.setText(getString(R.string.course_live_desc, platform, startTime, type));
    }

    @Override
    public void showSubTitle(String subtitle) {
        mSubTitleTxt.setVisibility(View.VISIBLE);
        mSubTitleTxt.setText(subtitle);
    }

    @Override
    public void showPriceLayout() {
        mPriceLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRecordDescView(int orderno, int num, int start_time) {
        mDescTxt.setText(getString(R.string.course_record_desc, orderno, num, start_time));
    }

    @Override
    public void showSystemDescView(int num, int all) {
        mDescTxt.setText(getString(R.string.course_system_desc, num, all));
    }

    @Override
    public void showPublicDescView(String platform, int num) {
        mDescTxt.setText(getString(R.string.course_public_desc, platform, num));
    }

    @Override
    public void showCouponLayout(List<CouponBean> couponList, int canUseCount, int orderFlag, boolean isHideEmpty) {
        // mCouponLayout and multipleStatusView are fields of the base page.
        mCouponLayout.setCoupons(couponList, canUseCount, orderFlag, isHideEmpty);
    }

    @Override
    public void showContent() {
        multipleStatusView.showContent();
    }

    @Override
    public boolean canRepeatBuy() {
        // Returning false tells the base page this course cannot be bought again once owned.
        return false;
    }

    /**
     * Watch, buy, join and study all leave the bottom button enabled. The registered state
     * disables it, and the register state follows btnStatus; the click always goes to
     * handleBuyClick.
     */
    @Override
    public void showWatchButton() {
        isbuy_tv.setText(R.string.course_watch_now);
        isbuy_tv.setEnabled(true);
    }

    @Override
    public void showRegisterButton(boolean btnStatus) {
        isbuy_tv.setText(R.string.course_sign_in);
        isbuy_tv.setEnabled(btnStatus);
    }

    @Override
    public void showRegisteredButton() {
        isbuy_tv.setText(R.string.course_has_sign_in);
        isbuy_tv.setEnabled(false);
    }

    @Override
    public void showBuyButton() {
        isbuy_tv.setText(R.string.course_buy_now);
        isbuy_tv.setEnabled(true);
    }

    @Override
    public void showJoinButton() {
        isbuy_tv.setText(R.string.course_join_study);
        isbuy_tv.setEnabled(true);
    }

    @Override
    public void showStudyButton() {
        isbuy_tv.setText(R.string.course_study_now);
        isbuy_tv.setEnabled(true);
    }

    @Override
    public void showNoStockLayout(boolean show) {
        // Only disables the button; passing false leaves whatever state an earlier call set.
        if (show)
            isbuy_tv.setEnabled(false);
    }

    @Override
    public void showCourseStoreNum(int storeNum) {
        mStoreNumTxt.setText(String.valueOf(storeNum));
        // A store count of zero disables the text, so the selector shows its disabled colour; any
        // other count enables it.
        mStoreNumTxt.setEnabled(storeNum == 0 ? false : true);
        mStoreNumTxt.setVisibility(View.VISIBLE);
        mStoreDescTxt.setVisibility(View.VISIBLE);
    }


    @Override
    public void showFaceDescView(String school, String classTime) {
        // Face-to-face courses show the school on the first description line and the class time on
        // a second line that is made visible here.
        mDescTxt.setText(getString(R.string.course_face_address, school));
        //时间
        mSubDescTxt.setText(getString(R.string.course_face_time, classTime));
        mSubDescTxt.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCourseDetail() {
        // Switches the bottom tabs to index 1, the second tab of whichever set was built, for
        // example the outline in the full course layout.
        selectPage(1);
    }
}
