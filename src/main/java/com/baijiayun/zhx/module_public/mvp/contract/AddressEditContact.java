/*
 * Declares the roles for editing one address and reuses AddressContact's model, so saving goes
 * through the same submit and edit calls.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.nj.baijiayun.module_common.address.bean.AddressBean;

public interface AddressEditContact {

    interface IAddressEditView extends BaseView {
        void showAddress(AddressBean address);

        void showFullAddress(String region);

        void showAddressPick(String originText, String countyEn, String region);

        void finishSave(AddressBean address);
    }

    abstract class IAddressEditPresenter extends BasePresenter<IAddressEditView, AddressContact.IAddressModel> {
        public abstract void handleExtra(AddressBean address);

        public abstract void handleAddressPick();

        public abstract void handleSaveAddress(String address_id, String code, String full_address);

        /**
         * handleAddressPicked receives originText, countyEn and region in the same order as
         * showAddressPick, followed by full_address, lastEn and areaCode.
         */
        public abstract void handleAddressPicked(String originText, String countyEn, String region, String full_address, String lastEn, String areaCode);
    }
}
