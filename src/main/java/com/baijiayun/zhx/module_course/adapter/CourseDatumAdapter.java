/*
 * Lists course material files, wrapping each DatumBean in a FileWrapperBean that holds the
 * download state: progress, downloading, finished and local path. addAllItems builds the wrappers
 * and asks FileDownloadManager for each path and whether the file is already on disk. The caller
 * then drives the state with beginDownload, downloadUpdate, downloadFinish and downloadError,
 * passing a position; each call changes that wrapper and redraws only that row. Taps on the
 * download icon and on the read label both go to one handler, which passes the position and
 * wrapper to downloadClickListener.
 */
package com.baijiayun.zhx.module_course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.basic.widget.CircleProgressView;
import com.baijiayun.zhx.module_course.R;
import com.baijiayun.zhx.module_course.bean.DatumBean;
import com.baijiayun.zhx.module_course.helper.CourseFileHelper;
import com.nj.baijiayun.module_common.helper.FileDownloadManager;

import java.util.ArrayList;
import java.util.List;

public class CourseDatumAdapter extends CommonRecyclerAdapter<CourseDatumAdapter.FileWrapperBean, CourseDatumAdapter.ViewHolder> {

    public interface OnDownloadClickListener {
        void onDownloadListener(int pos, FileWrapperBean fileBean);
    }

    private OnDownloadClickListener downloadClickListener;

