/*
 * Drives an ExpandableListView course outline in which each group is a chapter (ListBean) and each
 * child is a lesson (ChildBean). Group rows show the chapter title and an up or down arrow that
 * follows the expansion state. Child rows show the lesson title, a free tag, a status label chosen
 * by course type and play type, an optional start~end range and a download icon. The ids list
 * marks lessons whose icon shows as finished and whose taps are ignored. Any other tap needs a
 * logged-in user and is then handed to the VideoStatusCall given through setmCall.
 */
package com.baijiayun.zhx.module_course.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.bean.CourseInfoBean;
import com.baijiayun.zhx.module_course.call.VideoStatusCall;
import com.nj.baijiayun.module_common.helper.UserManager;

import java.util.ArrayList;
import java.util.List;

public class OutLineAdapter extends BaseExpandableListAdapter {
    private List<CourseInfoBean.ListBean> lists;
    private Context mContext;
    /**
     * Video ids of lessons that count as downloaded. The list starts empty and setIds replaces it
     * as a whole.
     */
    private List<String> ids;
    private Handler handler;

    /**
     * May stay null, in which case a tap on the download icon does nothing after the login check.
     */
    private VideoStatusCall mCall;

    public void setmCall(VideoStatusCall mCall) {
        this.mCall = mCall;
    }

    public OutLineAdapter(List<CourseInfoBean.ListBean> lists, Context context) {
        this.lists = lists;
        mContext = context;
        ids = new ArrayList<>();
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public int getGroupCount() {
        return lists.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any exception, such as a null child list, is reported as zero children, so that group
        // expands to nothing.
        try {
            return lists.get(groupPosition).getChild().size();
        }catch (Exception e){
            return 0;
        }
    }

    @Override
    public CourseInfoBean.ListBean getGroup(int groupPosition) {
        return lists.get(groupPosition);
    }

    @Override
    public CourseInfoBean.ListBean.ChildBean getChild(int groupPosition, int childPosition) {
        return lists.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child's position within its group is returned, so the same id repeats across
        // groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = null;
        View _convertView = convertView;
        // As with the group rows, the layout is inflated and its views are cached only when there
        // is no recycled row.
        if(_convertView==null){
            viewHolder = new GroupViewHolder();
            _convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.course_outgroup_item, null);
            viewHolder.groupNameTxt = _convertView.findViewById(R.id.tv_group_name);
            viewHolder.arrowImg = _convertView.findViewById(R.id.arrow_img);
            _convertView.setTag(viewHolder);
        }else{
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        CourseInfoBean.ListBean mBean = getGroup(groupPosition);
        viewHolder.groupNameTxt.setText(mBean.getTitle());
        // The arrow is chosen on every bind because the same view is reused for expanded and
        // collapsed groups.
        viewHolder.arrowImg.setImageResource(
                isExpanded ? R.drawable.common_arrow_up : R.drawable.common_arrow_down);
        return _convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder h;
        if(convertView == null){
            h =new ChildViewHolder();
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.course_outchild_item, null);
            h.periodTitleTxt = convertView.findViewById(R.id.time);
            h.courseTimeTxt = convertView.findViewById(R.id.course_time);
            h.downloadImg = convertView.findViewById(R.id.downVideo);
            h.endTimeTxt = convertView.findViewById(R.id.end_time_tv);
            h.freeTxt = convertView.findViewById(R.id.tv_free);
            convertView.setTag(h);
        }else{
            h = (ChildViewHolder) convertView.getTag();
        }
        CourseInfoBean.ListBean.ChildBean childBean = getChild(groupPosition, childPosition);
        h.periodTitleTxt.setText(childBean.getPeriodsTitle());
        int playType = childBean.getPlay_type();
        // The icon is hidden first because rows are recycled, and the switch below only ever turns
        // it on.
        h.downloadImg.setVisibility(View.GONE); //默认全部隐藏
        h.freeTxt.setVisibility(childBean.getIs_free() == 1 ? View.VISIBLE : View.GONE);
        // Only course types 1, 8 and 5 set the status text. Other types, and live play types
        // outside 1 to 4, leave courseTimeTxt empty.
        h.courseTimeTxt.setText("");
        switch (childBean.getCourse_type()) {  //主课程类型
            case 1: // 直播课
                // For a live lesson (course type 1), the play type picks the label. Type 4 shows
                // the download icon only when is_playback and is_download are both 1.
                switch (childBean.getPlay_type()) {
                    case 1: // 未开始
                        h.courseTimeTxt.setText("[未开始]");
                        break;
                    case 2: // 直播中
                        h.courseTimeTxt.setText("[直播中]");
                        break;
                    case 3: // 暂无回放
                        h.courseTimeTxt.setText("[暂无回放]");
                        break;
                    case 4: // 回放
                        if (childBean.getIs_playback() == 1) {
                            // 是否有回放
                            if (childBean.getIs_download() == 1) {
                                // 是否可以下载
                                h.downloadImg.setVisibility(View.VISIBLE);
                            }
                        } else {
                            h.downloadImg.setVisibility(View.GONE);
                        }
                        h.courseTimeTxt.setText("[回放]");
                        break;
                }
                break;
            case 8: // 音频课
                // Audio (8) and recorded (5) lessons show the download icon whenever is_download
                // is 1; there is no playback check.
                if (childBean.getIs_download() == 1) {
                    // 是否可以下载
                    h.downloadImg.setVisibility(View.VISIBLE);
                }
                h.courseTimeTxt.setText("[音频]");
                break;
            case 5: // 录播课
                if (childBean.getIs_download() == 1) {
                    // 是否可以下载
                    h.downloadImg.setVisibility(View.VISIBLE);
                }
                h.courseTimeTxt.setText("[录播]");
                break;
        }
        // The icon image depends only on whether this video id is in ids, even when the icon
        // itself stays hidden.
        h.downloadImg.setImageResource(ids.contains(childBean.getVideo_id())?R.drawable.common_download_finish:R.drawable.common_download);
        // A new listener is set on every bind so that it holds this row's current childBean rather
        // than the lesson the recycled view showed before.
        h.downloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Lessons already in ids are treated as downloaded, so a tap does nothing.
                if (ids.contains(childBean.getVideo_id())) return;
                // Without a current user, the tap opens the login route with isAgainLogin set to
                // true, and the callback is not invoked.
                if (UserManager.getInstance().getCurrentUser()==null) {
                    ARouter.getInstance().build("/public/LoginActivity").withBoolean("isAgainLogin", true).navigation();
                    return;
                }
                if (mCall == null) return;
                mCall.getVideoCall(childBean);
            }
        });
        // Only lessons of type 1 show the range, for example a start of "10:00" and an end of
        // "11:00" appear as "10:00~11:00". INVISIBLE keeps the view's layout space, unlike GONE.
        if (childBean.getType() == 1) {
            h.endTimeTxt.setVisibility(View.VISIBLE);
            h.endTimeTxt.setText(childBean.getStart_play() + "~" + childBean.getEnd_play());
        } else {
            h.endTimeTxt.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }


    class GroupViewHolder{
        TextView groupNameTxt;

        ImageView arrowImg;
    }

    /**
     * Caches the child row's views so that getChildView does not search the layout again on reuse.
     */
    class ChildViewHolder{
        ImageView downloadImg;

        TextView periodTitleTxt,courseTimeTxt,endTimeTxt,freeTxt;

    }

    /**
     * Replaces the list reference. Rows already on screen keep their icon until they are bound
     * again.
     */
    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
