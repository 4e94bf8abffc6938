// Stand-in for AndroidPicker's County (cn.qqtheme.framework.entity.County), under the short name
// its callers use. Parsed from the area JSON (areaId, areaName).
package cn.qqtheme.framework.a;

public class c_2 {
    private String areaId;
    private String areaName;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
