/*
 * Shows the user's learned courses as rows with a cover, title, teacher, course-type label and a
 * circular progress ring. Each MyLearnItemBean is bound directly in onBindViewHolder, and the ring
 * reports how many chapters have been studied out of the course's chapter total, except for course
 * type 4, where the ring is hidden.
 */
package com.baijiayun.zhx.module_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.widget.CircleProgressView;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.MyLearnItemBean;
import com.nj.baijiayun.module_common.api2.ClassTypeNames;

public class MyLearnRecordAdapter extends CommonRecyclerAdapter<MyLearnItemBean, MyLearnRecordAdapter.MyLearnRecordViewHolder> {

    private int mType;

    public MyLearnRecordAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected MyLearnRecordViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new MyLearnRecordViewHolder(mInflater.inflate(R.layout.main_item_list_my_learn_record, null));
    }

    @Override
    protected void onBindViewHolder(MyLearnRecordViewHolder holder, MyLearnItemBean bean, int position) {
        holder.recordTitleTxt.setText(bean.getTitle());
        GlideManager.getInstance().setCommonPhoto(holder.courseIv, mContext, bean.getCourse_cover());
        // The teacher name is passed into a shared prefix string resource, and ClassTypeNames
        // turns the numeric course type into its display label.
        holder.recordTeacherTxt.setText(mContext.getString(R.string.common_teacher_pre, bean.getTeacher_name()));
        holder.courseTypeTxt.setText(ClassTypeNames.typeName(bean.getCourse_type()));
        // Visibility is set in both branches because holders are recycled: a row reused after
        // showing a type 4 course would otherwise keep the ring hidden.
        if (bean.getCourse_type() == 4) {
            holder.downloadCircleProgressView.setVisibility(View.GONE);
        } else {
            holder.downloadCircleProgressView.setVisibility(View.VISIBLE);
            // Progress is a whole percentage: multiplying by 100f forces float division before the
            // cast truncates, so 5 of 12 chapters gives 500 / 12 = 41.67, shown as 41.
            holder.downloadCircleProgressView.setProgress((int) (bean.getFor_chapter_count() * 100f / bean.getChapter_count()));
        }
    }


    public void setType(int type) {
        mType = type;
    }

    /**
     * Caches the row's views once per inflated item so that each rebind reuses them instead of
     * searching the view tree again.
     */
    public static class MyLearnRecordViewHolder extends RecyclerView.ViewHolder {

        ImageView courseIv;
        CircleProgressView downloadCircleProgressView;
        TextView recordTitleTxt, recordTeacherTxt, recordLearnTimeTxt, courseTypeTxt;

        public MyLearnRecordViewHolder(View itemView) {
            super(itemView);
            courseIv = (ImageView) itemView.findViewById(R.id.iv_course);
            downloadCircleProgressView = (CircleProgressView) itemView.findViewById(R.id.download_circleprogressview);
            recordTitleTxt = (TextView) itemView.findViewById(R.id.record_title_txt);
            recordTeacherTxt = (TextView) itemView.findViewById(R.id.record_theacher_txt);
            recordLearnTimeTxt = (TextView) itemView.findViewById(R.id.record_learn_time_txt);
            courseTypeTxt = (TextView) itemView.findViewById(R.id.tv_course_type);
        }
    }
}
