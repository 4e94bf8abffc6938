// Stand-in for AndroidPicker's City (cn.qqtheme.framework.entity.City). Parsed from the area JSON
// (areaId, areaName, counties).
package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

public class City {
    private String areaId;
    private String areaName;
    private List<County> counties = new ArrayList<>();

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<County> getCounties() {
        return counties;
    }
}
