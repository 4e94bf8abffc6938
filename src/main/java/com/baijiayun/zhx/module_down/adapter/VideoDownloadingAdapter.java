/*
 * Shows in-progress downloads as a list where each row has a DownloadItem's file name, its
 * parent's cover image, a status text, a progress bar and a current/total size line. setContent
 * hands the list to the base adapter's addAll. Binding sets the name and cover, then updateItem
 * fills the status, progress and size views from the item's current values. ViewHolder looks up
 * the five row views once per inflated row, so binding only sets values.
 */
package com.baijiayun.zhx.module_down.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.FileUtils;
import com.baijiayun.zhx.module_down.R;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.utils.FormatUtils;

import java.util.List;

/**
 * 功能：下载中adapter
 */
public class VideoDownloadingAdapter extends CommonRecyclerAdapter<DownloadItem, VideoDownloadingAdapter.ViewHolder> {

    public VideoDownloadingAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root view's layout attributes from the XML are
        // not applied to the row.
        return new ViewHolder(mInflater.inflate(R.layout.download_recycler_item_downloading_item, null));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, DownloadItem downloadItem, int position) {
        holder.courseNameTv.setText(downloadItem.getFileName());
        GlideManager.getInstance().setCommonPhoto(holder.courseIv, mContext, downloadItem.getParent().getCoverUrl());
        // Name and cover are set only here, while updateItem holds every field that changes as the
        // download runs.
        updateItem(holder, downloadItem);
    }

    /**
     * Only status codes 2, 3 and 4 set the status text, so any other code clears it. Progress and
     * the current and total size line are refreshed for every code.
     */
    private void updateItem(ViewHolder holder, DownloadItem downloadItem) {
        switch (downloadItem.getDownloadStatus()) {
            case 2:
                // The speed is cast to double for FormatUtils.format and the result is inserted
                // into download_speed_format.
                holder.downloadStatusTv.setText(mContext.getString(R.string.download_speed_format, FormatUtils.format((double) downloadItem.getDownloadSpeed())));
                break;
            case 3:
                holder.downloadStatusTv.setText(R.string.download_waiting);
                break;
            case 4:
                holder.downloadStatusTv.setText(R.string.download_pause);
                break;
            default:
                holder.downloadStatusTv.setText("");
                break;
        }
        holder.downloadPb.setProgress(downloadItem.getProgress());
        // Both byte counts go through FileUtils.getFormatSize, and they are inserted into
        // download_size_format with the current size first and the total second.
        holder.downloadSizeTv.setText(mContext.getString(R.string.download_size_format, FileUtils.getFormatSize(downloadItem.getCurrentSize()), FileUtils.getFormatSize(downloadItem.getFileSize())));
    }

    public void setContent(List<DownloadItem> courseList) {
        // Passes true as addAll's second argument, the same flag that VideoListAdapter passes
        // through under the name dropExist.
        addAll(courseList, true);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView courseIv;
        TextView courseNameTv;
        TextView downloadSizeTv;
        TextView downloadStatusTv;
        ProgressBar downloadPb;

        public ViewHolder(View itemView) {
            super(itemView);
            courseIv = itemView.findViewById(R.id.iv_course);
            courseNameTv = itemView.findViewById(R.id.tv_course_name);
            downloadSizeTv = itemView.findViewById(R.id.tv_download_size);
            downloadStatusTv = itemView.findViewById(R.id.tv_download_status);
            downloadPb = itemView.findViewById(R.id.pb_download);
        }
    }
}
