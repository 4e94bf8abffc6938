/*
 * A ListView adapter whose rows are year groups. Each row shows a year and a nested MyListView of
 * that year's courses, filled by CourseItemContentAdapter. The row view and its holder are reused
 * through the view tag. Tapping a course in a nested list opens CourseInfoActivity with that
 * course's id.
 */
package com.baijiayun.zhx.module_course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baijiayun.basic.utils.ToActivityUtil;
import com.baijiayun.basic.widget.MyListView;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.activity.CourseInfoActivity;
import com.baijiayun.zhx.module_course.bean.CourseItemListBean;
import com.baijiayun.zhx.module_course.bean.CourseItemListData;

import java.util.List;

public class CourseItemAdapter extends BaseAdapter {
    private List<CourseItemListBean> courseItemListBeans;
    private Context mContext;

    public CourseItemAdapter(List<CourseItemListBean> courseItemListBeans, Context mContext) {
        this.courseItemListBeans = courseItemListBeans;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return courseItemListBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return courseItemListBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is used as the row id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final CourseItemListBean itemListBean= (CourseItemListBean) getItem(i);
        ViewHolder viewHolder=null;
        if(view==null){
            viewHolder=new ViewHolder();
               // The row is inflated with no parent; its holder is stored as the tag so that a
               // recycled row can skip the lookups.
               view=LayoutInflater.from(mContext).inflate(R.layout.course_item_adapter_courseitem_layout,null);
               viewHolder.courseListView=view.findViewById(R.id.courseitem_lv);
               viewHolder.yearTv=view.findViewById(R.id.courseitem_tv);
                view.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)view.getTag();
        }
        // A new inner adapter is made on every bind because a recycled row may have shown a
        // different year's courses.
        viewHolder.courseListView.setAdapter(new CourseItemContentAdapter(itemListBean.getCourseList(),mContext));
        viewHolder.yearTv.setText(itemListBean.getYear());
        // The listener is replaced on each bind. The tapped entry is read from the inner list and
        // cast to CourseItemListData.
        viewHolder.courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                CourseItemListData courseItemListData= (CourseItemListData) adapterView.getItemAtPosition(i);
                // The id is turned into a string, so id 7 is sent as course_id "7".
                ToActivityUtil.newInsance().toNextActivity(mContext, CourseInfoActivity.class,new String[]{
                        "course_id", courseItemListData.getId() + ""
                });
            }
        });
        return view;
    }
    class ViewHolder{
        TextView yearTv;
        MyListView courseListView;
    }
}
