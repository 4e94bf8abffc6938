/*
 * Binds a two-level chapter list, with ChapterWrapper parents as title rows and
 * CourseChapterItemInfo children as lesson rows. A parent row shows an arrow and a text colour
 * that follow its expanded state. A child row picks its type label and time visibility from
 * course_type and, for type 1 lessons, from play_type, then sets the download icon from
 * is_download. Download taps reach the listener given to setOnDownloadClickListener. That listener
 * is captured as each child holder is created, so it has to be set before holders are built.
 */
package com.baijiayun.zhx.module_course.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.ExpandableRecyclerAdapter;
import com.baijiayun.basic.adapter.recyclerview.ParentViewHolder;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.bean.CourseChapterInfo;
import com.baijiayun.zhx.module_course.bean.CourseChapterItemInfo;
import com.baijiayun.zhx.module_course.view.LoadingDrawable;

import java.lang.ref.WeakReference;

public class CourseChapterAdapter extends ExpandableRecyclerAdapter<
        CourseChapterItemInfo, CourseChapterInfo.ChapterWrapper, CourseChapterAdapter.TitleViewHolder, CourseChapterAdapter.ChapterViewHolder> {

    public CourseChapterAdapter(Context context) {
        super(context);
    }

    public interface OnDownloadClickListener {
        void onDownloadClick(CourseChapterItemInfo chapterItemInfo);
    }

    /**
     * The field shares the interface's name. It is read only in createChildViewHolder, so holders
     * built while it is null keep null and ignore download taps.
     */
    private OnDownloadClickListener OnDownloadClickListener;

    @Override
    public TitleViewHolder createParentViewHolder() {
        // The layout is inflated with no parent, so its root layout params are dropped;
        // ChapterViewHolder sets its own params to make up for this.
        return new CourseChapterAdapter.TitleViewHolder(mInflater.inflate(R.layout.course_recycler_item_chapter_title, null), mContext);
    }

    @Override
    public ChapterViewHolder createChildViewHolder() {
        return new CourseChapterAdapter.ChapterViewHolder(mInflater.inflate(R.layout.course_recycler_item_chapter, null), mContext, OnDownloadClickListener);
    }

    @Override
    public void onBindParentViewHolder(CourseChapterInfo.ChapterWrapper parent, CourseChapterAdapter.TitleViewHolder holder, boolean isExpand) {
        // Applied on every bind so that a recycled title row takes the arrow and colour of the
        // parent it now shows.
        holder.onExpansionToggled(isExpand);
        holder.titleTv.setText(parent.getTitle());
    }

    @Override
    public void onBindChildViewHolder(CourseChapterItemInfo item, CourseChapterAdapter.ChapterViewHolder holder) {
        // Reset to visible on each bind because holders are recycled. For course_type values other
        // than 1, 5 and 8, timeTv and typeTv are not touched here.
        holder.downloadIv.setVisibility(View.VISIBLE);
        switch (item.getCourse_type()) {
            case 5:
                holder.timeTv.setVisibility(View.GONE);
                holder.typeTv.setEnabled(true);
                holder.typeTv.setText(R.string.course_video);
                break;
            case 8:
                holder.timeTv.setVisibility(View.GONE);
                holder.typeTv.setEnabled(true);
                holder.typeTv.setText(R.string.course_audio);
                break;
            case 1:
                // scheduled lesson: show time range and play state
                holder.timeTv.setVisibility(View.VISIBLE);
                // The start and end values are joined with "~", so "10:00" and "11:00" show as
                // "10:00~11:00".
                holder.timeTv.setText(item.getStart_play() + "~" + item.getEnd_play());
                // play_type 1 is not started, 2 is in progress, 3 is stopped and 4 is replay.
                // Disabling typeTv for 3 and 4 switches its colour through the selector set in
                // ChapterViewHolder.
                switch (item.getPlay_type()) {
                    case 1:
                        holder.typeTv.setEnabled(true);
                        holder.typeTv.setText(R.string.course_play_not_start);
                        holder.downloadIv.setVisibility(View.GONE);
                        break;
                    case 2:
                        holder.typeTv.setEnabled(true);
                        holder.typeTv.setText(R.string.course_play_processing);
                        holder.downloadIv.setVisibility(View.GONE);
                        break;
                    case 3:
                        holder.typeTv.setEnabled(false);
                        holder.typeTv.setText(R.string.course_play_stop);
                        holder.downloadIv.setVisibility(View.GONE);
                        break;
                    case 4:
                        holder.typeTv.setEnabled(false);
                        holder.typeTv.setText(R.string.course_play_replay);
                        // A replay row shows the download icon only when is_playback and
                        // is_download are both 1; otherwise it is hidden.
                        if (item.getIs_playback() == 1 && item.getIs_download() == 1) {
                            holder.downloadIv.setVisibility(View.VISIBLE);
                        } else {
                            holder.downloadIv.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
                break;
        }
        // Runs for every course type. If is_download is 0, the done icon is shown and the view is
        // not clickable. If it is 1, the download icon is shown and the view is clickable. Any
        // other value shows a LoadingDrawable and the view is not clickable. Type 1 rows whose
        // play_type hid the icon above stay hidden.
        if (item.getIs_download() == 0) {
            holder.downloadIv.setClickable(false);
            holder.downloadIv.setImageResource(R.drawable.common_download_ok);
        } else if (item.getIs_download() == 1) {
            holder.downloadIv.setClickable(true);
            holder.downloadIv.setImageResource(R.drawable.common_download);
        } else {
            holder.downloadIv.setClickable(false);
            holder.downloadIv.setImageDrawable(new LoadingDrawable(mContext));
        }
        holder.titleTv.setText(item.getPeriodsTitle());

    }

    public static class TitleViewHolder extends ParentViewHolder {

        TextView titleTv;
        ImageView toggleIv;
        /**
         * Held weakly so the holder does not keep the context alive; if it has been collected, the
         * colour change is skipped but the arrow still updates.
         */
        private final WeakReference<Context> mContext;

        public TitleViewHolder(View itemView, Context context) {
            super(itemView);
            itemView.setOnClickListener(this);
            mContext = new WeakReference<>(context);
            titleTv = itemView.findViewById(R.id.tv_title);
            toggleIv = itemView.findViewById(R.id.iv_toggle);
        }

        @Override
        public void onExpansionToggled(boolean expanded) {
            // Expanded gives the up arrow and the content text colour; collapsed gives the down
            // arrow and the title text colour.
            toggleIv.setImageResource(expanded ? R.drawable.common_arrow_up : R.drawable.common_arrow_down);
            Context context = mContext.get();
            if (context != null) {
                titleTv.setTextColor(
                        ContextCompat.getColor(context, expanded ? R.color.main_text_color_content : R.color.main_text_color_title)
                );
            }
        }
    }

    /**
     * Not static, so the click handler can call the adapter's getListItem.
     */
    public class ChapterViewHolder extends RecyclerView.ViewHolder {

        TextView titleTv, timeTv, typeTv;
        ImageView downloadIv;

        public ChapterViewHolder(View itemView, Context context, OnDownloadClickListener listener) {
            super(itemView);
            // Set by hand because the row was inflated without a parent, which makes the row fill
            // the width and wrap its height.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            titleTv = itemView.findViewById(R.id.tv_title);
            timeTv = itemView.findViewById(R.id.tv_time);
            typeTv = itemView.findViewById(R.id.tv_type);
            downloadIv = itemView.findViewById(R.id.iv_download);
            // A colour state list, so the setEnabled calls in onBindChildViewHolder change
            // typeTv's colour.
            typeTv.setTextColor(ContextCompat.getColorStateList(context, R.color.course_chapter_bg_selector));
            downloadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int adapterPosition = getAdapterPosition();
                        // Only positions above 0 are passed on, so NO_POSITION (-1) and position 0
                        // are skipped. getListItem maps the flat position to an entry, which is
                        // cast to the child type.
                        if (adapterPosition > 0) {
                            listener.onDownloadClick((CourseChapterItemInfo) getListItem(adapterPosition));
                        }
                    }
                }
            });
        }
    }

    public void setOnDownloadClickListener(CourseChapterAdapter.OnDownloadClickListener onDownloadClickListener) {
        OnDownloadClickListener = onDownloadClickListener;
    }
}
