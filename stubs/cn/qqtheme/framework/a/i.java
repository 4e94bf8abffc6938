// Stand-in for AndroidPicker's Province (cn.qqtheme.framework.entity.Province), under the short
// name its callers use. Parsed from the area JSON (areaId, areaName, cities).
package cn.qqtheme.framework.a;

import java.util.ArrayList;
import java.util.List;

public class i {
    private String areaId;
    private String areaName;
    private List<b_2> cities = new ArrayList<>();

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<b_2> getCities() {
        return cities;
    }
}
