/*
 * Edits the user's nickname. processLogic reads the CommonUserBean and an int type from the
 * launching Intent and fills the field with the current nickname. The right title-bar action sends
 * the trimmed, non-empty text to the presenter's updateUserInfo. finishEdit, the view callback,
 * returns the name to UserActivity under INTENT_EXTRA_USER with RESULT_OK.
 */
package com.baijiayun.zhx.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.mvp.contract.UserNameEditContact;
import com.baijiayun.zhx.module_user.mvp.presenter.UserNameEditPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.CommonUserBean;

public class UserNameEditActivity extends BjyMvpActivity<UserNameEditContact.IUserNameEditPresenter> implements UserNameEditContact.IUserNameEditView {

    private TopBarView mTopBarView;
    private EditText mChangeNameEdit;
    private CommonUserBean commonUserBean;
    /**
     * Read from INTENT_EXTRA_TYPE and 0 when absent; UserActivity passes 1.
     */
    private int type;

    @Override
    protected UserNameEditContact.IUserNameEditPresenter onCreatePresenter() {
        return new UserNameEditPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_user_name_edit);
        mTopBarView = getViewById(R.id.topbarview);
        mChangeNameEdit = getViewById(R.id.change_name_edit);
    }
    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // 2: left button
                if(action == 2){
                    finish();
                }
                // 3: right text
                if(action == 3){
                    // Input of only spaces trims to empty and is rejected with a toast before any
                    // presenter call.
                    String changeName = mChangeNameEdit.getText().toString().trim();
                    if(StringUtils.isEmpty(changeName)){
                        showToastMsg(getString(R.string.user_info_tip));
                        return;
                    }
                    mPresenter.updateUserInfo(changeName,type,commonUserBean);
                }
            }
        });
    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {

        // The launching Intent must carry the bean, or the nickname lookup below is called on
        // null.
        commonUserBean = (CommonUserBean) getIntent().getParcelableExtra(UserActivity.INTENT_EXTRA_USER);
        type = getIntent().getIntExtra(UserActivity.INTENT_EXTRA_TYPE,0);
        mChangeNameEdit.setText(commonUserBean.getUser_nickname());
    }

    @Override
    public void finishEdit(String userNiceName) {
        Intent i = new Intent();
        i.putExtra(UserActivity.INTENT_EXTRA_USER,userNiceName);
        // RESULT_OK is needed, because UserActivity ignores every other result code.
        setResult(RESULT_OK, i);
        finish();
    }
}
