/*
 * Declares the model, view and presenter roles for a course detail page, built by extending
 * ShopDetailView and ShopDetailPresenter. The model fetches course info and tokens for the course
 * and its cover video, and it sends and verifies codes. The view exposes show hooks for price,
 * stock, coupons, teachers, action buttons, validity and a description per course kind. The
 * presenter's abstract methods cover loading the course, buy clicks and buy success, joining a
 * group, and the two token requests.
 */
package com.baijiayun.zhx.module_course.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.zhx.module_course.bean.BjyTokenBean;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.bean.CourseInfoBean;
import com.baijiayun.zhx.module_course.bean.DatumBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.CouponBean;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupBuyBean;
import com.nj.baijiayun.module_common.template.shopdetail.ShopDetailPresenter;
import com.nj.baijiayun.module_common.template.shopdetail.ShopDetailView;

import io.reactivex.Observable;

import java.util.List;

public interface CourseInfoContract
{
    /**
     * Each call returns an Observable stream of BaseResult. sendCode and verifyCode carry no typed payload.
     */
    interface CourseInfoModule extends BaseModel {
        Observable<BaseResult<CourseInfoBean>> getCourseInfo(String id, int type);
        Observable<BaseResult<BjyTokenBean>> getBjyToken(String cmid, String courseId);
        Observable<BaseResult<BjyTokenBean>> getCoverVideoBjyToken(String cmid, String courseId);
        Observable<BaseResult> sendCode(String id,String type);
        Observable<BaseResult> verifyCode(String id,String code,String type);

    }

    /**
     * Because this extends ShopDetailView, implementers must also provide that interface's methods
     * in addition to those listed here.
     */
    interface CourseInfoView extends ShopDetailView {
        void finishPage();
        void setCourseType(int orderType);
        void showCourseStoreNum(int stockNum);
        void showCommonPrice(int salePrice, int originalPrice, int clubId, int purchaseLimit, GroupBuyBean groupBuyBean);
        void showNormalPrice(int salePrice, GroupBuyBean groupBuyBean);
        void showCourseDetail();
        void showTeacherLayout(List<CourseInfoBean.TeachersBean> teachersBeans);
        /**
         * canTakeCount and lastBatchNum are separate int parameters beside the canTake list, so
         * they are not tied to that list's size.
         */
        void showCouponLayout(List<CouponBean> canTake, int canTakeCount, int lastBatchNum, boolean isPriceChanged);
        void showCommonCourseInfo(CourseInfoBean.InfoBean infoBean);
        void showNoStockLayout(boolean isPriceChanged);
        void showStudyButton();
        void showBuyButton();
        void showWatchButton();
        void showJoinButton();
        /**
         * A single method covers both expired and unexpired registration, and isExpired tells them
         * apart.
         */
        void showRegisterButton(boolean isExpired);
        void showRegisteredButton();
        void showPriceLayout();
        void showSingleCourseDetail(String info);
        void showDoubleCourseDetail(String info,int kind);
        void showSystemCourseDetail(List<CommonCourseItemBean> items, String subsectionTime);
        void showFullCourseDetail(List<CourseInfoBean.ListBean> parentListBeans, String subsectionTime, CourseInfoBean.InfoBean infoBean, List<DatumBean> datumBeans);
        void showSubTitle(String subTitle);
        void showContent();
        void showLiveDescView(String courseTime, int studyStartTime, int studyUsedTime);
        void showSystemDescView(int onUseCount, int childCourseCount);
        void showRecordDescView(int onUseCount, int studyStartTime, int studyEndTime);
        void showPublicDescView(String courseSubsectionTime, int onUseCount);
        void showFaceDescView(String subTitle, String beginTime);
        void showValidityPeriod(CourseInfoBean.InfoBean infoBean);

        /**
         * There are two separate callbacks, which keep the course token result apart from the
         * cover-video token result.
         */
        void SuccessBjyToken(BjyTokenData mBjyTokenData);

        void SuccessBjyVideoToken(BjyTokenData mBjyTokenData);

    }

    /**
     * Binds CourseInfoView and CourseInfoModule as the view and model types through
     * ShopDetailPresenter's type parameters.
     */
    abstract class CourseInfoPresenter extends ShopDetailPresenter<CourseInfoView, CourseInfoModule> {
        public abstract void getCourseInfo(String id);
        public abstract void handleBuyClick();
        public abstract void getBjyToken(String cmid);
        public abstract void getCoverVideoBjyToken(String url);
        public abstract void handleBuySuccess();
        public abstract void  joinGroup(int orderId);
    }
}
