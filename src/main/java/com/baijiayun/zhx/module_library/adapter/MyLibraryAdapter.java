/*
 * Shows bought library items as parent rows with their files as child rows, through
 * ExpandableRecyclerAdapter; each MyLibraryBean's getChildList supplies its LibraryFileBean
 * children. Child rows reuse LibraryInfoAdapter's file layout and ViewHolder with the download
 * icon hidden. They bind through LibraryInfoAdapter.bindFile, so names and type icons match the
 * detail screen's file list. The parent holder registers itself as its row's click listener, and
 * ParentViewHolder handles the tap.
 */
package com.baijiayun.zhx.module_library.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.ExpandableRecyclerAdapter;
import com.baijiayun.basic.adapter.recyclerview.ParentViewHolder;
import com.baijiayun.basic.glide.GlideManager;
import com.baijiayun.zhx.module_library.R;
import com.baijiayun.zhx.module_library.bean.LibraryFileBean;
import com.baijiayun.zhx.module_library.bean.MyLibraryBean;

/**
 * "My library": each bought item, with its files below it; a tap on an item folds its files.
 */
public class MyLibraryAdapter extends ExpandableRecyclerAdapter<LibraryFileBean, MyLibraryBean, MyLibraryAdapter.LibraryHolder, LibraryInfoAdapter.ViewHolder> {

    public MyLibraryAdapter(Context context) {
        super(context);
    }

    @Override
    public LibraryHolder createParentViewHolder() {
        // Inflated with a null parent, so the layout params from the XML root are dropped;
        // LibraryHolder sets match-parent width and wrap-content height itself.
        return new LibraryHolder(mInflater.inflate(R.layout.library_recycler_item_my_library, null));
    }

    @Override
    public LibraryInfoAdapter.ViewHolder createChildViewHolder() {
        // Same null-parent inflate as the parent rows, hence the explicit layout params on the
        // next line.
        View view = mInflater.inflate(R.layout.library_recycler_item_file, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // GONE rather than INVISIBLE, so the icon takes no space. The holder still finds
        // iv_download, but no click listener is ever set on it here.
        view.findViewById(R.id.iv_download).setVisibility(View.GONE);
        return new LibraryInfoAdapter.ViewHolder(view);
    }

    @Override
    public void onBindParentViewHolder(MyLibraryBean parent, LibraryHolder holder, boolean isExpand) {
        GlideManager.getInstance().setCommonPhoto(holder.coverIv, mContext, parent.getImg());
        holder.titleTv.setText(parent.getTitle());
    }

    @Override
    public void onBindChildViewHolder(LibraryFileBean item, LibraryInfoAdapter.ViewHolder holder) {
        LibraryInfoAdapter.bindFile(holder.typeIv, holder.nameTv, item);
    }

    public static class LibraryHolder extends ParentViewHolder {
        ImageView coverIv;
        TextView titleTv;

        public LibraryHolder(View itemView) {
            super(itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // Passes the holder itself as the click listener, so ParentViewHolder's onClick
            // receives taps anywhere on the row.
            itemView.setOnClickListener(this);
            coverIv = itemView.findViewById(R.id.iv_icon);
            titleTv = itemView.findViewById(R.id.tv_title);
        }
    }
}
