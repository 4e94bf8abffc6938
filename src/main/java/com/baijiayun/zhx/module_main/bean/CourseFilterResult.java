package com.baijiayun.zhx.module_main.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Course list filter: classify, price type and list type, as the request params of the course list.
 */
public class CourseFilterResult {

    private int classifyId;
    private int freeType;
    private int type;

    /**
     * All classifies and prices of the given list type.
     */
    public static CourseFilterResult defaultResult(int type) {
        CourseFilterResult result = new CourseFilterResult();
        result.type = type;
        return result;
    }

    /**
     * A new mutable map on each call.
     */
    public Map<String, String> getParamsMap() {
        Map<String, String> params = new HashMap<>();
        params.put("classify_id", String.valueOf(classifyId));
        params.put("free_type", String.valueOf(freeType));
        params.put("type", String.valueOf(type));
        return params;
    }
}
