/*
 * Drives a RecyclerView filter panel in which each group title row is followed by its option rows,
 * and a group with more than six options shows only the first six until its arrow is tapped.
 * setData and replaceGroup turn BaseAttributes into FilterItem2 wrappers kept in two lists:
 * groups, one title per group, and visibleItems, the flat rows the adapter shows. Taps on an
 * option run onChildClick, which updates the selection flags stored on the wrappers and reports
 * group and child indexes to OnChildSelectListener. The selection is read back through
 * getSelectedAttributes and getSelectedIdMap, and it is restored or reset through
 * restoreSelection, setChildSelection and resetSelection.
 */
package com.nj.baijiayun.module_common.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.utils.DensityUtil;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.bean.BaseAttributes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    /**
     * The rows being shown: each title is followed by all of its children when expanded, or by at
     * most six when collapsed, so a row's index is not its index within its group.
     */
    private List<FilterItem2> visibleItems;
    /**
     * The group titles in display order; a group's index here is the groupPosition used by the
     * public methods and the listener.
     */
    private List<FilterItem2> groups;

    private boolean multiSelect;
    /**
     * When true and in single-select mode, each group's first child starts selected and
     * resetSelection selects it again.
     */
    private boolean keepSelection = true;
    /**
     * When true, tapping a selected option clears it; when false, a tap always leaves the option
     * selected.
     */
    private boolean toggleable = false;

    public OnChildSelectListener selectListener;

    public FilterAdapter(Context context) {
        this.context = context;
        visibleItems = new ArrayList<>();
        groups = new ArrayList<>();
    }

    /**
     * View type 2 is an option row and every other type is a title. Both views are inflated
     * without a parent, so their layout params are set later: in GridItemHolder for options and in
     * onBindViewHolder for titles.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new GridItemHolder(View.inflate(context, R.layout.common_item_grid_filter, null), new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    onChildClick(position, view);
                }
            });
        } else {
            return new TitleHolder(View.inflate(context, R.layout.common_item_filter_title, null), new OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                    toggleGroup(position);
                }
            });
        }
    }

    /**
     * Titles are ignored here. In single-select mode the other options of the group are cleared
     * first, so at most one stays selected.
     */
    private void onChildClick(int position, View view) {
        FilterItem2 filterItem = getItem(position);
        if (filterItem.isTitle()) {
            return;
        }

        if (!multiSelect) {
            clearSiblingSelection(position);
        }

        // With toggleable off, tapping an already selected option keeps it selected and still
        // notifies the listener with true.
        boolean selected = toggleable ? !filterItem.selected : true;

        filterItem.setSelected(selected);
        ((CheckedTextView) view).setChecked(selected);

        if (selectListener != null) {
            // Walks back to the group's title row. For example, a title at row 4 and a tap on row
            // 7 gives childIndex 7 - 4 - 1 = 2.
            int titleIndex = position - 1;
            FilterItem2 title = getItem(titleIndex);
            while (!title.isTitle()) {
                title = getItem(--titleIndex);
            }

            int groupPosition = groups.indexOf(title);
            int newIndex = position - titleIndex - 1;
            int childIndex = newIndex;

            selectListener.onChildSelected(groupPosition, childIndex, view, selected);
        }
    }

    /**
     * Clears the other selected options in the clicked option's group. The backward walk stops at
     * the first selected earlier sibling and returns, so it relies on single-select mode holding
     * at most one selection per group.
     */
    private void clearSiblingSelection(int position) {
        int titlePos = position - 1;
        FilterItem2 title = getItem(titlePos);
        while (!title.isTitle()) {
            if (title.isSelected()) {
                title.setSelected(false);
                notifyItemChanged(titlePos);
                return;
            }
            title = getItem(--titlePos);
        }

        // Index of the clicked option in its group. The forward loop starts at the next child and
        // runs over the full child list, including children hidden by collapsing.
        int childIndex = position - titlePos - 1;

        List<FilterItem2> children = title.getChild();
        while (++childIndex < children.size()) {
            FilterItem2 child = children.get(childIndex);

            if (child.isSelected()) {
                child.setSelected(false);

                // A hidden child has no row, so only its flag is cleared.
                if (!title.isExpanded() && childIndex >= 6) {
                    continue;
                }

                // Row of child k is titlePos + k + 1. For example, a title at row 10 and a
                // selected child 3 give row 14.
                int checkedPosition = titlePos + childIndex;
                notifyItemChanged(checkedPosition + 1);
            }
        }
    }

    /**
     * Only groups with more than six children react; the title row is rebound so its arrow image
     * follows the new state.
     */
    private void toggleGroup(int position) {
        FilterItem2 group = getItem(position);
        if (!group.isCollapsible()) {
            return;
        }

        if (!group.isExpanded()) {
            expandChildren(group, position);
        } else {
            collapseChildren(group, position);
        }
        notifyItemChanged(position);
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Titles take three spans and options take one, so a title gets a line of its own in a
        // three-column grid. Nothing is set if the layout manager is not a GridLayoutManager when
        // the adapter is attached.
        if (manager instanceof GridLayoutManager) {

            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    switch (getItemViewType(position)) {
                        case 1:
                            return 3;
                        case 2:
                            return 1;
                        default:
                            return 3;
                    }
                }
            });
        }

    }

    /**
     * Removes the rows of children 6 and up, which sit after the title and its six always-visible
     * children. Removal runs from the last one, so earlier indexes stay valid. For nine children
     * under a title at row 0, rows 9, 8 and 7 go.
     */
    private void collapseChildren(FilterItem2 group, int position) {
        group.setExpanded(false);
        List children = group.getChild();
        if (children != null) {
            int len = children.size();
            // children start one row after the title
            for (int i = len - 1; i >= 6; i--) {
                visibleItems.remove(position + i + 1);
            }
            notifyItemRangeRemoved(position + 7, len - 6);
        }
    }

    /**
     * Inserts children 6 and up at row position + 7, right after the six visible ones. For nine
     * children under a title at row 0, this gives rows 7, 8 and 9 holding children 6, 7 and 8.
     */
    private void expandChildren(FilterItem2 group, int position) {
        group.setExpanded(true);
        List children = group.getChild();
        if (children != null) {
            int len = children.size();
            // inserting at the same spot from the end keeps the original order
            for (int i = len - 1; i >= 6; i--) {
                visibleItems.add(position + 7, (FilterItem2) children.get(i));
            }
            notifyItemRangeInserted(position + 7, len - 6);
        }
    }

    @Override
    public int getItemViewType(int position) {
        FilterItem2 filterItem2 = getItem(position);
        if (filterItem2.isTitle()) {
            return 1;
        } else {
            return 2;
        }
    }

    private FilterItem2 getItem(int position) {
        return visibleItems.get(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterItem2 filterItem = getItem(position);
        if (filterItem.isTitle()) {
            // A title with no children is kept as a zero-size row rather than removed, so the row
            // indexes in visibleItems stay unchanged.
            boolean empty = filterItem.getChild() == null || filterItem.getChild().size() == 0;
            if (empty) {
                hideView(holder);
            } else {
                wrapContent(holder);
                TitleHolder myHolder = (TitleHolder) holder;
                myHolder.titleText.setText(filterItem.getName());
                myHolder.arrowView.setVisibility(filterItem.isCollapsible() ? View.VISIBLE : View.GONE);
                myHolder.arrowView.setImageResource(filterItem.isExpanded() ? R.drawable.common_arrow_up : R.drawable.common_arrow_down);
            }
        } else {
            ((CheckedTextView) holder.itemView).setText(filterItem.getName());
            if (!toggleable) {
                if (filterItem.isSelected()) {
                    ((CheckedTextView) holder.itemView).setChecked(true);
                } else {
                    ((CheckedTextView) holder.itemView).setChecked(false);
                }
            }
            ((CheckedTextView) holder.itemView).setChecked(filterItem.selected);
        }
    }

    private void wrapContent(RecyclerView.ViewHolder holder) {
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(lp);
    }

    private void hideView(RecyclerView.ViewHolder holder) {
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(0, 0);
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    /**
     * Restores the default selection without rebuilding rows. Every visible option becomes
     * selected only if it is a group's first child and keepSelection is on. Children hidden by
     * collapsing are cleared when the scan reaches the next title, because j starts at that
     * group's visible child count.
     */
    public void resetSelection() {
        int groupStartPosition = 0;

        for (int i = 0; i < visibleItems.size(); i++) {
            FilterItem2 filterItem = visibleItems.get(i);

            // A title at row 0 falls to the else branch. A title's flag is always false, and so is
            // targetState there, so nothing happens.
            if (filterItem.isTitle() && i != 0) {
                // For example, a collapsed group of nine children with its title at 0 and the next
                // title at 7 has children 6 to 8 cleared.
                List<FilterItem2> children = visibleItems.get(groupStartPosition).getChild();
                int cnt = children.size();
                if (cnt > i - groupStartPosition - 1) {
                    for (int j = i - groupStartPosition - 1; j < cnt; ++j) {
                        children.get(j).setSelected(false);
                    }

                }
                groupStartPosition = i;

            } else {
                boolean targetState = keepSelection && i == groupStartPosition + 1 ? true : false;
                boolean isSelected = filterItem.isSelected();

                if (isSelected != targetState) {
                    if (keepSelection) {
                        filterItem.setSelected(targetState);
                    } else {
                        filterItem.setSelected(false);
                    }

                    notifyItemChanged(i);
                }
            }
        }

        // The last group has no following title, so its children without a row are cleared here.
        if (!visibleItems.isEmpty()) {
            List<FilterItem2> children = visibleItems.get(groupStartPosition).getChild();
            for (int j = visibleItems.size() - groupStartPosition - 1; j < children.size(); ++j) {
                children.get(j).setSelected(false);
            }
        }
    }

    /**
     * Swaps in fresh data for one group and then applies the default selection across all groups.
     */
    public void setSelectedItem(BaseAttributes item, int groupPosition) {
        replaceGroup(item, groupPosition);
        resetSelection();
    }

    /**
     * The map keys are group names and its values are child ids, as produced by getSelectedIdMap.
     * Groups whose name is absent keep their current flags, and an empty or null map falls back to
     * resetSelection.
     */
    public void restoreSelection(Map<String, Integer> selectMap, BaseAttributes item, int groupPosition) {

        replaceGroup(item, groupPosition);

        if (selectMap == null || selectMap.size() == 0) {
            resetSelection();
            return;
        }

        for (FilterItem2 filterItem : this.visibleItems) {
            if (selectMap.containsKey(filterItem.getName()) && filterItem.title && filterItem.getChild() != null) {
                List<FilterItem2> filterItems = filterItem.getChild();
                for (FilterItem2 item2 : filterItems) {
                    // The Integer from the map is unboxed against the int id, so the ids are
                    // compared as numbers. Every child in the group's full list is checked, hidden
                    // ones included.
                    if (selectMap.get(filterItem.getName()) == item2.getId()) {   //这里需要id 不能用名字匹配 不然名字相同的会都选中
                        item2.setSelected(true);
                    } else if (item2.isSelected()) {
                        item2.setSelected(false);
                    }
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Clears only the group's first child before selecting the child at position, which is an
     * index into the group's full child list. Other selected children are left as they are.
     */
    public void selectChildAt(int position, int groupPosition) {
        List<FilterItem2> children = this.groups.get(groupPosition).getChild();
        if (children != null && children.size() > 0) {
            children.get(0).setSelected(false);
            children.get(position).setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * A position of -1 clears the whole group; any other value clears the group and then selects
     * that child index.
     */
    public void setChildSelection(int position, int groupPosition) {
        List<FilterItem2> children = this.groups.get(groupPosition).getChild();
        if (position == -1) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).setSelected(false);
            }
            notifyDataSetChanged();
            return;
        }
        if (children != null && children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                children.get(i).setSelected(false);
            }
            children.get(position).setSelected(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Builds the new title and puts it into groups at the same index. It then finds the old
     * title's row with equals, falling back to row 0 if no match is found.
     */
    public void replaceGroup(BaseAttributes item, int groupPosition) {
        FilterItem2 toBeAdded = toFilterItem(item);

        FilterItem2 toBeRemoved = groups.remove(groupPosition);
        groups.add(groupPosition, toBeAdded);

        int insertPosition = 0;
        for (int i = 0; i < this.visibleItems.size(); i++) {
            FilterItem2 filterItem = this.visibleItems.get(i);
            if (filterItem.isTitle() && toBeRemoved.equals(filterItem)) {
                insertPosition = i;
                break;
            }
        }

        // Counts the old group's child rows: all of them when expanded, otherwise at most six. The
        // new group always starts collapsed.
        int removed = toBeRemoved.getChild().size();
        if (!toBeRemoved.expanded) {
            removed = getVisibleCount(removed);
        }

        int last = insertPosition + removed;
        if (last >= insertPosition) {
            // The inclusive end clears the old title together with its child rows.
            visibleItems.subList(insertPosition, last + 1).clear();
        }

        visibleItems.add(insertPosition, toBeAdded);
        List<? extends BaseAttributes> children = toBeAdded.getChild();
        int added = getVisibleCount(children.size());

        for (int i = 1; i <= added; i++) {
            visibleItems.add(insertPosition + i, (FilterItem2) children.get(i - 1));
        }

        // Reports the title and the overlapping rows as changed, then the surplus as removed or
        // inserted. For example, removing nine rows and adding four gives five changed rows and
        // five rows removed starting at insertPosition + 5.
        int changed = Math.min(removed, added);
        notifyItemRangeChanged(insertPosition, changed + 1);
        if (removed > added) {
            notifyItemRangeRemoved(insertPosition + changed + 1, removed - added);
        } else {
            notifyItemRangeInserted(insertPosition + changed + 1, added - removed);
        }
    }

    /**
     * Returns one list per group in groups order, empty when nothing is selected. In single-select
     * mode the list for each group stops at its first selected child.
     */
    public List<List<BaseAttributes>> getSelectedAttributes() {
        List<List<BaseAttributes>> list = new ArrayList<>();
        groupLoop:
        for (FilterItem2 filterItem : groups) {
            List<BaseAttributes> childList = new ArrayList<>();
            for (FilterItem2 childItem : (List<FilterItem2>) filterItem.getChild()) {
                if (childItem.isSelected()) {
                    childList.add(childItem);
                    if (!multiSelect) {
                        list.add(childList);
                        continue groupLoop;
                    }
                }
            }
            list.add(childList);
        }
        return list;
    }

    /**
     * Holds entries only in single-select mode; each group name maps to the id of its first
     * selected child. Groups sharing a name overwrite one another, and groups with no selection
     * get no entry.
     */
    public Map<String, Integer> getSelectedIdMap() {
        Map<String, Integer> map = new HashMap<>();
        for (FilterItem2 filterItem : groups) {
            for (FilterItem2 childItem : (List<FilterItem2>) filterItem.getChild()) {
                if (childItem.isSelected() && !multiSelect) {
                    map.put(filterItem.getName(), childItem.getId());
                    break;
                }
            }
        }
        return map;
    }

    /**
     * Rebuilds both lists from scratch, with every group collapsed. keepSelection must be set
     * beforehand for the initial first-child selection to follow it.
     */
    public void setData(List<? extends BaseAttributes> filterItemList) {
        groups.clear();
        visibleItems.clear();


        /**
         * 列出可见的子项目
         */
        for (BaseAttributes filterItem : filterItemList) {
            FilterItem2 group = toFilterItem(filterItem);

            groups.add(group);
            visibleItems.add(group);
            List<FilterItem2> children = group.getChild();
            if (children != null) {
                int len = children.size();
                for (int i = 0; i < getVisibleCount(len); i++) {
                    visibleItems.add(children.get(i));
                }
            }
        }


        notifyDataSetChanged();
    }

    public void setKeepSelection(boolean keepSelection) {
        this.keepSelection = keepSelection;
    }

    public void setToggleable(boolean toggleable) {
        this.toggleable = toggleable;
    }

    /**
     * Always gives the group a non-null child list, empty when the source has none. The title flag
     * is set after the children are built, because setSelected throws on titles.
     */
    private FilterItem2 toFilterItem(BaseAttributes filterItem) {
        List<FilterItem2> children = null;
        List<? extends BaseAttributes> items = filterItem.getChild();
        children = new ArrayList<>();
        if (items != null) {
            for (int j = 0; j < items.size(); j++) {
                BaseAttributes child = items.get(j);
                FilterItem2 childFilterItem = new FilterItem2(child);
                if (j == 0 && !multiSelect && keepSelection) {
                    childFilterItem.setSelected(true);
                }
                children.add(childFilterItem);
            }
        }
        FilterItem2 group = new FilterItem2(filterItem, children);
        group.setTitle(true);
        return group;
    }

    public void setOnChildSelectListener(OnChildSelectListener listener) {
        this.selectListener = listener;
    }


    /**
     * Wraps one BaseAttributes and adds view state to it; the id and name come from the wrapped
     * data. An explicit child list replaces the wrapped data's own children.
     */
    public static class FilterItem2<T extends BaseAttributes> extends BaseAttributes {
        private T data;
        private List<FilterItem2> children;
        private boolean selected = false;
        private boolean title = false;
        private boolean expanded = false;

        private FilterItem2(T data) {
            this(data, null);
        }

        public FilterItem2(T data, List<FilterItem2> children) {
            this.data = data;
            this.children = children;
        }


        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            if (isTitle()) {
                throw new IllegalStateException("can't select a title");
            }
            this.selected = selected;
        }

        @Override
        public int getId() {
            return data.getId();
        }

        @Override
        public String getName() {
            return data.getName();
        }

        /**
         * True only for titles with more than six children, the same limit that getVisibleCount
         * applies.
         */
        public boolean isCollapsible() {
            List<? extends BaseAttributes> children = getChild();
            return children != null && children.size() > 6 && isTitle();
        }

        public boolean isTitle() {
            return title;
        }

        public void setTitle(boolean title) {
            this.title = title;
        }

        public boolean isExpanded() {
            return expanded;
        }

        /**
         * Ignored for groups that cannot collapse, so a group of six or fewer children never
         * reports itself as expanded.
         */
        public void setExpanded(boolean expanded) {
            if (isCollapsible()) {
                this.expanded = expanded;
            }
        }

        @Override
        public List<? extends BaseAttributes> getChild() {
            if (children == null) {
                return data.getChild();
            }
            return children;
        }
    }

    /**
     * Receives each option tap, after the selection flags and checked state have been updated.
     */
    public interface OnChildSelectListener {

        /**
         * @param groupPosition the position of the parent view int the term
         * @param childPosition the position of the child (not contains the title item)
         * @param view          the child view
         * @param selected      whether the child is now selected
         */
        void onChildSelected(int groupPosition, int childPosition, View view, boolean selected);
    }


    /**
     * Only the arrow image is clickable, so taps elsewhere on a title do not expand or collapse
     * the group.
     */
    public static class TitleHolder extends RecyclerView.ViewHolder {

        private RelativeLayout titleLayout;
        private TextView titleText;
        private ImageView arrowView;

        public TitleHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_title);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_open);

            arrowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips clicks while the holder has no adapter position, for example during a
                    // pending layout change, when getAdapterPosition returns a negative value.
                    if (getAdapterPosition() >= 0) {
                        listener.onItemClick(getAdapterPosition(), v);
                    }
                }
            });
        }
    }

    /**
     * Gives each option cell full span width and an 8dp margin on every side, and forwards taps
     * with the current adapter position.
     */
    public static class GridItemHolder extends RecyclerView.ViewHolder {
        public GridItemHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);

            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtil.dp2px(8.0F);
            lp.topMargin = margin;
            lp.bottomMargin = margin;
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            itemView.setLayoutParams(lp);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() >= 0) {
                        listener.onItemClick(getAdapterPosition(), view);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, View view);

    }

    /**
     * Caps how many children of a collapsed group get rows. The same limit of six is built into
     * the offsets used by expandChildren, collapseChildren and clearSiblingSelection.
     */
    private int getVisibleCount(int total) {
        final int threshold = 6;
        if (total > threshold) {
            return threshold;
        }

        return total;
    }
}
