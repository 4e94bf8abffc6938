/*
 * Backs the course detail page. getCourseInfo fetches the course, stores it and the signed-in
 * user, then fills the view in a fixed order: sales, teachers, attachment notes, course info,
 * detail content and the bottom buttons. The course type read from the response picks the layout
 * in each step and also feeds getStarType and getShopType. Buy, group-join and token calls read
 * the stored course and user, so they need a successful load first. handleBuySuccess reloads the
 * page from the stored id.
 */
package com.baijiayun.zhx.module_course.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_course.bean.BjyTokenBean;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.bean.CourseInfoBean;
import com.baijiayun.zhx.module_course.mvp.contract.CourseInfoContract;
import com.baijiayun.zhx.module_course.mvp.model.CourseInfoModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;
import com.nj.baijiayun.module_common.helper.DateRangeFormatter;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

public class CourseInfoPresenter extends CourseInfoContract.CourseInfoPresenter {

    /**
     * Course type from the last loaded info. It is 0 until a load succeeds, and 0 makes
     * getStarType and getShopType fall back to 1.
     */
    private int mCourseType;
    private CourseInfoBean mCourseInfo;
    private UserLoginBean userLoginInfo;
    /**
     * Numeric form of the id last passed to getCourseInfo. It is also the id sent when joining a
     * group and when reloading after a purchase.
     */
    private int mShopId;

    public CourseInfoPresenter(CourseInfoContract.CourseInfoView mView) {
        this.mView = mView;
        this.mModel = new CourseInfoModel();
    }

    @Override
    protected int getStarType() {
        // Type 7 maps to 6 and every other type maps to 1. getShopType applies the same mapping
        // for buy types other than 1 and adds 9 → 7.
        if (mCourseType == 7) {
            return 6;
        } else {
            return 1;
        }
    }

    @Override
    public int getShopType(int buyType) {
        // Examples: buyType 1 gives 1 for any course. buyType 2 gives 7 on a type 9 course, 6 on
        // type 7 and 1 on type 5. Every caller in this class passes 2.
        if (buyType == 1) {
            return 1;
        } else {
            if (mCourseType == 7) {
                return 6;
            }
            if (mCourseType == 9) {
                return 7;
            }
            return 1;
        }
    }

    @Override
    protected int getShopId() {
        return mShopId;
    }


    @Override
    public void getCourseInfo(String courseId) {
        // Integer.parseInt throws NumberFormatException for a non-numeric id, before any request
        // is made.
        mShopId = Integer.parseInt(courseId);
        // The user is read once per load. Later VIP and phone checks use this snapshot;
        // handleBuyClick re-reads the user to test login and to fill a missing snapshot.
        userLoginInfo = UserManager.getInstance().getCurrentUser();
        int userLogin = userLoginInfo!=null?1:0;
        Observable<BaseResult<CourseInfoBean>> observable = ((CourseInfoContract.CourseInfoModule) mModel).getCourseInfo(courseId,userLogin);

        HttpManager.getInstance().commonRequest(observable, new BJYNetObserver<BaseResult<CourseInfoBean>>() {

            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            // Nothing happens on completion. showContent in onSuccess or showErrorData in onFail
            // replaces the loading view.
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(BaseResult<CourseInfoBean> result) {
                handleCourseInfoResult(result);
            }

            private void handleCourseInfoResult(BaseResult<CourseInfoBean> result) {
                mView.showContent();
                // mCourseInfo and mCourseType must be stored before the three helpers at the end
                // run, because those helpers read the fields instead of taking arguments.
                mCourseInfo = result.getData();
                mCourseType = mCourseInfo.getInfo().getCourse_type();
                mView.setCourseType(mCourseType);
                // A collect flag of 1 shows the course as starred; any other value shows it as not
                // starred.
                mView.showStarResult(mCourseInfo.getInfo().getIs_collect() == 1);
                CourseInfoBean.InfoBean info = mCourseInfo.getInfo();
                //拼团判断
                mView.showSalesLayout(mCourseInfo.getCouponList(), info.getPrice(), info.getVip_price(), info.isVip(), info.getIs_setvip(), mCourseInfo.getSpellGroup(), info.getIs_buy() == 1);
                //讲师
                mView.showTeacherLayout(mCourseInfo.getTeachers());
                //资料说明
                mView.showDatumLayout(info.getAttachment_remark(), info.getNeed_address());
                handleCourseInfo();
                handleCourseDetail();
                handleBottomInfo();
            }

            @Override
            public void onFail(ApiException e) {
                // Error code 201 closes the page. The error view and the toast below still run for
                // it, as for every other failure.
                if (e.getErrorCode() == 201) {
                    mView.finishPage();
                }
                mView.showErrorData();
                mView.showToastMsg(e.getMessage());
            }

        });
    }

