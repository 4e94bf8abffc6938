/*
 * Lists DownloadItems wrapped in CheckableWrapper, so each row carries a checked flag for
 * multi-select deletion. addRawList keeps only items with download status 1 and wraps them
 * unchecked, and the listener field appends a wrapped item whenever its onStart fires.
 * setInEditMode shows or hides the checkbox column and resets all checks. The checkbox listener,
 * changePositionSelection and selectedAllVideo write the flag on the wrapper, while
 * getSelectedItems and removeAllSelected read it back. Long presses are forwarded with the row
 * position and wrapper to an optional listener.
 */
package com.baijiayun.zhx.module_down.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.FileUtils;
import com.baijiayun.zhx.module_down.R;
import com.baijiayun.zhx.module_down.bean.CheckableWrapper;
import com.nj.baijiayun.downloader.listener.DownloadListener;
import com.nj.baijiayun.downloader.listener.DownloadListenerAdapter;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 功能：下载完成的列表
 */
public class VideoListAdapter extends CommonRecyclerAdapter<CheckableWrapper<DownloadItem>, VideoListAdapter.ViewHolder> {

    private boolean isInEdit;
    private OnItemLongClickListener<CheckableWrapper<DownloadItem>> onLongClickListener;
    /**
     * On each onStart callback, a new unchecked wrapper is appended to the end of the list that
     * getItems returns.
     */
    private DownloadListener listener = new DownloadListenerAdapter() {
        @Override
        public void onStart(DownloadItem downloadItem) {
            getItems().add(wrapperVideoItem(downloadItem));
            notifyItemChanged(getItemCount());
        }
    };


    public VideoListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.download_recycler_item_video_item, null), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The ViewHolder constructor stores the holder as the checkbox tag, so this one
                // listener can find the row that fired. A negative position, such as NO_POSITION
                // (-1), is ignored so that no item's flag is written.
                int position = ((ViewHolder) buttonView.getTag()).getAdapterPosition();
                if (position >= 0) {
                    getItem(position).setChecked(isChecked);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The position is read when the press happens rather than captured at creation,
                // because a holder is rebound to different items.
                int position = holder.getAdapterPosition();
                if (position >= 0 && onLongClickListener != null) {
                    return onLongClickListener.onLongClick(position, v, getItem(position));
                }
                // With no listener, or with no valid position, the press is still reported as
                // consumed.
                return true;
            }
        });
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, CheckableWrapper<DownloadItem> wrapper, int position) {
        if (isInEdit) {
            holder.deleteCb.setVisibility(View.VISIBLE);
            // When this changes the box's state it fires the shared checked-change listener, which
            // writes the value to the wrapper at the holder's adapter position.
            holder.deleteCb.setChecked(wrapper.isChecked());
        } else {
            holder.deleteCb.setVisibility(View.GONE);
        }
        DownloadItem downloadItem = wrapper.getItem();
        holder.courseNameTv.setText(downloadItem.getFileName());
        GlideManager.getInstance().setCommonPhoto(holder.courseIv, mContext, downloadItem.getParent().getCoverUrl());
        // The description line combines the start time, formatted by FormatUtils.format, with the
        // total file size.
        holder.courseDescTv.setText(mContext.getString(R.string.download_video_desc_format, FormatUtils.format(downloadItem.getStartTime()), FileUtils.getFormatSize(downloadItem.getFileSize())));
    }

    public void setInEditMode(boolean inEditMode) {
        isInEdit = inEditMode;
        // Checks are cleared both on entering and on leaving edit mode, so each session starts
        // with nothing selected. notifyDataSetChanged then rebinds every row so that each checkbox
        // is shown or hidden.
        clearEditInfo();
        notifyDataSetChanged();
    }

    private void clearEditInfo() {
        for (CheckableWrapper<DownloadItem> wrapper : getItems()) {
            wrapper.setChecked(false);
        }
    }

    public void addRawList(List<DownloadItem> itemList, boolean dropExist) {
        List<CheckableWrapper<DownloadItem>> wrapperList = new ArrayList<>();
        for (DownloadItem item : itemList) {
            // Items with any other status are dropped before addAll, and dropExist is passed
            // through unchanged.
            if (item.getDownloadStatus() == 1)
                wrapperList.add(wrapperVideoItem(item));
        }
        addAll(wrapperList, dropExist);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox deleteCb;
        ImageView courseIv;
        TextView courseNameTv;
        TextView courseDescTv;

        public ViewHolder(View itemView, CompoundButton.OnCheckedChangeListener listener) {
            super(itemView);
            deleteCb = itemView.findViewById(R.id.cb_delete);
            courseIv = itemView.findViewById(R.id.iv_course);
            courseNameTv = itemView.findViewById(R.id.tv_course_name);
            courseDescTv = itemView.findViewById(R.id.tv_course_desc);
            // The tag lets the shared checked-change listener map this checkbox back to its
            // holder.
            deleteCb.setTag(this);
            deleteCb.setOnCheckedChangeListener(listener);
        }
    }

    public boolean isInEdit() {
        return isInEdit;
    }

    @NonNull
    private <T> CheckableWrapper<T> wrapperVideoItem(T item) {
        CheckableWrapper<T> wrapper = new CheckableWrapper<>();
        wrapper.setChecked(false);
        wrapper.setItem(item);
        return wrapper;
    }

    public List<DownloadItem> getSelectedItems() {
        List<DownloadItem> downloadItems = new ArrayList<>();
        for (CheckableWrapper<DownloadItem> item : getItems()) {
            if (item.isChecked()) {
                downloadItems.add(item.getItem());
            }
        }
        return downloadItems;
    }

    public boolean removeAllSelected() {
        // Iterator.remove removes entries from the list that getItems returns without a
        // ConcurrentModificationException during the loop.
        for (Iterator<CheckableWrapper<DownloadItem>> iterator = getItems().iterator(); iterator.hasNext(); ) {
            CheckableWrapper<DownloadItem> wrapper = iterator.next();
            if (wrapper.isChecked()) {
                iterator.remove();
            }
        }
        notifyDataSetChanged();
        // Reports whether nothing is left. For example, with 3 items all checked the list becomes
        // empty and the method returns true.
        return getItems().isEmpty();
    }

    public void selectedAllVideo() {
        for (CheckableWrapper<DownloadItem> item : getItems()) {
            item.setChecked(true);
        }
        notifyDataSetChanged();
    }

    public void changePositionSelection(int position) {
        CheckableWrapper<DownloadItem> item = getItem(position);
        // Flips the flag, so checked becomes unchecked and unchecked becomes checked, then redraws
        // only that row.
        item.setChecked(!item.isChecked());
        notifyItemChanged(position);
    }

    /**
     * The boolean returned becomes the row's onLongClick result, so returning true consumes the
     * press.
     */
    public interface OnItemLongClickListener<I> {
        boolean onLongClick(int position, View view, I item);
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<CheckableWrapper<DownloadItem>> onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }
}
