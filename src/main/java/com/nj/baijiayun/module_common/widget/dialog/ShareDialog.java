/*
 * Shows a bottom sheet with a three-column grid of four fixed share targets, an optional tip line
 * and a cancel label. Item clicks reach the private itemClickListener, which closes the dialog and
 * then passes the chosen ShareItem to the caller's OnShareListener. That routing is wired only
 * inside setShareListener, so items do nothing until it has been called.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.utils.StringUtils;
import com.baijiayun.basic.widget.dialog.BaseBottomDialog;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.api2.SharePlatform;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends BaseBottomDialog {
    private ShareAdapter adapter;
    private RecyclerView recyclerView;
    private TextView tipView;
    private TextView tipView2;
    private OnShareListener shareListener;

    public ShareDialog(Context context) {
        super(context);
        setContentView(R.layout.common_bottom_dialog);
        // The tip view is looked up before initView(), so setTipText works as soon as the
        // constructor returns.
        tipView2 = findViewById(R.id.tv_share_tip);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }

    /**
     * A fixed list of four entries, each with an icon, a label and a SharePlatform. With three
     * columns they fill one full row and one single-item row.
     */
    private List<ShareItem> createShareItems() {
        List<ShareItem> items = new ArrayList<>();
        items.add(new ShareItem(R.drawable.common_share_wx, "微信好友", SharePlatform.WX));
        items.add(new ShareItem(R.drawable.common_share_wx_space, "朋友圈", SharePlatform.WXP));
        items.add(new ShareItem(R.drawable.common_share_qq, "QQ好友", SharePlatform.QQ));
        items.add(new ShareItem(R.drawable.common_share_qq_space, "QQ空间", SharePlatform.QQZONE));
        return items;
    }

    private void initView() {
        // The tv_cancel view is the one that cancels the sheet. tipView2 is the separate tip line.
        tipView = findViewById(R.id.tv_cancel);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false));
        adapter = new ShareAdapter(getContext());
        recyclerView.setAdapter(adapter);
        // The items are loaded at construction, so the grid is filled before any listener is set.
        adapter.updateItems(createShareItems());

        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });

    }

    public ShareDialog setShareListener(OnShareListener shareListener) {
        // The adapter is pointed at the internal click relay only here. Calling this with null
        // still installs the relay, but clicks then just close the dialog.
        adapter.setOnItemClickListener(itemClickListener);
        this.shareListener = shareListener;
        return this;
    }

    public ShareDialog setTipText(String tipText) {
        // An empty or null tip hides the line, so the same dialog can clear a tip it showed
        // earlier.
        if (!StringUtils.isEmpty(tipText)) {
            tipView2.setVisibility(View.VISIBLE);
            tipView2.setText(tipText);
        } else {
            tipView2.setVisibility(View.GONE);
        }
        return this;
    }

    private ShareAdapter.ShareItemClickListener itemClickListener = new ShareAdapter.ShareItemClickListener() {
        @Override
        public void onItemClick(int position, View view, ShareItem item) {
            // The dialog closes before the caller is told, so the listener runs after the sheet
            // has started to go away. It uses dismiss(), so a tap is not treated as a cancel.
            dismiss();
            if (null != shareListener)
                shareListener.onShareClick(position, view, item);
        }
    };

    /**
     * Describes one share target. The no-argument constructor leaves the icon at 0 and both the
     * label and the platform at null.
     */
    public static class ShareItem {
        @DrawableRes
        private int iconRes;
        private String label;
        private SharePlatform platform;

        public ShareItem() {
        }

        public ShareItem(@DrawableRes int iconRes, String label, SharePlatform platform) {
            this.iconRes = iconRes;
            this.label = label;
            this.platform = platform;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }

        public SharePlatform getPlatform() {
            return platform;
        }

    }

    private static class ShareAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<ShareItem> items;
        private ShareItemClickListener listener;

        public ShareAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public ShareHolder createHolder(ViewGroup parent, int viewType) {
            return new ShareHolder(View.inflate(context, R.layout.common_item_share_dialog, null));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ShareHolder) holder, position);
        }

        public void bindItem(ShareHolder holder, final int position) {
            // Sets the icon and label and attaches a new click handler each time a holder is
            // bound, so recycled holders report their current item.
            holder.iconView.setImageResource(items.get(position).getIconRes());
            holder.labelView.setText(items.get(position).getLabel());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A holder that is no longer bound reports -1 and its click is dropped.
                    // Otherwise the reported index is the position captured when the item was
                    // bound, for example 2 for the QQ entry.
                    int adapterPosition = holder.getAdapterPosition();
                    if (null != listener && adapterPosition >= 0)
                        listener.onItemClick(position, view, items.get(position));
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void updateItems(List<ShareItem> items) {
            // Replaces the whole list and redraws the grid.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(ShareItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * This is internal to the adapter. The dialog converts it into the public OnShareListener
         * through itemClickListener.
         */
        public interface ShareItemClickListener {
            void onItemClick(int position, View view, ShareItem item);
        }
    }

    private static class ShareHolder extends RecyclerView.ViewHolder {
        TextView labelView;
        ImageView iconView;

        public ShareHolder(View view) {
            super(view);
            // Each row of the common_item_share_dialog layout must contain both the tv_share and
            // iv_share views.
            labelView = view.findViewById(R.id.tv_share);
            iconView = view.findViewById(R.id.iv_share);
        }
    }

    public interface OnShareListener {
        void onShareClick(int position, View view, ShareItem item);
    }
}
