/*
 * Binds a list of teachers, one row per TeacherInfoBean, showing the name, a plain-text
 * description and the avatar. It uses the inflater and context fields inherited from
 * CommonRecyclerAdapter and implements its view-holder creation and three-argument bind hooks.
 */
package com.baijiayun.zhx.module_teacher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.zhx.module_teacher.R;
import com.baijiayun.zhx.module_teacher.bean.TeacherInfoBean;

public class TeacherListAdapter extends CommonRecyclerAdapter<TeacherInfoBean, TeacherListAdapter.ViewHolder> {
    public TeacherListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.teacher_list_item_teacher, null));
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, TeacherInfoBean itemData, int position) {
        holder.nameTv.setText(itemData.getName());
        // teacher_info is set here as raw text; the detail header parses the same field as HTML.
        holder.descTv.setText(itemData.getTeacher_info());
        GlideManager.getInstance().setCommonPhoto(holder.teacherIv, mContext, itemData.getAvatar());
    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets text and an
     * image.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView teacherIv;
        private TextView nameTv;
        private TextView descTv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            teacherIv = itemView.findViewById(R.id.iv_teacher);
            nameTv = itemView.findViewById(R.id.tv_name);
            descTv = itemView.findViewById(R.id.tv_desc);
        }
    }
}
