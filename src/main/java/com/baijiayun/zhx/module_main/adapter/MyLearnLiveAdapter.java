/*
 * Binds live-course rows for the learning list: a status prefix and date range, a course type
 * label, the title and book name, and an action button. The button's text, background and enabled
 * state follow the play type and the playback flag. Taps on the button go to a listener set by the
 * owner, along with the row's bean.
 */
package com.baijiayun.zhx.module_main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.utils.TimeUtils;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.LiveCourseBean;

public class MyLearnLiveAdapter extends CommonRecyclerAdapter<LiveCourseBean.ListBean, MyLearnLiveAdapter.MyLearnViewHolder> {
    /**
     * Must be set before any button tap, because the click handler calls it without a null check.
     */
    private OnButtonClickListener onButtonClickListener;
    public MyLearnLiveAdapter(Context context) {
        super(context);
    }

    @Override
    protected MyLearnViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return new MyLearnViewHolder(mInflater.inflate(R.layout.main_item_list_my_learn_live, null));
    }

    @Override
    protected void onBindViewHolder(MyLearnViewHolder holder, LiveCourseBean.ListBean bean, int position) {
        // 直播状态 play_type(1=未开始 2=直播中 3、4=已结束)
        int play_type = bean.getPlay_type();
        // 课程类型
        int course_type = bean.getCourse_type();
        // Stays empty for play types outside 1 to 4, so the date line then starts with a space,
        // and those types leave the button's text, background and enabled state untouched.
        String status = "";
        switch (play_type) {
            case 1:
                status = "[未开始]";
                holder.data_txt.setTextColor(ContextCompat.getColor(mContext,R.color.main_text_color_content));
                holder.play_status.setText("尚未开始");
                holder.play_status.setBackgroundResource(R.drawable.main_live_enter_shape_unable);
                holder.play_status.setEnabled(false);
                break;
            case 2:
                status = "[直播中]";
                holder.data_txt.setTextColor(ContextCompat.getColor(mContext,R.color.main_bg));
                holder.play_status.setText("进入教室");
                holder.play_status.setBackgroundResource(R.drawable.main_live_enter_shape_enable);
                holder.play_status.setEnabled(true);
                break;
            case 3:
            case 4:
                status = "[已结束]";
                holder.data_txt.setTextColor(ContextCompat.getColor(mContext,R.color.main_text_color_content));
                // An ended course offers playback only when is_playback is 1; otherwise the button
                // is disabled and shows the no-playback label.
                if (bean.getIs_playback() == 1) {
                    holder.play_status.setText("观看回放");
                    holder.play_status.setBackgroundResource(R.drawable.main_live_enter_shape_enable);
                    holder.play_status.setEnabled(true);
                } else {
                    holder.play_status.setText("暂无回放");
                    holder.play_status.setBackgroundResource(R.drawable.main_live_enter_shape_unable);
                    holder.play_status.setEnabled(false);
                }
                break;
        }

        // A new listener is set on each bind, so a tap reports the bean of the row currently
        // shown.
        holder.play_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButtonClickListener.onClickListener(bean);
            }
        });

        // Types not listed leave the label as it was set by whichever row last used this holder.
        switch (course_type){
            // 1=直播课，4=公开课，5=录播课，7=面授课，8=音频课，9=系统课
            case 1:
                holder.course_type.setText("直播课");
                break;
            case 4:
                holder.course_type.setText("公开课");
                break;
            case 5:
                holder.course_type.setText("录播课");
                break;
            case 7:
                holder.course_type.setText("面授课");
                break;
            case 8:
                holder.course_type.setText("音频课");
                break;
            case 9:
                holder.course_type.setText("系统课");
                break;
        }


        // Built first using the getTime form for both ends, and used only when start and end fall
        // on the same date.
        String dateTimeCommon = status + " " + mContext.getString(R.string.common_date_period, TimeUtils.getTime(bean.getStart_play()), TimeUtils.getTime(bean.getEnd_play()));
        // Both timestamps are converted with getChinaDateTimeWithDate and compared; if the dates
        // differ, both ends are shown with getChinaDateTime instead.
        if (TimeUtils.sameDate(TimeUtils.getChinaDateTimeWithDate(bean.getStart_play()), TimeUtils.getChinaDateTimeWithDate(bean.getEnd_play()))) {
            holder.data_txt.setText(dateTimeCommon);
        } else {
            String dateTimeNormal = status + " " + mContext.getString(R.string.common_date_period, TimeUtils.getChinaDateTime(bean.getStart_play()), TimeUtils.getChinaDateTime(bean.getEnd_play()));
            holder.data_txt.setText(dateTimeNormal);
        }

        holder.course_name.setText(bean.getTitle());
        // Wraps the book name in 《》 title marks; a null name prints as "null" inside them.
        holder.book_name.setText("《" + bean.getName() + "》");
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    public interface OnButtonClickListener {
        void onClickListener(LiveCourseBean.ListBean item);
    }

    public static class MyLearnViewHolder extends RecyclerView.ViewHolder {
        TextView data_txt, course_name, book_name, play_status, course_type;

        public MyLearnViewHolder(View itemView) {
            super(itemView);
            data_txt = itemView.findViewById(R.id.data_txt);
            course_name = itemView.findViewById(R.id.course_name);
            book_name = itemView.findViewById(R.id.book_name);
            play_status = itemView.findViewById(R.id.play_status);
            course_type = itemView.findViewById(R.id.course_type_txt);
        }
    }
}
