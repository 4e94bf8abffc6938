/*
 * Keeps a list of single-choice filter adapters and acts on them together. resetAll sends every
 * adapter back to id 0, and getSelectedIds reads one selected id per adapter in list order. Each
 * FilterAdapter renders FilterItem rows as TextViews and marks the row whose id matches
 * selectedId. A row click stores that row's id and redraws the rows.
 */
package com.nj.baijiayun.module_common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.bean.FilterItem;

import java.util.ArrayList;
import java.util.List;

public class FilterGroup {

    private List<FilterAdapter> filters = new ArrayList<>();

    public void resetAll() {
        for (FilterAdapter filterAdapter : filters) {
            filterAdapter.resetSelection();
        }
    }

    public List<Integer> getSelectedIds() {
        List<Integer> result = new ArrayList<>();
        for (FilterAdapter filterAdapter : filters) {
            result.add(filterAdapter.getSelectedId());
        }
        // The list has one entry per adapter, in list order, and an adapter that was never given a
        // selection contributes null.
        return result;
    }

    public static final class FilterAdapter extends BaseAdapter {
        private List<FilterItem> items;
        private Context context;
        private Integer selectedId;

        @Override
        public Object getItem(int i) {
            return getFilterItem(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        public FilterItem getFilterItem(int i) {
            return items.get(i);
        }

        @Override
        public View getView(final int i, View v, ViewGroup viewGroup) {
            if (v == null) {
                v = View.inflate(context, R.layout.common_item_grid_filter, null);
            }
            // The listener is set on every bind, not only when the view is inflated, because a
            // recycled view would otherwise keep the position of the row it showed before.
            v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppLogger.log("v is enable? " + view.isSelected() + " position=" + i + " mSelectedId=" + selectedId);
                        selectedId = items.get(i).getId();
                        notifyDataSetChanged();
                    }
                });
            FilterItem item = items.get(i);
            // selectedId must be set, for example by resetSelection, before rows are drawn, since
            // it is unboxed here. The selected row is shown as selected and disabled, so only the
            // other rows read as tappable.
            v.setSelected(item.getId() == selectedId.intValue());
            TextView textView = (TextView) v;
            textView.setEnabled(item.getId() != selectedId.intValue());
            textView.setText(item.getName());
            return v;
        }

        public void resetSelection() {
            setSelectedId(defaultId());
        }

        private int defaultId() {
            return 0;
        }

        public void setSelectedId(int selectedId) {
            this.selectedId = selectedId;
            notifyDataSetChanged();
        }

        public Integer getSelectedId() {
            return selectedId;
        }
    }
}