    /**
     * 处理详情底部布局
     */
    private void handleBottomInfo() {
        // The bottom bar is chosen in two stages. An active group buy takes the whole bar and ends
        // the method; otherwise the normal buy layout is shown with a button picked by course
        // type, followed by the stock notice.
        CourseInfoBean.InfoBean mCourse = mCourseInfo.getInfo();

        //拼团
        if (checkShowGroup()) return;

        //普通购买逻辑
        mView.showNormalBuyLayout();
        // Types 7 and 4 test isBuy(). Other types test the raw is_buy flag first, then is_free,
        // then VIP pricing. Example: a signed-in VIP viewing an unbought, non-free type 5 course
        // gets the join button when vip_price is 0 and the buy button when it is 300.
        switch (mCourse.getCourse_type()) {
            case 7:
                if (mCourse.isBuy()) {
                    mView.showRegisteredButton();
                } else {
                    // The flag passed is whether store_num is nonzero.
                    mView.showRegisterButton(mCourse.getStore_num() != 0);
                }
                break;
            case 4:
                if (mCourse.isBuy()) {
                    mView.showWatchButton();
                } else {
                    mView.showJoinButton();
                }
                break;
            default:
                if (mCourse.getIs_buy() == 1) {
                    mView.showStudyButton();
                } else if (mCourse.getIs_free() == 1) {
                    mView.showJoinButton();
                } else {
                    // This uses the user captured at load time, so a change in VIP status shows
                    // only after a reload.
                    if (userLoginInfo != null && userLoginInfo.isVip() && mCourse.getVip_price() == 0) {
                        mView.showJoinButton();
                    } else {
                        mView.showBuyButton();
                    }

                }
                break;
        }
        // The no-stock notice applies only to types 7 and 1, when store_num is 0 and the course is
        // not bought. Every other case explicitly passes false.
        if ((mCourse.getCourse_type() == 7 || mCourse.getCourse_type() == 1) && (mCourse.getStore_num() == 0 && !mCourse.isBuy())) {
            mView.showNoStockLayout(true);
        } else {
            mView.showNoStockLayout(false);
        }
    }

    private boolean checkShowGroup() {
        GroupBuyBean spellGroupList = mCourseInfo.getSpellGroup();
        // A group buy is offered only when the course is not bought and a group exists that is not
        // out of date. Returning true makes handleBottomInfo skip the normal buttons and the stock
        // notice.
        if (!mCourseInfo.getInfo().isBuy() && spellGroupList != null && !spellGroupList.isOutOfDate()) {
            CourseInfoBean.InfoBean info = mCourseInfo.getInfo();

            mView.showGroupBottomLayout(info.getPrice(), spellGroupList.getSpell_price());
            return true;
        }
        return false;
    }

    private void handleCourseDetail() {
        // Types 1, 5 and 8 get the full detail with the chapter list and datum. Type 7 gets only
        // the detail URL, type 4 the URL plus the course id, and type 9 the system course data.
        // Any other type shows no detail section.
        if (mCourseType == 1 || mCourseType == 5 || mCourseType == 8) {
            mView.showFullCourseDetail(mCourseInfo.getList(), mCourseInfo.getInfo().getAppDetailUrl(), mCourseInfo.getInfo(), mCourseInfo.getDatum());
        } else if (mCourseType == 7) {
            mView.showSingleCourseDetail(mCourseInfo.getInfo().getAppDetailUrl());
        } else if (mCourseType == 4) {
            mView.showDoubleCourseDetail(mCourseInfo.getInfo().getAppDetailUrl(), mCourseInfo.getInfo().getId());
        } else if (mCourseType == 9) {
            mView.showSystemCourseDetail(mCourseInfo.getCourse(), mCourseInfo.getInfo().getAppDetailUrl());
        }
    }

