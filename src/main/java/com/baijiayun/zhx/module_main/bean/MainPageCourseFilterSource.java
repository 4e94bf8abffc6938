/*
 * Builds the filter data for a course list from a CourseOptBean. The classify list is passed
 * through unchanged. The filter list gets a course-type group and a price group, built as
 * CustomAttributes, followed by the caller's subject entries. initWithoutCourseType leaves out the
 * type group. Both factories map each option through changeToAbstractAttributes.
 */
package com.baijiayun.zhx.module_main.bean;

import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.bean.BaseAttributes;
import com.nj.baijiayun.module_common.bean.CustomAttributes;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MainPageCourseFilterSource {
    /**
     * Declared with a wildcard so callers can pass a list of any BaseAttributes subtype.
     */
    private List<? extends BaseAttributes> classify;
    private List<BaseAttributes> filter;

    public List<BaseAttributes> getClassify() {
        // This is an unchecked cast; it returns the very list passed to setClassify, viewed as
        // List<BaseAttributes>.
        return (List<BaseAttributes>) classify;
    }

    public void setClassify(List<? extends BaseAttributes> classify) {
        this.classify = classify;
    }

    public List<BaseAttributes> getFilter() {
        return filter;
    }

    public void setFilter(List<BaseAttributes> filter) {
        this.filter = filter;
    }

    public static MainPageCourseFilterSource initWithSource(
            List<? extends BaseAttributes> classified,
            CourseOptBean filterSource, List<CustomAttributes> originSubjectList, boolean isGroupType) {
        MainPageCourseFilterSource source = new MainPageCourseFilterSource();
        source.setClassify(classified);
        List<BaseAttributes> filters = new ArrayList<>();
        // When isGroupType is set, course types other than 1 and 4 are removed through the list
        // returned by getCourseTypeList. For example, types [1, 2, 3, 4] become [1, 4] before the
        // type group is built.
        if (isGroupType) {
            //只保留课程类型 1 和 4
            Iterator<CourseOptBean.CourseTypeListBean> iterator = filterSource.getCourseTypeList().iterator();
            while (iterator.hasNext()) {
                CourseOptBean.CourseTypeListBean courseTypeListBean = iterator.next();
                if (courseTypeListBean.getCourse_type() != 1 && courseTypeListBean.getCourse_type() != 4) {
                    iterator.remove();
                }
            }
        }
        List<CustomAttributes> typeAttrs = changeToAbstractAttributes(filterSource.getCourseTypeList(), new Function<CourseOptBean.CourseTypeListBean, CustomAttributes>() {
            @Override
            public CustomAttributes apply(CourseOptBean.CourseTypeListBean courseTypeListBean) throws Exception {
                return new CustomAttributes(courseTypeListBean.getName(), courseTypeListBean.getCourse_type());
            }
        });
        // The type group, labelled "类别" (category), goes first, so the price group and the
        // subjects come after it.
        filters.add(new CustomAttributes("类别", typeAttrs));
        List<CustomAttributes> priceAttrs = changeToAbstractAttributes(filterSource.getFreeTypeList(), new Function<CourseOptBean.FreeTypeListBean, CustomAttributes>() {
            @Override
            public CustomAttributes apply(CourseOptBean.FreeTypeListBean freeTypeListBean) throws Exception {
                return new CustomAttributes(freeTypeListBean.getName(), freeTypeListBean.getFree_type());
            }
        });
        filters.add(new CustomAttributes("价格", priceAttrs));
        // setFilter keeps this same list object, so the subject entries added on the next line
        // still show up in getFilter.
        source.setFilter(filters);
        // The final order is type group, price group, then subjects. ArrayList.addAll throws
        // NullPointerException if originSubjectList is null.
        filters.addAll(originSubjectList);
        return source;
    }

    /**
     * Same as initWithSource, but without the type group and without filtering the course types.
     * The filters are the price group followed by the subject entries.
     */
    public static MainPageCourseFilterSource initWithoutCourseType(
            List<? extends BaseAttributes> classified,
            CourseOptBean filterSource, List<CustomAttributes> originSubjectList) {
        MainPageCourseFilterSource source = new MainPageCourseFilterSource();
        source.setClassify(classified);
        List<BaseAttributes> filters = new ArrayList<>();
        List<CustomAttributes> priceAttrs = changeToAbstractAttributes(filterSource.getFreeTypeList(), new Function<CourseOptBean.FreeTypeListBean, CustomAttributes>() {
            @Override
            public CustomAttributes apply(CourseOptBean.FreeTypeListBean freeTypeListBean) throws Exception {
                return new CustomAttributes(freeTypeListBean.getName(), freeTypeListBean.getFree_type());
            }
        });
        filters.add(new CustomAttributes("价格", priceAttrs));
        source.setFilter(filters);
        filters.addAll(originSubjectList);
        return source;
    }


    /**
     * Applies changeFun to each element in order. An element whose conversion throws is logged and
     * skipped, so the result can be shorter than the input. An empty input gives an empty list,
     * and a null input throws at the loop.
     */
    public static <T> List<CustomAttributes> changeToAbstractAttributes(List<T> originFiler, Function<T, CustomAttributes> changeFun) {
        ArrayList<CustomAttributes> classified = new ArrayList<>();
        for (T t : originFiler) {
            try {
                classified.add(changeFun.apply(t));
            } catch (Exception e) {
                AppLogger.e("the originFilter can not be change to " + BaseAttributes.class.getCanonicalName());
            }
        }
        return classified;
    }
}
