/*
 * Shows a list of CourseItemListData entries in a ListView-style widget, one row per entry, with
 * title, cover image and start-play date. getView inflates the row layout only when no recycled
 * row is handed in. It then caches the child views in a ContentViewHolder stored as the row's tag.
 * Every later call rebinds that holder from the entry at the given position.
 */
package com.baijiayun.zhx.module_course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.bean.CourseItemListData;
import com.baijiayun.zhx.module_course.utils.DateUtils;

import java.util.List;

public class CourseItemContentAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor, so getCount and getItem always read the list's
     * current size and contents.
     */
    private List<CourseItemListData> courseItemListData;
    private Context mContext;

    public CourseItemContentAdapter(List<CourseItemListData> courseItemListData,Context mContext) {
        this.courseItemListData = courseItemListData;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return courseItemListData.size();
    }

    @Override
    public Object getItem(int position) {
        return courseItemListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it is not tied to a particular entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder viewHolder;
        CourseItemListData k = (CourseItemListData) getItem(position);
        View _convertView = convertView;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // child views are looked up once.
        if(_convertView==null){
            viewHolder = new ContentViewHolder();
            _convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.course_item_adapter_courseritem_content_layout, null);
            viewHolder.titleTxt = _convertView.findViewById(R.id.content_tv);
            viewHolder.coverImg = _convertView.findViewById(R.id.courselist_img);
            viewHolder.watchProgressTxt = _convertView.findViewById(R.id.watchprogress);
            viewHolder.progressBar = _convertView.findViewById(R.id.progress);
            viewHolder.timeTxt = _convertView.findViewById(R.id.time_tv);
            _convertView.setTag(viewHolder);
        }else{
            // A recycled row already carries the holder that was attached as its tag when it was
            // first inflated.
            viewHolder = (ContentViewHolder) convertView.getTag();
        }
        // Every field is set on each call, because a recycled row still shows the previous entry's
        // values.
        viewHolder.titleTxt.setText(k.getTitle());
        GlideManager.getInstance().setCommonPhoto(viewHolder.coverImg, R.drawable.common_course_dufault,mContext,k.getCourse_cover(),true);
        viewHolder.watchProgressTxt.setText("观看进度12%");
        // The start-play value is formatted by DateUtils.timesTwo before display.
        viewHolder.timeTxt.setText(DateUtils.timesTwo(k.getStart_play_date()));
        viewHolder.progressBar.setProgress(12);
        return _convertView;
    }

    class ContentViewHolder{
        TextView titleTxt,watchProgressTxt,timeTxt;
        ImageView coverImg;
        ProgressBar progressBar;
    }
}
