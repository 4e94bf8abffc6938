/*
 * Shows a teacher's profile as the first row of a list, followed by that teacher's courses. Every
 * row after position 0 is handed to a course adapter. setData stores the detail bean, puts a null
 * placeholder at index 0 of the course list and gives that list to the inner adapter, so positions
 * in both adapters line up. The header reads its name, avatar, HTML description and course count
 * from the stored bean, and addCourse appends later pages to both lists. setData must run before
 * binding, because binding position 0 reads the bean.
 */
package com.baijiayun.zhx.module_teacher.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.zhx.module_teacher.R;
import com.baijiayun.zhx.module_teacher.bean.TeacherDetailBean;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.filter.CourseCommonAdapter;

import java.util.List;

public class HeaderRecyclerAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Inner course adapter that creates and binds every non-header row. It is filled with the list
     * that holds the null header slot, so it is indexed by this adapter's own positions.
     */
    private CommonRecyclerAdapter itemAdapter;
    private TeacherDetailBean detailBean;
    private List<CommonCourseItemBean> itemBeanList;
    /**
     * A description with fewer lines than this hides its "see all" link; the header's pre-draw
     * check uses it.
     */
    public static final int MAX_LINES = 5;

    public HeaderRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        itemAdapter = new CourseCommonAdapter(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderViewHolder(mInflater.inflate(R.layout.teacher_list_item_teacher_header, null));
        }
        // Non-header rows arrive with viewType TYPE_ITEM (1), which is passed unchanged to the
        // course adapter.
        return itemAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            // detailBean is read without a null check, so setData must have run before this row is
            // bound.
            viewHolder.courseCountTv.setText(mContext.getString(R.string.teacher_course_count, detailBean.getTotalCount()));
            String s = Html.fromHtml(detailBean.getTeacher_info()).toString();
            // Html.fromHtml turns the HTML in teacher_info into styled text, so tags render
            // instead of showing as text.
            viewHolder.descTv.setText(Html.fromHtml(detailBean.getTeacher_info()));
            viewHolder.nameTv.setText(detailBean.getName());
            GlideManager.getInstance().setCommonPhoto(viewHolder.avatarIv, mContext, detailBean.getAvatar());
        } else {
            // The same position is passed on because the course adapter's list holds the null
            // header at index 0; position 1 is the first course.
            itemAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts the list returned by getTeacherCourses, and yields 0 before setData or when the
        // bean has no course list.
        return detailBean != null && detailBean.getTeacherCourses() != null ? detailBean.getTeacherCourses().size() : 0;
    }

    public void setData(TeacherDetailBean detailBean) {
        this.detailBean = detailBean;
        itemBeanList = detailBean.getTeacherCourses();
        // The null entry fills index 0 so course indices match adapter positions. The list must be
        // non-null and must allow add.
        itemBeanList.add(0, null);//头部
        itemAdapter.addAll(itemBeanList);
        notifyDataSetChanged();
    }

    public void addCourse(List<CommonCourseItemBean> lists) {
        // New rows are announced after the current count. For example, with a count of 6 and 10
        // new courses, positions 6 to 15 are inserted. setData must run first, because
        // itemBeanList is null until then.
        int lastSize = getItemCount();
        itemBeanList.addAll(lists);
        itemAdapter.addAll(lists);
        notifyItemRangeInserted(lastSize, lists.size());
    }

    public void setOnCourseClickListener(CommonRecyclerAdapter.OnItemClickListener<CommonCourseItemBean> onItemClickListener) {
        itemAdapter.setOnItemClickListener(onItemClickListener);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarIv;
        private TextView nameTv;
        private TextView descTv;
        private TextView courseCountTv;
        private TextView seeAllTv;
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarIv = itemView.findViewById(R.id.iv_teacher);
            nameTv = itemView.findViewById(R.id.tv_name);
            descTv = itemView.findViewById(R.id.tv_desc);
            courseCountTv = itemView.findViewById(R.id.tv_course_count);
            seeAllTv = itemView.findViewById(R.id.tv_see_all);

            // Checks the laid-out line count once, just before the first draw. With fewer than
            // MAX_LINES lines (for example 3 of 5) the "see all" link is hidden; with 5 or more it
            // stays. Returning false skips that one frame, and the listener removes itself so it
            // runs only once per holder.
            descTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (descTv.getLineCount() < MAX_LINES) {
                        seeAllTv.setVisibility(View.GONE);
                    }
                    descTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });

            seeAllTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Raises the line cap to 100 so the whole description shows, then hides the
                    // link.
                    descTv.setMaxLines(100);
                    seeAllTv.setVisibility(View.GONE);
                }
            });
        }
    }
}