    /**
     * 课程信息
     */
    private void handleCourseInfo() {
        CourseInfoBean.InfoBean mCourse = mCourseInfo.getInfo();

        // A null info skips only this section; the other sections are filled by their own methods.
        if (mCourse == null) {
            return;
        }
        //基本信息
        mView.showCommonCourseInfo(mCourse);
        //有效期
        if (mCourse.getTerm_of_validity() != 0 && mCourse.getCourse_type() != 7) {//面授课除外
            // A term of 0 means no validity period is shown.
            mView.showValidityPeriod(mCourse);
        }
        //展示单个课程信息布局
        switch (mCourseType) {
            case 1://直播
                handleLiveCourse();
                break;
            case 4://公开课
                handlePublicCourse();
                break;
            case 5:
            case 8://录播
                handleRecordingCourse();
                break;
            case 7://面授
                handleFaceCourse();
                break;
            case 9://系统课
                handleSystemCourse();
                break;
            default:
                break;
        }
    }

    /**
     * 处理系统课
     */
    private void handleSystemCourse() {
        CourseInfoBean.InfoBean mCourse = mCourseInfo.getInfo();
        mView.showSystemDescView(mCourse.getSales_num(), mCourse.getBrowse_num());
        showLiveLikeCoursePrice(mCourse);

    }

    /**
     * 处理录播课
     */
    private void handleRecordingCourse() {
        CourseInfoBean.InfoBean mCourse = mCourseInfo.getInfo();
        mView.showRecordDescView(mCourse.getChapter_count(), mCourse.getSales_num(), mCourse.getBrowse_num());
        showLiveLikeCoursePrice(mCourse);

    }

    /**
     * 展示和直播相似的课程价格
     */
    private void showLiveLikeCoursePrice(CourseInfoBean.InfoBean mCourse) {
        // Types 1, 5, 8, 7 and 9 all reach this common price row. Public courses (type 4) never
        // call it.
        mView.showCommonPrice(mCourse.getPrice(), mCourse.getDel_price(), mCourse.getVip_price(), mCourse.getIs_setvip(), mCourseInfo.getSpellGroup());
    }

    /**
     * 处理公开课
     */
    private void handlePublicCourse() {
        CourseInfoBean.InfoBean mCourse = mCourseInfo.getInfo();
        // Public courses show a date-time range, while live and face courses use date-only ranges.
        mView.showPublicDescView(DateRangeFormatter.formatDateTimeRange(mCourse.getStart_play_date(), mCourse.getEnd_play()), mCourse.getSales_num());
        mView.showSubTitle(mCourse.getSubtitle());
    }

    /**
     * 处理面授课
     */
    private void handleFaceCourse() {
        CourseInfoBean.InfoBean mCourse = mCourseInfo.getInfo();
        // Face courses also get the separate price layout and, after the price row, their stock
        // count.
        mView.showPriceLayout();
        mView.showFaceDescView(mCourse.getAddress(), DateRangeFormatter.formatDateRange(mCourse.getStart_play_date(), mCourse.getEnd_play_date()));
        showLiveLikeCoursePrice(mCourse);
        mView.showCourseStoreNum(mCourse.getStore_num());
    }

    /**
     * 处理直播
     */
    private void handleLiveCourse() {
        CourseInfoBean.InfoBean info = mCourseInfo.getInfo();
        mView.showLiveDescView(DateRangeFormatter.formatDateRange(info.getStart_play(), info.getEnd_play()), info.getChapter_count(), info.getSales_num());
        showLiveLikeCoursePrice(info);
    }


