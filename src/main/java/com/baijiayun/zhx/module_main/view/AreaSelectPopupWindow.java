/*
 * Builds a popup holding a two-pane list of generated sample areas on the left and their cities on
 * the right, each pane keeping one selection. setCount drives everything: it stores the area
 * count, sizes the window and calls logic, which generates the data and hands it to the
 * BaseDoubleRecycleView built in createView. When an area is chosen, the view asks loadRightData
 * for that area's cities, and right-pane clicks move a single city selection within the shown
 * list. Because logic reads the view field, setCount must only be called after createView has
 * assigned it.
 */
package com.baijiayun.zhx.module_main.view;

import android.app.Activity;
import android.view.View;

import com.baijiayun.basic.adapter.recycleview2.BaseMultTypeRvAdapter;
import com.baijiayun.basic.adapter.recycleview2.BaseViewHolder;
import com.baijiayun.basic.adapter.recycleview2.SpaceItemDecoration;
import com.baijiayun.basic.utils.DensityUtil;
import com.baijiayun.basic.widget.BasePopupWindow;
import com.baijiayun.basic.widget.FilterCheckedTextView;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.adapter.MainMultTypeAdapter;
import com.baijiayun.zhx.module_main.bean.AreaBean;
import com.baijiayun.zhx.module_main.bean.CityBean;
import com.nj.baijiayun.module_common.widget.BaseDoubleRecycleView;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectPopupWindow extends BasePopupWindow {

    /**
     * Assigned only in createView and read by logic, so it is null until createView has run.
     */
    BaseDoubleRecycleView baseDoubleRecycleView;

    public AreaSelectPopupWindow setCount(int count) {
        this.count = count;
        // Height shows at most nine 44dp rows: a count of 5 gives 220dp, while a count of 12 is
        // capped to 9 rows, 396dp.
        setHeight(DensityUtil.dp2px((count > 9 ? 9 : count) * 44));
        logic();
        return this;
    }

    private int count = 10;

    public AreaSelectPopupWindow(Activity activity) {
        super(activity);
    }


    @Override
    public int setLayoutId() {
        return 0;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void init(Activity activity) {
        super.init(activity);

    }

    private void logic() {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AreaBean areaBean = new AreaBean();

            // Only the first area starts selected, so the left list opens with index 0
            // highlighted.
            if (i == 0) {
                areaBean.setSelect(true);
            }
            // Each area gets 10 to 49 cities: Math.random() lies in [0,1), so times 40 plus 10,
            // truncated to int, stays in that range.
            areaBean.setCount((int) (10 + Math.random() * (50 - 10)));
            areaBean.setName(i + "地区");
            data.add(areaBean);

            List<Object> citys = new ArrayList<>();
            // The local count here shadows the field, so the loop runs over this area's city
            // count, not over the number of areas.
            for (int j = 0, count = areaBean.getCount(); j < count; j++) {
                CityBean cityBean = new CityBean();
                cityBean.setName("城市" + j);
                citys.add(cityBean);
            }
            areaBean.setCityBeanList(citys);
        }

        // Spacing of 15 with a span count of 3 is added to the right city list only.
        baseDoubleRecycleView.getRightRv().addItemDecoration(SpaceItemDecoration.create().setSpace(15).setSpanCount(3).setLayoutManagerType(1));

        baseDoubleRecycleView.setData(data, 0);
    }

    @Override
    public int setAnimation() {
        return R.anim.anim_show;
    }

    @Override
    public View createView() {
        baseDoubleRecycleView = new BaseDoubleRecycleView(activity) {
            @Override
            public void onLeftItemClick(BaseViewHolder holder, int lastPosition, int position, View v, Object o) {
                // Clears the previous area's flag and refreshes its row by notify; the clicked row
                // is updated directly through its view below instead.
                AreaBean lastBean = (AreaBean) getAdapterLeft().getItem(lastPosition);
                AreaBean Bean = (AreaBean) getAdapterLeft().getItem(position);
                if (lastBean != null) {
                    lastBean.setSelect(false);
                }
                if (Bean != null) {
                    Bean.setSelect(true);
                }
                getAdapterLeft().notifyItemChanged(lastPosition);

                AreaBean areaBean = (AreaBean) o;
                FilterCheckedTextView filterCheckedTextView = (FilterCheckedTextView) v;
                filterCheckedTextView.setChecked(areaBean.isSelect());
            }

            @Override
            public void onRightItemClick(BaseViewHolder holder, int position, View v, Object o, int clicks) {
                // Clicking the city that is already selected does nothing.
                CityBean cityBean = (CityBean) o;
                // 1 选中状态
                if (cityBean.isSelect()) {
                    return;
                }

                CityBean lastCityBean;
                // Scans the shown cities for a selected one, clears it and refreshes its row,
                // stopping at the first match.
                for (int i = 0; i < getAdapterRight().getItemCount(); i++) {
                    lastCityBean = (CityBean) getAdapterRight().getItem(i);
                    if (lastCityBean == null) {
                        continue;
                    }
                    if (lastCityBean.isSelect()) {
                        lastCityBean.setSelect(false);
                        getAdapterRight().notifyItemChanged(i);
                        break;
                    }
                }

                if (!cityBean.isSelect()) {
                    cityBean.setSelect(true);
                    // Besides marking the bean, the clicked view is disabled.
                    v.setEnabled(false);
                }

            }

            @Override
            public BaseMultTypeRvAdapter createAdapter() {
                return new MainMultTypeAdapter(AreaSelectPopupWindow.this.activity);
            }

            @Override
            public List<Object> loadRightData(int position, List<Object> data) {
                // The right pane is filled with the city list stored on the area at the clicked
                // position.
                AreaBean Bean = (AreaBean) data.get(position);
                return Bean.getCityBeanList();
            }


        };

        return baseDoubleRecycleView;
    }


}
