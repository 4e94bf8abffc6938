/*
 * Wraps an AddressPickTask in a three-level province, city and district picker and relays the
 * picked area's names and ids to one listener. The callback is installed once in the constructor
 * and reads the listener field only when a pick arrives. setDefaultArea and setAreaListener can
 * therefore be chained in any order before show(), which starts the task with either the stored
 * defaults or a fixed Beijing default.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.content.Context;

import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.baijiayun.basic.utils.StringUtils;

public class CityPicker {

    private final AddressPickTask picker;
    private String province;
    private String city;
    private String district;
    private OnAreaSelectedListener listener;

    public CityPicker(Context context) {
        picker = new AddressPickTask(context);
        picker.setHideProvince(false);
        picker.setHideCounty(false);
        // The listener is looked up when the pick arrives, not when the callback is built, so a
        // listener set after construction still receives the result.
        picker.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressPicked(Province province, cn.qqtheme.framework.entity.City city, County county) {
                if (null != listener)
                    listener.onAreaSelected(province.getAreaName(), province.getAreaId(),
                            city.getAreaName(), city.getAreaId(),
                            county.getAreaName(), county.getAreaId());
            }

            @Override
            public void onAddressInitFailed() {
            }
        });
    }

    public CityPicker setDefaultArea(String province, String city, String district) {
        this.province = province;
        this.city = city;
        this.district = district;

        return this;
    }

    public CityPicker setAreaListener(OnAreaSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // Only the district decides which branch runs. Province and city are passed exactly as
        // stored, even if they were never set.
        if (StringUtils.isEmpty(district))
            picker.execute("北京市", "北京市", "东城区");
        else
            picker.execute(province, city, district);
    }

    public interface OnAreaSelectedListener {
        /**
         * 地区选择回调
         */
        void onAreaSelected(String provinceName, String provinceId, String cityName, String cityId, String districtName, String districtId);
    }
}
