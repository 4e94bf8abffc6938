/*
 * processLogic passes the incoming address to the presenter, which fills the fields through
 * showAddress. That address is null for a new address. The region line is driven by the presenter.
 * A tap asks it for showAddressPick with the current area, and the picker's choice goes back
 * through handleAddressPicked. showFullAddress then shows the region. Save checks the fields here
 * and sends name, phone and detail to the presenter. finishSave returns the saved address with
 * RESULT_OK.
 */
package com.baijiayun.zhx.module_public.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baijiayun.basic.utils.PhoneUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.mvp.contract.AddressEditContact;
import com.baijiayun.zhx.module_public.mvp.presenter.AddressEditPresenter;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.widget.dialog.CityPicker;

/**
 * 新增或编辑收货地址。编辑时 "address" 带入原地址，保存成功后以同一键返回保存后的地址
 */
public class AddressEditActivity extends BjyMvpActivity<AddressEditContact.IAddressEditPresenter> implements AddressEditContact.IAddressEditView {

    private TopBarView mTopBarView;
    private EditText mNameEdit, mPhoneEdit, mAddressEdit;
    private TextView mRegionTxt, mSaveTxt;

    @Override
    protected AddressEditContact.IAddressEditPresenter onCreatePresenter() {
        return new AddressEditPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_address_edit);
        mTopBarView = getViewById(R.id.topbarview);
        mNameEdit = getViewById(R.id.et_name);
        mPhoneEdit = getViewById(R.id.et_phonenum);
        mRegionTxt = getViewById(R.id.tv_region);
        mAddressEdit = getViewById(R.id.et_address);
        mSaveTxt = getViewById(R.id.submit_txt);
    }

    @Override
    protected void registerListener() {
        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Top bar action 2 closes the page without saving or setting a result.
                if (action == 2) {
                    finish();
                }
            }
        });
        mRegionTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleAddressPick();
            }
        });
        mSaveTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so input made only of spaces counts as empty and is
                // rejected.
                String name = mNameEdit.getText().toString().trim();
                String phone = mPhoneEdit.getText().toString().trim();
                String address = mAddressEdit.getText().toString().trim();
                // Every field, the picked region included, is sent, so none may be left empty.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)
                        || TextUtils.isEmpty(mRegionTxt.getText())) {
                    showToastMsg(getString(R.string.public_address_empty));
                    return;
                }
                // The phone format check runs after the emptiness check, so a blank phone shows
                // the empty-field message instead of the phone error.
                if (!PhoneUtils.newInstance().isMobileNO(phone)) {
                    showToastMsg("手机号不正确");
                    return;
                }
                // The region is not passed here; the presenter received the picked area through
                // handleAddressPicked.
                mPresenter.handleSaveAddress(name, phone, address);
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The extra is null when the page is opened from the add button, and the presenter
        // receives that null.
        mPresenter.handleExtra((AddressBean) getIntent().getParcelableExtra(AddressActivity.INTENT_EXTRA_ADDRESS));
    }

    @Override
    public void showAddress(AddressBean address) {
        mNameEdit.setText(address.getUser_name());
        mPhoneEdit.setText(address.getMobile());
        // The detail field is filled from getConsignee, and the region line from getFullAddress.
        mAddressEdit.setText(address.getConsignee());
        mRegionTxt.setText(address.getFullAddress());
    }

    @Override
    public void showFullAddress(String region) {
        mRegionTxt.setText(region);
    }

    @Override
    public void showAddressPick(String province, String city, String district) {
        // The picker opens on the province, city and district the presenter passes in.
        new CityPicker(this).setDefaultArea(province, city, district)
                .setAreaListener(new CityPicker.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(String provinceName, String provinceId, String cityName, String cityId, String districtName, String districtId) {
                        mPresenter.handleAddressPicked(provinceName, provinceId, cityName, cityId, districtName, districtId);
                    }
                }).show();
    }

    @Override
    public void finishSave(AddressBean address) {
        // This is the key AddressActivity reads in onActivityResult. There an edit result replaces
        // its row, while an add result reloads the list instead.
        setResult(RESULT_OK, new Intent().putExtra(AddressActivity.INTENT_EXTRA_ADDRESS, address));
        finish();
    }
}
