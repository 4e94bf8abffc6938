/*
 * Lays out download folders as rows that all use one layout. When anything is still downloading,
 * position 0 is a summary row for those items, and each later position maps to a finished course
 * folder once that row's offset is removed. setContent replaces both parts and redraws everything.
 * Row taps go to one of two optional listeners: one for the summary row, and one for a course
 * folder, which receives the folder's parent id.
 */
package com.baijiayun.zhx.module_down.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.basic.utils.FileUtils;
import com.baijiayun.zhx.module_down.R;
import com.baijiayun.zhx.module_down.bean.VideoWrapperBean;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.realmbean.DownloadParent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：下载的视频文件夹，首行是正在下载（有时），其后每门课一行
 */
public class VideoDownloadAdapter extends RecyclerView.Adapter<VideoDownloadAdapter.ViewHolder> {

    public interface OnDownloadingFolderClickListener {
        void onDownloadingFolderClick();
    }

    public interface OnVideoFolderClickListener {
        void onVideoFolderClick(String folderId);
    }

    private final Context mContext;
    /**
     * Replaced by reference in setContent; whether it is empty decides if the summary row exists.
     */
    private List<DownloadItem> downloadingItems = new ArrayList<>();
    /**
     * Entries of the downloaded map, in the map's iteration order; each key is a course folder and
     * its value the files in it.
     */
    private final List<Map.Entry<DownloadParent, List<DownloadItem>>> folders = new ArrayList<>();
    private OnDownloadingFolderClickListener downloadingFolderClickListener;
    private OnVideoFolderClickListener videoFolderClickListener;

    public VideoDownloadAdapter(Context context) {
        mContext = context;
    }

    public void setContent(VideoWrapperBean bean) {
        downloadingItems = bean.getDownloadingItems();
        folders.clear();
        // Cleared first so the list holds only the latest bean's folders.
        folders.addAll(bean.getDownloadedItems().entrySet());
        notifyDataSetChanged();
    }

    private boolean hasDownloading() {
        return !downloadingItems.isEmpty();
    }

    @Override
    public int getItemCount() {
        // For example, 2 downloading items and 3 folders give 4 rows; with nothing downloading,
        // the same folders give 3.
        return folders.size() + (hasDownloading() ? 1 : 0);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.download_recycler_item_video_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (hasDownloading() && position == 0) {
            holder.nameTv.setText(R.string.download_downloading);
            holder.descTv.setText(mContext.getString(R.string.download_downloading_count, downloadingItems.size()));
            // The summary row's cover is the course cover of the first downloading item.
            GlideManager.getInstance().setCommonPhoto(holder.courseIv, mContext, downloadingItems.get(0).getParent().getCoverUrl());
            holder.itemView.setOnClickListener(v -> {
                if (downloadingFolderClickListener != null) {
                    downloadingFolderClickListener.onDownloadingFolderClick();
                }
            });
            return;
        }
        // Skips the summary row: with one present, position 2 maps to folder index 1; without it,
        // to folder index 2.
        Map.Entry<DownloadParent, List<DownloadItem>> folder = folders.get(position - (hasDownloading() ? 1 : 0));
        long size = 0;
        for (DownloadItem item : folder.getValue()) {
            // The folder size is the sum of its files' sizes, formatted and shown next to the file
            // count.
            size += item.getFileSize();
        }
        holder.nameTv.setText(folder.getKey().getName());
        holder.descTv.setText(mContext.getString(R.string.download_folder_desc_format, folder.getValue().size(), FileUtils.getFormatSize(size)));
        GlideManager.getInstance().setCommonPhoto(holder.courseIv, mContext, folder.getKey().getCoverUrl());
        holder.itemView.setOnClickListener(v -> {
            if (videoFolderClickListener != null) {
                // The folder's parent id is what the listener gets; with no listener set, the tap
                // does nothing.
                videoFolderClickListener.onVideoFolderClick(folder.getKey().getParentId());
            }
        });
    }

    public void setDownloadingFolderClickListener(OnDownloadingFolderClickListener listener) {
        downloadingFolderClickListener = listener;
    }

    public void setVideoFolderClickListener(OnVideoFolderClickListener listener) {
        videoFolderClickListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView courseIv;
        TextView nameTv;
        TextView descTv;

        ViewHolder(View itemView) {
            super(itemView);
            courseIv = itemView.findViewById(R.id.iv_course);
            nameTv = itemView.findViewById(R.id.tv_course_name);
            descTv = itemView.findViewById(R.id.tv_course_desc);
        }
    }
}
