/*
 * Shows the member's VIP details. processLogic asks the presenter for member info. dataSuccess
 * fills the avatar, nickname, membership name, expiry date and the book, article and course
 * discounts from the VipDataBean and UserLoginBean it receives. The layout sits under a
 * translucent status bar with its own back image. useDefaultImmersive returns false, which opts
 * this screen out of the base activity's default immersive setting.
 */
package com.baijiayun.zhx.module_user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.bean.MemberBean;
import com.baijiayun.zhx.module_user.mvp.contract.MemberCenterContract;
import com.baijiayun.zhx.module_user.mvp.presenter.MemberCenterPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.UserLoginBean;

@Route(path = "/user/membercenter")
public class MemberCenterActivity extends BjyMvpActivity<MemberCenterContract.IMemberCenterPresenter> implements MemberCenterContract.IMemberCenterView {


    private ImageView mBackImg;
    private ImageView mHeadImg;
    private TextView mNameTxt;
    private TextView mDescTxt;
    private TextView mExpiredTimeTxt;
    private TextView mBookDiscountTxt;
    private TextView mDocDiscoutnTxt;
    private TextView mCourseDiscountTxt;



    @Override
    protected MemberCenterContract.IMemberCenterPresenter onCreatePresenter() {
        return new MemberCenterPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The status bar is made translucent before the layout is set.
        StatusBarUtil.setTranslucentForImageViewInFragment(this);
        setContentView(R.layout.user_activity_member_center);
        mBackImg = getViewById(R.id.iv_back);
        mHeadImg = getViewById(R.id.head_img);
        mNameTxt = getViewById(R.id.name_txt);
        mDescTxt = getViewById(R.id.desc_txt);
        mExpiredTimeTxt = getViewById(R.id.expired_time_txt);
        mBookDiscountTxt = getViewById(R.id.book_discount_txt);
        mDocDiscoutnTxt  = getViewById(R.id.doc_discount_txt);
        mCourseDiscountTxt = getViewById(R.id.course_discount_txt);
    }

    @Override
    protected void registerListener() {

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mPresenter.getMemberInfo();
    }

    @Override
    public void dataSuccess(MemberBean.VipDataBean vipData,UserLoginBean userBean) {

        // The avatar is loaded from the user's avatar value, with common_default_head passed as
        // the default image.
        GlideManager.getInstance().setCommonPhoto(mHeadImg, R.drawable.common_default_head, this, userBean.getUserAval(), false);

        mNameTxt.setText(userBean.getUserNiceName());

        mDescTxt.setText(vipData.getClassify_name());

        // end_at is converted by TimeUtils.getChinaDate and inserted into the
        // common_expired_time_format string.
        mExpiredTimeTxt.setText(getString(R.string.common_expired_time_format,TimeUtils.getChinaDate(vipData.getEnd_at())));

        // Each discount value goes through its own format string, so each resource's format
        // specifier has to suit that value's type.
        mBookDiscountTxt.setText(getString(R.string.user_book_discount_format, vipData.getBook_discount()));

        mDocDiscoutnTxt.setText(getString(R.string.user_doc_discount_format,vipData.getArticle_discount()));

        mCourseDiscountTxt.setText(getString(R.string.user_course_discount_format,vipData.getCourse_discount()));
    }

    @Override
    public boolean useDefaultImmersive() {
        // Returning false opts this screen out of the base activity's default immersive status-bar
        // handling.
        return false;
    }
}
