/*
 * Redeems a learning card from a card number and password, including an address step the presenter
 * may ask for. convertLearingCard checks both fields and calls the presenter, which then drives
 * the view. showSetAddressDialog asks the user to pick an address. showAddressDialog shows the
 * chosen address with confirm and give-up buttons. convertSuccess shows a final dialog that sets
 * RESULT_OK and finishes. Address picking goes through an ARouter route started for result, and
 * onActivityResult hands the picked AddressBean back to the presenter. Each dialog is built once,
 * on first use, and reused on later calls.
 */
package com.baijiayun.zhx.module_user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_user.R;
import com.baijiayun.zhx.module_user.mvp.contract.LearningCardConvertContract;
import com.baijiayun.zhx.module_user.mvp.presenter.LearningCardConvertPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.widget.DialogFactory;
import com.nj.baijiayun.module_common.widget.dialog.MessageDialog;

public class LearningCardConvertActivity extends BjyMvpActivity<LearningCardConvertContract.ILearningCardConvertPresenter> implements LearningCardConvertContract.ILearningCardConvertView {


    private TopBarView mTopBarView;
    private EditText mCodeNumberEdit;
    private EditText mPasswordEdit;
    private TextView mConvertTxt;
    /**
     * This is public so LearningCardActivity uses the same code both when launching this screen
     * and when matching its result.
     */
    public static final int REQUEST_CONVERT_LEARNING_CARD = 1;
    private MessageDialog commonDialog;
    private MessageDialog selectAddressDialog;
    /**
     * The address confirmation dialog. The four TextViews below live in its custom layout and are
     * assigned only when it is first built.
     */
    private MessageDialog mAddressDialog;
    private TextView mNameTv;
    private TextView mPhoneTv;
    private TextView mDetailAddressTv;
    private TextView mChangeAddresstv;

    /**
     * Request code for the address picker route, matched in onActivityResult.
     */
    private static final int REQ_SELECT_ADDRESS = 23;

    @Override
    protected LearningCardConvertContract.ILearningCardConvertPresenter onCreatePresenter() {
        return new LearningCardConvertPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.user_activity_learning_card_convert);
        mCodeNumberEdit = getViewById(R.id.code_number_edit);
        mPasswordEdit = getViewById(R.id.pwd_edit);
        mConvertTxt = getViewById(R.id.convert_txt);
        mTopBarView = getViewById(R.id.topbarview);
    }

    @Override
    protected void registerListener() {

        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                onBackPressed();
            }
        });

        mConvertTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                convertLearingCard();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void convertSuccess() {
        // The address dialog can still be open when conversion succeeds after an address was
        // confirmed, so it is closed before the success dialog appears.
        if (mAddressDialog != null && mAddressDialog.isShowing()){
            mAddressDialog.dismiss();
        }
        if (commonDialog == null) {
            commonDialog = DialogFactory.createSelectDialog(this)
                    .setTitleRes(R.string.common_tip)
                    .setContentRes(R.string.user_convert_success)
                    .setPositiveRes(R.string.common_confirm)
                    .setPositiveListener(new MessageDialog.PositiveListener() {
                        @Override
                        public void onPositive() {
                            // RESULT_OK is set only here, so the caller reloads its list only
                            // after a redemption the user has acknowledged.
                            setResult(RESULT_OK);
                            commonDialog.dismiss();
                            finish();
                        }
                    });
            // Outside touches cannot dismiss the dialog, so confirm, the only path that sets the
            // result, has to be pressed.
            commonDialog.setCanceledOnTouchOutside(false);
        }
        commonDialog.show();
    }

    @Override
    public void showSetAddressDialog() {
        if (selectAddressDialog == null) {
            selectAddressDialog = DialogFactory.createSelectDialog(this)
                    .setTitleRes(R.string.common_tip)
                    .setContentRes(R.string.user_learning_card_address_tip)
                    .setPositiveRes(R.string.user_set_address)
                    .setNegativeRes(R.string.user_give_up_convert)
                    .setPositiveListener(new MessageDialog.PositiveListener() {
                        @Override
                        public void onPositive() {
                            // The prompt is dismissed before navigating, so it is not left behind
                            // when the picker returns.
                            selectAddressDialog.dismiss();
                            selectAddress();
                        }
                    });
        }
        selectAddressDialog.show();
    }

    private void selectAddress(){
        // Opens the address route for result with REQ_SELECT_ADDRESS, so the chosen address
        // arrives in onActivityResult. Both the set-address prompt and the change-address link use
        // this method.
        ARouter.getInstance()
                .build("/public/address")
                .withString("select_address", "anyString")
                .navigation(this, REQ_SELECT_ADDRESS);
    }

    @Override
    public void showAddressDialog(AddressBean addressBean) {
        if (mAddressDialog == null){
            mAddressDialog = DialogFactory.createSelectDialog(this)
                    .setTitleRes(R.string.common_tip)
                    .setContentLayout(R.layout.user_layout_learning_card_address)
                    .setPositiveRes(R.string.common_confirm)
                    .setNegativeRes(R.string.user_give_up_convert)
                    .setButtonListener(new MessageDialog.DialogButtonListener() {
                        @Override
                        public void onNegative() {
                            // Giving up tells the presenter to cancel before the dialog closes.
                            mPresenter.cancelConvert();
                            mAddressDialog.dismiss();
                        }

                        @Override
                        public void onPositive() {
                            // Confirm runs the same validation and presenter call as the convert
                            // button, using the fields' current values. The dialog stays open
                            // until convertSuccess dismisses it.
                            convertLearingCard();
                        }
                    });
            // The views are found on the dialog once, right after it is built. Later calls reuse
            // these references.
            mNameTv = mAddressDialog.findViewById(R.id.tv_name);
            mPhoneTv= mAddressDialog.findViewById(R.id.tv_phone);
            mDetailAddressTv = mAddressDialog.findViewById(R.id.tv_detail_address);
            mChangeAddresstv = mAddressDialog.findViewById(R.id.tv_change_address);
            mChangeAddresstv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectAddress();
                }
            });
        }
        // The texts are refreshed on every call, so picking another address through
        // tv_change_address updates the already-built dialog.
        mDetailAddressTv.setText(addressBean.getFullAddress());
        mNameTv.setText(addressBean.getUser_name());
        // The phone number is displayed through getEncryptPhoneNum rather than as the raw mobile
        // value.
        mPhoneTv.setText(StringUtils.getEncryptPhoneNum(addressBean.getMobile()));
        // The dialog is shown only if it is hidden, so a refresh while it is open just replaces
        // the text.
        if (!mAddressDialog.isShowing()){
            mAddressDialog.show();
        }
    }

    private void convertLearingCard(){
        String codeNumber = mCodeNumberEdit.getText().toString().trim();
        String password = mPasswordEdit.getText().toString().trim();
        // If either trimmed field is empty, a toast is shown and no request is made.
        if (StringUtils.isEmpty(codeNumber) || StringUtils.isEmpty(password)){
            showToastMsg(getString(R.string.user_learning_card_redemption_toast));
            return;
        }
        mPresenter.convertLearningCard(codeNumber,password);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择地址返回
        if (requestCode == REQ_SELECT_ADDRESS && resultCode == RESULT_OK) {
            AddressBean addressBean = data.getParcelableExtra("address");
            // Only a non-null address reaches the presenter; a result without the address extra is
            // ignored.
            if (addressBean!=null){
                mPresenter.handleSelectAddress(addressBean);
            }
        }
    }
}