    @Override
    public void getBjyToken(String bjyId) {
        // The phone comes from the user stored by getCourseInfo, or filled in later by
        // handleBuyClick.
        Observable<BaseResult<BjyTokenBean>> observable = ((CourseInfoContract.CourseInfoModule) mModel).getBjyToken(bjyId, userLoginInfo.getUserPhone());
        HttpManager.getInstance().commonRequest(observable, new BJYNetObserver<BaseResult<BjyTokenBean>>() {


            @Override
            public void onPreRequest() {
                mView.showLoadV("请求中.....");
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResult<BjyTokenBean> result) {
                handleBjyTokenResult(result);
            }

            private void handleBjyTokenResult(BaseResult<BjyTokenBean> result) {
                mView.closeLoadV();
                // The token payload is in the list field of the data and goes to the view with no
                // other context.
                BjyTokenData data = result.getData().getList();
                mView.SuccessBjyToken(data);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void handleBuyClick() {
        UserLoginBean currentUser = UserManager.getInstance().getCurrentUser();
        if (currentUser == null) {
            mView.jumpToLogin();
            return;
        }
        CourseInfoBean.InfoBean info = mCourseInfo.getInfo();
        if (userLoginInfo == null) {
            userLoginInfo = currentUser;
        }
        int coursePrice;
        // The price follows the VIP status of the user captured at load time; currentUser is used
        // only when the page was loaded logged out.
        if (userLoginInfo.isVip()) {
            coursePrice = info.getVip_price();
        } else {
            coursePrice = info.getPrice();
        }
        // Type 7 orders at the chosen price. Type 4 plays the lesson when bought, by requesting a
        // token for chapter_id, and otherwise orders at price 0. Other types open the course
        // detail when bought and otherwise order at the chosen price. Example: a VIP user on an
        // unbought type 5 course with vip_price 80 and price 100 triggers confirmOrder with 80.
        if (mCourseType == 7) {
            mView.confirmOrder(info.getId(), info.getNeed_address() == 1, getShopType(2), coursePrice);
        } else if (mCourseType == 4) {
            if (info.isBuy()) {
                int bjyId = mCourseInfo.getInfo().getChapter_id();
                getBjyToken(String.valueOf(bjyId));
            } else {
                mView.confirmOrder(info.getId(), info.getNeed_address() == 1, getShopType(2), 0);
            }
        } else {
            if (info.getIs_buy() == 1) {
                mView.showCourseDetail();
            } else {
                mView.confirmOrder(info.getId(), info.getNeed_address() == 1, getShopType(2), coursePrice);
            }
        }
    }

    @Override
    public void handleBuySuccess() {
        // Reloading refreshes the bought state and the buttons. The stored int is turned back into
        // a string, which getCourseInfo parses to the same value.
        getCourseInfo(String.valueOf(mShopId));
    }

    @Override
    public void joinGroup(int quest) {
        CourseInfoBean.InfoBean info = mCourseInfo.getInfo();
        // The group price here follows the course info's own isVip flag, not the stored user that
        // handleBuyClick checks. getSpellGroup() is dereferenced without a check, so this is meant
        // to run only while a group is shown.
        int spellPrice = info.isVip() ? info.getVip_price() : info.getPrice();
        mView.confirmOrder(mShopId, getShopType(2), info.getNeed_address() == 1, spellPrice, mCourseInfo.getSpellGroup().getSpell_id(),quest);
    }

    @Override
    public void getCoverVideoBjyToken(String bjyId) {
        // Follows the same flow as getBjyToken, but calls the cover-video endpoint and delivers
        // the result through SuccessBjyVideoToken.
        Observable<BaseResult<BjyTokenBean>> observable = ((CourseInfoContract.CourseInfoModule) mModel).getCoverVideoBjyToken(bjyId, userLoginInfo.getUserPhone());
        HttpManager.getInstance().commonRequest(observable, new BJYNetObserver<BaseResult<BjyTokenBean>>() {


            @Override
            public void onPreRequest() {
                mView.showLoadV("请求中.....");
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(BaseResult<BjyTokenBean> result) {
                handleCoverBjyTokenResult(result);
            }

            private void handleCoverBjyTokenResult(BaseResult<BjyTokenBean> result) {
                mView.closeLoadV();
                BjyTokenData data = result.getData().getList();
                mView.SuccessBjyVideoToken(data);
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
