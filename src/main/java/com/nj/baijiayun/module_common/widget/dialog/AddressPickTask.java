/*
 * Loads the area list from the app's assets on a new thread, then posts the result to the main
 * thread. There, show either reports a failed load or builds an AddressPicker with the hide flags
 * and an optional first selection. The flags and callback are read only when show runs, so set
 * them before calling execute.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

/**
 * Reads the areas (assets/city.json: provinces with cities with counties, each with areaId and
 * areaName) off the main thread, then shows the address picker on the given areas.
 */
public class AddressPickTask {

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private boolean hideProvince;
    private boolean hideCounty;
    private Callback callback;

    public AddressPickTask(Context context) {
        // The context must be an Activity; any other context fails this cast at construction.
        this.activity = (Activity) context;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * names: the province, city and county to select first.
     */
    public void execute(final String... names) {
        new Thread(() -> {
            ArrayList<Province> provinces = null;
            // Any failure to open or parse the file leaves provinces null, and the reader is
            // closed either way.
            try (Reader reader = new InputStreamReader(activity.getAssets().open("city.json"), "UTF-8")) {
                provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<Province>>() {
                }.getType());
            } catch (Exception e) {
                // reported below as a failed load
            }
            final ArrayList<Province> loaded = provinces;
            // The picker is a dialog, so it is built on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> show(loaded, names));
        }).start();
    }

    private void show(ArrayList<Province> provinces, String[] names) {
        // A missing or empty list reports failure even when the screen is finishing.
        if (provinces == null || provinces.isEmpty()) {
            if (callback != null) callback.onAddressInitFailed();
            return;
        }
        // A closing screen gets no picker and no callback.
        if (activity.isFinishing()) return;
        AddressPicker picker = new AddressPicker(activity, provinces);
        picker.setHideProvince(hideProvince);
        picker.setHideCounty(hideCounty);
        // The first selection is applied only when exactly three names are given.
        if (names != null && names.length == 3) picker.setSelectedItem(names[0], names[1], names[2]);
        picker.setOnAddressPickListener((province, city, county) -> {
            if (callback != null) callback.onAddressPicked(province, city, county);
        });
        picker.show();
    }
}
