/*
 * Wraps each file of a library item in a row that holds the file and a downloaded flag.
 * addAllItems asks FileDownloadManager about every file once, when the rows are set. After that
 * only downloadFinish changes a flag, by position, and it redraws that one row. A tap on a row's
 * download icon hands the row's current adapter position and its file to the listener, so the
 * caller can later pass that same position to downloadFinish. bindFile is static so that another
 * adapter can bind a name and type icon into this holder's views.
 */
package com.baijiayun.zhx.module_library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.baijiayun.zhx.module_library.R;
import com.baijiayun.zhx.module_library.bean.LibraryFileBean;
import com.nj.baijiayun.module_common.helper.FileDownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Files of one library item, each with its type icon and a download button that shows whether the
 * file is already on the device.
 */
public class LibraryInfoAdapter extends CommonRecyclerAdapter<LibraryInfoAdapter.LibraryWrapperBean, LibraryInfoAdapter.ViewHolder> {
    /**
     * Null until setDownloadClickListener is called; while it is null, taps on the download icon
     * do nothing.
     */
    private OnDownloadClickListener mDownloadClickListener;

    public LibraryInfoAdapter(Context context) {
        super(context);
    }

    public interface OnDownloadClickListener {
        void onDownloadListener(int position, LibraryFileBean fileBean);
    }

    /**
     * Row model. downloaded is mutable so that downloadFinish can flip it in place without
     * rebuilding the list.
     */
    public static class LibraryWrapperBean {
        private final LibraryFileBean fileBean;
        private boolean downloaded;

        LibraryWrapperBean(LibraryFileBean fileBean, boolean downloaded) {
            this.fileBean = fileBean;
            this.downloaded = downloaded;
        }

        public LibraryFileBean getFileBean() {
            return fileBean;
        }
    }

    public void setDownloadClickListener(OnDownloadClickListener listener) {
        mDownloadClickListener = listener;
    }

    /**
     * Replaces the rows with these files, each marked by whether it was downloaded before.
     */
    public void addAllItems(List<LibraryFileBean> files) {
        List<LibraryWrapperBean> wrappers = new ArrayList<>();
        // A null list still reaches addAll, only with no rows.
        if (files != null) {
            for (LibraryFileBean file : files) {
                // The downloaded check runs once per file, at this point. A file that lands on the
                // device some other way still shows as not downloaded until the rows are set again
                // or downloadFinish marks it.
                wrappers.add(new LibraryWrapperBean(file, FileDownloadManager.getInstance()
                        .isFileDownloaded(mContext, file.getFile_path(), file.getFile_name(), file.getFile_type())));
            }
        }
        addAll(wrappers, true);
    }

    /**
     * Positions outside 0 to size-1 are ignored; with 3 rows, position 5 does nothing. A position
     * that still fits marks whatever row is there now.
     */
    public void downloadFinish(int position) {
        if (position >= 0 && position < mItems.size()) {
            mItems.get(position).downloaded = true;
            notifyItemChanged(position);
        }
    }

    @Override
    protected ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(mInflater.inflate(R.layout.library_recycler_item_file, parent, false));
        // The listener is set once per holder, not on each bind. The position is therefore read
        // when the tap happens, so it follows rows that have moved.
        holder.downloadIv.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            // NO_POSITION means the row is being removed or the data changed before layout caught
            // up; skipping it avoids mItems.get(-1).
            if (mDownloadClickListener != null && position != RecyclerView.NO_POSITION) {
                mDownloadClickListener.onDownloadListener(position, mItems.get(position).getFileBean());
            }
        });
        return holder;
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, LibraryWrapperBean item, int position) {
        bindFile(holder.typeIv, holder.nameTv, item.getFileBean());
        // This is the row's flag as it stands now; notifyItemChanged from downloadFinish leads
        // back here with true.
        holder.downloadIv.setImageResource(item.downloaded ? R.drawable.common_download_finish : R.drawable.common_download);
    }

    /**
     * Shows a file's name and the icon of its type; shared with the "my library" rows.
     */
    public static void bindFile(ImageView typeIv, TextView nameTv, LibraryFileBean file) {
        // A null type becomes empty, which falls through to the last branch.
        String type = file.getFile_type() == null ? "" : file.getFile_type().toLowerCase();
        // Checked in order: doc, xls and ppt match as lowercased prefixes, so docx, xlsx and pptx
        // match too; png and jpg must match exactly. Anything else, including jpeg or an empty
        // type, gets the pdf icon. For example, PPTX lowercases to pptx and gets the ppt icon.
        int icon = type.startsWith("doc") ? R.drawable.course_word
                : type.startsWith("xls") ? R.drawable.course_excel
                : type.startsWith("ppt") ? R.drawable.course_ppt
                : "png".equals(type) || "jpg".equals(type) ? R.drawable.course_photo : R.drawable.course_pdf;
        typeIv.setImageResource(icon);
        nameTv.setText(file.getFile_name());
    }

    /**
     * Public and static so that MyLibraryAdapter can build its child rows from the same layout and
     * holder; the view fields are package-visible for that reuse.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIv, downloadIv;
        TextView nameTv;

        public ViewHolder(View itemView) {
            super(itemView);
            typeIv = itemView.findViewById(R.id.iv_type);
            nameTv = itemView.findViewById(R.id.tv_name);
            downloadIv = itemView.findViewById(R.id.iv_download);
        }
    }
}
