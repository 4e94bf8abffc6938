/*
 * Drives the add/edit address screen. handleExtra must run first: it either adopts the passed
 * address or creates an empty one marked new. That isNew flag later chooses between the submit and
 * edit requests. Region picks are written into the held address. Saving sends the typed fields
 * plus the region ids, and on status 200 copies them and the returned id into the address before
 * handing it to the view.
 */
package com.baijiayun.zhx.module_public.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.mvp.contract.AddressContact;
import com.baijiayun.zhx.module_public.mvp.contract.AddressEditContact;
import com.baijiayun.zhx.module_public.mvp.model.AddressModel;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class AddressEditPresenter extends AddressEditContact.IAddressEditPresenter {
    /**
     * Stays null until handleExtra runs. handleAddressPicked and handleSaveAddress dereference it
     * without a null check.
     */
    private AddressBean mAddress;
    /**
     * True only when handleExtra received null. It defaults to false, so an address passed in is
     * always saved through edit.
     */
    private boolean isNew;

    public AddressEditPresenter(AddressEditContact.IAddressEditView mView) {
        this.mView = mView;
        mModel = new AddressModel();
    }

    @Override
    public void handleExtra(AddressBean address) {
        if (address != null) {
            mAddress = address;
            mView.showAddress(mAddress);
        } else {
            mAddress = new AddressBean();
            isNew = true;
        }
    }

    @Override
    public void handleAddressPick() {
        // Before handleExtra runs, mAddress is null and the picker opens with no preset regions.
        if(mAddress!=null){
            mView.showAddressPick(mAddress.getRegion_lv1(), mAddress.getRegion_lv2(), mAddress.getRegion_lv3());
        }else {
            mView.showAddressPick(null,null, null);
        }
    }

    @Override
    public void handleAddressPicked( String region_lv1,  String region_lv1_id, String region_lv2,
                                    String region_lv2_id,String region_lv3,String region_lv3_id) {
        // Names and ids are stored separately: the names build the displayed full address, while
        // save sends only the ids.
        mAddress.setRegion_lv1(region_lv1);
        mAddress.setRegion_lv2(region_lv2);
        mAddress.setRegion_lv3(region_lv3);

        mAddress.setRegion_lv1_id(region_lv1_id);
        mAddress.setRegion_lv2_id(region_lv2_id);
        mAddress.setRegion_lv3_id(region_lv3_id);
        mView.showFullAddress(mAddress.getFullAddress());
    }

    @Override
    public void handleSaveAddress(final String username, final String userPhone, final String userAddress) {

        Map<String, String> params = new HashMap<>();
        params.put("user_name", username);
        params.put("mobile", userPhone);
        params.put("consignee", userAddress);
        params.put("region_lv1", mAddress.getRegion_lv1_id());
        params.put("region_lv2", mAddress.getRegion_lv2_id());
        params.put("region_lv3", mAddress.getRegion_lv3_id());

        Observable<BaseResult<JsonObject>> ob;
        if (isNew) {
            ob = ((AddressContact.IAddressModel) mModel).submit(params);
        } else {
            // Edits add the existing id to params, and AddressModel.edit reads it back from the
            // map.
            params.put("id", String.valueOf(mAddress.getId()));
            ob = ((AddressContact.IAddressModel) mModel).edit(params);
        }
        HttpManager.getInstance().commonRequest(ob, new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                handleSaveResult((BaseResult<JsonObject>) o);
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            private void handleSaveResult(BaseResult<JsonObject> o) {
                // A reply with a non-200 status is routed through onFail. It closes the loader and
                // toasts the server message, just like a request failure.
                if (o.getStatus() == 200) {
                    mAddress.setUser_name(username);
                    mAddress.setMobile(userPhone);
                    mAddress.setConsignee(userAddress);
                    // The id comes from the response data's "id" field. This also gives a new
                    // address, created empty in handleExtra, the id the server assigned.
                    mAddress.setId(o.getData().get("id").getAsInt());
                    mView.finishSave(mAddress);
                } else {
                    onFail(new ApiException(o.getStatus(), o.getMsg()));
                }
            }

        });
    }
}
