// Stand-in for AndroidPicker's AddressPicker (cn.qqtheme.framework): province, city and county
// wheels, each choice refilling the wheels after it.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.widget.WheelView;

public class AddressPicker extends WheelPicker {
    public interface OnAddressPickListener {
        void onAddressPicked(Province province, City city, County county);
    }

    private final ArrayList<Province> provinces;
    private boolean hideProvince;
    private boolean hideCounty;
    private int p, c, d;
    private OnAddressPickListener listener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.listener = listener;
    }

    /** Selects the named areas; names not found select the first. */
    public void setSelectedItem(String province, String city, String county) {
        p = Math.max(0, names(provinces).indexOf(province));
        c = Math.max(0, names(cities()).indexOf(city));
        d = Math.max(0, names(counties()).indexOf(county));
    }

    private List<City> cities() {
        return p < provinces.size() ? provinces.get(p).getCities() : new ArrayList<>();
    }

    private List<County> counties() {
        List<City> cities = cities();
        return c < cities.size() ? cities.get(c).getCounties() : new ArrayList<>();
    }

    private static List<String> names(List<?> areas) {
        List<String> names = new ArrayList<>();
        for (Object a : areas) {
            names.add(a instanceof Province ? ((Province) a).getAreaName() : a instanceof City ? ((City) a).getAreaName() : ((County) a).getAreaName());
        }
        return names;
    }

    @Override
    protected View makeCenterView() {
        WheelView pw = new WheelView(activity), cw = new WheelView(activity), dw = new WheelView(activity);
        pw.setItems(names(provinces), p);
        cw.setItems(names(cities()), c);
        dw.setItems(names(counties()), d);
        pw.setOnItemSelectListener(index -> {
            p = index;
            c = d = 0;
            cw.setItems(names(cities()), 0);
            dw.setItems(names(counties()), 0);
        });
        cw.setOnItemSelectListener(index -> {
            c = index;
            d = 0;
            dw.setItems(names(counties()), 0);
        });
        dw.setOnItemSelectListener(index -> d = index);
        if (hideProvince) pw.setVisibility(View.GONE);
        if (hideCounty) dw.setVisibility(View.GONE);
        return makeRow(pw, cw, dw);
    }

    @Override
    protected void onSubmit() {
        if (listener == null || p >= provinces.size()) return;
        List<City> cities = cities();
        List<County> counties = counties();
        listener.onAddressPicked(provinces.get(p), c < cities.size() ? cities.get(c) : null,
                hideCounty || d >= counties.size() ? null : counties.get(d));
    }
}
