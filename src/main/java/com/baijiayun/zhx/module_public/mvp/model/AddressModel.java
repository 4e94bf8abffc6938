/*
 * Adapts the address contract to network calls. Each method fetches the HTTP service from the
 * HttpManager singleton and returns its Observable unchanged, so nothing is subscribed here;
 * AddressPresenter and AddressEditPresenter pass these Observables to commonRequest.
 */
package com.baijiayun.zhx.module_public.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.config.HttpApiService;
import com.baijiayun.zhx.module_public.mvp.contract.AddressContact;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.address.bean.AddressBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.Map;

public class AddressModel implements AddressContact.IAddressModel {
    @Override
    public Observable<ListResult<AddressBean>> getAddressList() {
        return HttpManager.getInstance().getService(HttpApiService.class).getAddressList();
    }

    @Override
    public Observable<BaseResult<JsonObject>> submit(Map<String, String> params) {
        return HttpManager.getInstance().getService(HttpApiService.class).submit(params);
    }

    @Override
    public Observable<BaseResult<JsonObject>> edit(Map<String, String> params) {
        // The id is passed twice: as the first argument, read from the map, and inside params
        // itself. AddressEditPresenter puts "id" into the map before calling. With no "id" key the
        // first argument is null.
        return HttpManager.getInstance().getService(HttpApiService.class).edit(params.get("id"), params);
    }

    @Override
    public Observable<BaseResult> setDefault(int addressId) {
        return HttpManager.getInstance().getService(HttpApiService.class).setDefault(addressId);
    }

    @Override
    public Observable<BaseResult> deleteAddress(int addressId) {
        return HttpManager.getInstance().getService(HttpApiService.class).deleteAddress(addressId);
    }
}