    /**
     * False by default, so no row shows any download control until setShowDownload(true) is
     * called.
     */
    private boolean showDownload;

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(int pos, View view) {
            // The pos >= 0 check drops NO_POSITION (-1), which a holder reports when it is no
            // longer bound to a row.
            if (downloadClickListener != null && pos >= 0) {
                downloadClickListener.onDownloadListener(pos, getItem(pos));
            }
        }
    };

    public CourseDatumAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        // Every holder shares the single onClickListener above.
        return new ViewHolder(mInflater.inflate(R.layout.course_recycler_item_dutam_file, null), onClickListener);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, FileWrapperBean item, int position) {
        DatumBean datumBean = item.getFileBean();
        // All three views are hidden first because holders are recycled; only the branch below
        // turns them back on.
        holder.circleProgressView.setVisibility(View.GONE);
        holder.readTv.setVisibility(View.GONE);
        holder.downloadIv.setVisibility(View.GONE);
        holder.freeTv.setVisibility(datumBean.isFree() ? View.VISIBLE : View.GONE);
        // A finished file shows the done icon and the read label. A file that is downloading shows
        // the download icon plus a progress ring set to its progress. Any other file shows only
        // the download icon.
        if (datumBean.canDownload() && showDownload) {
            holder.downloadIv.setVisibility(View.VISIBLE);
            if (item.isDownloadFinish()) {
                holder.readTv.setVisibility(View.VISIBLE);
                holder.downloadIv.setImageResource(R.drawable.common_download_finish);
            } else {
                if (item.isDownloading()) {
                    holder.downloadIv.setImageResource(R.drawable.common_download);
                    holder.circleProgressView.setVisibility(View.VISIBLE);
                    holder.circleProgressView.setProgress(item.getProgress());
                } else {
                    holder.downloadIv.setImageResource(R.drawable.common_download);
                }
            }
        }
        holder.nameTv.setText(datumBean.getTitle());
        holder.typeIv.setImageResource(CourseFileHelper.getDrawable(datumBean.getGenre()));
        holder.sizeTv.setText(datumBean.getSizes());
    }

    /**
     * Both flags and the progress are cleared, so the row goes back to showing only the download
     * icon.
     */
    public void downloadError(int pos) {
        FileWrapperBean fileWrapperBean = getItem(pos);
        fileWrapperBean.setDownloadFinish(false);
        fileWrapperBean.setDownloading(false);
        fileWrapperBean.setProgress(0);
        notifyItemChanged(pos);
    }

    public void beginDownload(int pos) {
        FileWrapperBean fileWrapperBean = getItem(pos);
        // The progress is left as it was, so the ring starts at whatever value the wrapper already
        // holds, 0 for a new wrapper.
        fileWrapperBean.setDownloading(true);
        notifyItemChanged(pos);
    }

    public void downloadUpdate(int progress, int pos) {
        FileWrapperBean fileWrapperBean = getItem(pos);
        // The downloading flag is set here too, so a progress update still shows the ring even if
        // beginDownload was not called.
        fileWrapperBean.setDownloading(true);
        fileWrapperBean.setProgress(progress);
        notifyItemChanged(pos);
    }

    public void downloadFinish(int pos) {
        FileWrapperBean fileWrapperBean = getItem(pos);
        // The progress is not reset; the ring hides anyway because isDownloading is now false.
        fileWrapperBean.setDownloadFinish(true);
        fileWrapperBean.setDownloading(false);
        notifyItemChanged(pos);
    }

    public void setShowDownload(boolean showDownload) {
        this.showDownload = showDownload;
        // Every row is redrawn because each row's download controls depend on this flag.
        notifyDataSetChanged();
    }

    public void setDownloadClickListener(OnDownloadClickListener downloadClickListener) {
        this.downloadClickListener = downloadClickListener;
    }

    public void addAllItems(List<DatumBean> datumBeans) {
        List<FileWrapperBean> temp = new ArrayList<>();
        for (DatumBean bean : datumBeans) {
            FileWrapperBean fileBean = new FileWrapperBean(bean);
            // The path and the downloaded flag are both found from the same file_url, title and
            // genre.
            fileBean.setFilePath(FileDownloadManager.getInstance().getFilePath(mContext, bean.getFile_url(), bean.getTitle(), bean.getGenre()));
            fileBean.setDownloadFinish(FileDownloadManager.getInstance().isFileDownloaded(mContext, bean.getFile_url(), bean.getTitle(), bean.getGenre()));
            temp.add(fileBean);
        }
        super.addAll(temp);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView typeIv, downloadIv;
        private TextView nameTv, sizeTv, freeTv, readTv;
        private com.baijiayun.basic.widget.CircleProgressView circleProgressView;

        public ViewHolder(View itemView, OnClickListener listener) {
            super(itemView);
            typeIv = itemView.findViewById(R.id.iv_type);
            nameTv = itemView.findViewById(R.id.tv_name);
            sizeTv = itemView.findViewById(R.id.tv_size);
            freeTv = itemView.findViewById(R.id.tv_free);
            downloadIv = itemView.findViewById(R.id.iv_download);
            circleProgressView = itemView.findViewById(R.id.circle_progress_view);
            readTv = itemView.findViewById(R.id.tv_read);
            downloadIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both views report the same position. The view argument is passed on, but
                    // onClickListener does not use it, so the receiver cannot tell the icon from
                    // the read label.
                    listener.onClick(getAdapterPosition(), v);
                }
            });
            readTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(getAdapterPosition(), v);
                }
            });
        }
    }
    /**
     * Holds one file's download state next to its DatumBean, changed by the adapter's download
     * methods and read in onBindViewHolder.
     */
    @Keep
    public static class FileWrapperBean {
        private int progress = 0;//进度
        private boolean isDownloading = false;//是否正在下载
        private boolean isDownloadFinish = false;//是否下载完成
        private String filePath;
        private DatumBean fileBean;

        public FileWrapperBean(DatumBean fileBean) {
            this.fileBean = fileBean;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public boolean isDownloading() {
            return isDownloading;
        }

        public void setDownloading(boolean downloading) {
            isDownloading = downloading;
        }

        public DatumBean getFileBean() {
            return fileBean;
        }

        public void setFileBean(DatumBean fileBean) {
            this.fileBean = fileBean;
        }

        public void setDownloadFinish(boolean downloadFinish) {
            isDownloadFinish = downloadFinish;
        }

        public boolean isDownloadFinish() {
            return isDownloadFinish;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
