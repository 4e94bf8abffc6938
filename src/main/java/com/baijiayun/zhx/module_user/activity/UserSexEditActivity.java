/*
 * Lets the user choose female, male or secret as their sex. processLogic hands the bean from the
 * launching Intent to the presenter, and row clicks send code 1 for female, 0 for male and 2 for
 * secret. The presenter-driven show*View callbacks each set all three check marks, so at most one
 * stays visible. The right title-bar action asks the presenter to save, and finishEdit returns the
 * chosen int to UserActivity under INTENT_EXTRA_USER with RESULT_OK.
 */
package com.baijiayun.zhx.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.mvp.contract.UserEditSexContact;
import com.baijiayun.zhx.module_user.mvp.presenter.UserSexEditPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.CommonUserBean;

public class UserSexEditActivity extends BjyMvpActivity<UserEditSexContact.IUserSexEditPresenter> implements UserEditSexContact.IUserSexEditView {

    private TopBarView mTopBarView;
    private LinearLayout mFemaleLayout;
    private LinearLayout mMaleLayout;
    private LinearLayout mSecretLayout;
    private ImageView mFemalSelectedImg;
    private ImageView mMaleSelectedImg;
    private ImageView mSecretSelectedImg;

    @Override
    protected UserEditSexContact.IUserSexEditPresenter onCreatePresenter() {
        return new UserSexEditPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_user_sex_edit);
        mTopBarView = getViewById(R.id.topbarview);
        mFemaleLayout = getViewById(R.id.female_layout);
        mMaleLayout = getViewById(R.id.male_layout);
        mFemalSelectedImg = getViewById(R.id.female_selected_img);
        mMaleSelectedImg = getViewById(R.id.male_selected_img);
        mSecretLayout = getViewById(R.id.secret_layout);
        mSecretSelectedImg = getViewById(R.id.secret_selected_img);
    }

    @Override
    protected void registerListener() {
        // Action 2 is the left button and action 3 is the right text, matching the codes
        // UserNameEditActivity checks.
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button
                if(action == 2){
                    finish();
                }
                // 3: right text
                if(action == 3){
                    //更新用户数据
                    mPresenter.updateUserInfo();
                }
            }
        });
        mFemaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Female is sent as 1; UserActivity reads a missing result extra as 0, which is
                // male here.
                mPresenter.handleSexSelected(1);
            }
        });
        mMaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleSexSelected(0);
            }
        });
        mSecretLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleSexSelected(2);
            }
        });

    }


    @Override
    protected void processLogic(Bundle savedInstanceState) {
        Intent extra = getIntent();
        CommonUserBean commonUserBean = extra.getParcelableExtra(UserActivity.INTENT_EXTRA_USER);
        // Seeds the current selection through the overload of handleSexSelected that takes the
        // whole bean, not the int version used by the row clicks.
        mPresenter.handleSexSelected(commonUserBean);
    }

    @Override
    public void finishEdit(int sex) {
        Intent i = new Intent();
        i.putExtra(UserActivity.INTENT_EXTRA_USER,sex);
        // RESULT_OK is needed, because UserActivity drops any other result; the int is read there
        // with getIntExtra.
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Every show method sets all three marks explicitly, so the result never depends on which mark
     * was visible before.
     */
    @Override
    public void showSecretView() {
        mFemalSelectedImg.setVisibility(View.GONE);
        mMaleSelectedImg.setVisibility(View.GONE);
        mSecretSelectedImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMaleView() {
        mFemalSelectedImg.setVisibility(View.GONE);
        mMaleSelectedImg.setVisibility(View.VISIBLE);
        mSecretSelectedImg.setVisibility(View.GONE);
    }

    @Override
    public void showFeMaleView() {
        mFemalSelectedImg.setVisibility(View.VISIBLE);
        mMaleSelectedImg.setVisibility(View.GONE);
        mSecretSelectedImg.setVisibility(View.GONE);
    }

    /**
     * Hides every mark, leaving no option shown as chosen.
     */
    @Override
    public void showDefaultView() {
        mFemalSelectedImg.setVisibility(View.GONE);
        mMaleSelectedImg.setVisibility(View.GONE);
        mSecretSelectedImg.setVisibility(View.GONE);
    }
}
