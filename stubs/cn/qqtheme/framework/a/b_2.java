// Stand-in for AndroidPicker's City (cn.qqtheme.framework.entity.City), under the short name its
// callers use. Parsed from the area JSON (areaId, areaName, counties).
package cn.qqtheme.framework.a;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private String areaId;
    private String areaName;
    private List<c_2> counties = new ArrayList<>();

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<c_2> getCounties() {
        return counties;
    }
}
