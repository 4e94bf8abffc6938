/*
 * Shows a bottom sheet with a vertical list of text rows and a cancel label. Rows come from
 * setItems, which copies them into the inner adapter. Row taps go through the adapter to the item
 * listener, while the cancel label, back press and outside taps all end in cancel(). That path
 * triggers the one OnCancelListener, which forwards to the optional CancelListener.
 */
package com.nj.baijiayun.module_common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.widget.CommonLineDividerDecoration;
import com.baijiayun.basic.widget.dialog.BaseBottomDialog;
import com.nj.baijiayun.module_common.R;

import java.util.ArrayList;
import java.util.List;

public class ItemListDialog extends BaseBottomDialog {
    private ItemAdapter adapter;
    private RecyclerView recyclerView;
    private TextView cancelView;
    private CancelListener cancelListener;

    public ItemListDialog(Context context) {
        super(context);
        setContentView(R.layout.common_bottom_dialog);
        // Stretches the window across the full screen width and lets its height follow the list.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        cancelView = findViewById(R.id.tv_cancel);
        // The shared bottom-sheet layout has a divider view that stays hidden in this dialog.
        findViewById(R.id.divider).setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Draws a 1 dp line between rows in the common_line_color3 colour.
        recyclerView.addItemDecoration(new CommonLineDividerDecoration(getContext(), 1)
                .setLineWidthDp(1)
                .setLineColor(getContext().getResources().getColor(R.color.common_line_color3)));
        adapter = new ItemAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // This calls cancel() rather than dismiss(), so the cancel listener below also fires for
        // this label, just as it does for back presses and outside taps.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (null != cancelListener)
                    cancelListener.onCancel2();
            }
        });
    }

    /**
     * Hands the listener straight to the adapter, so it can be set before or after setItems.
     * Tapping a row does not close the dialog.
     */
    public ItemListDialog setOnItemClickListener2(OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
        return this;
    }

    public ItemListDialog setCancelCallback(CancelListener listener) {
        this.cancelListener = listener;
        return this;
    }

    /**
     * The adapter copies the list into its own, so later changes to the caller's list do not show
     * until setItems is called again.
     */
    public ItemListDialog setItems(List<String> items) {
        adapter.updateItems(items);
        return this;
    }

    public interface CancelListener {
        void onCancel2();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, String item);
    }

    /**
     * Holds its own list of row strings and one item listener. Every row uses the same layout and
     * view type.
     */
    private static class ItemAdapter extends RecyclerView.Adapter {
        private Context context;
        private List<String> items;
        private OnItemClickListener listener;

        public ItemAdapter(Context context) {
            this.context = context;
            items = new ArrayList<>();
        }

        public ItemHolder createHolder(ViewGroup parent, int viewType) {
            // Inflates with a null parent, so the row layout's root layout parameters are not
            // applied against the RecyclerView.
            return new ItemHolder(View.inflate(context, R.layout.common_item_bottom_dialog, null));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemHolder) holder, position);
        }

        public void bindItem(ItemHolder holder, final int position) {
            // Binds the row text and attaches a fresh click handler each time, so a recycled
            // holder always reports its latest binding.
            holder.contentView.setText(items.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is -1 for a holder that is no longer bound, so such late
                    // clicks are dropped. The reported index is still the position captured at
                    // bind time, not this value.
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

        public void updateItems(List<String> items) {
            // Replaces the whole list and redraws every row. Passing an empty list clears the
            // dialog.
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
        }
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public ItemHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.content_txt);
        }
    }


}
