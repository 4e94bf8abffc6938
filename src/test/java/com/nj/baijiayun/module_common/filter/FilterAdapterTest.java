/*
 * Builds the course filter dialog: a groupdialog with a three-column grid and a FilterAdapter fed
 * groups of CustomAttributes. It then clicks cells and checks the checked states, the
 * select-listener calls and getSelectedIdMap. Each group takes a title row followed by its shown
 * children, and a collapsed group of eight shows six. All the position numbers below follow from
 * that layout. The second test expands groups with the title's iv_open button to reach a hidden
 * seventh child. The third test covers the grid panel with no rows.
 */
package com.nj.baijiayun.module_common.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.zhx.AppDriver;
import com.nj.baijiayun.module_common.R;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.widget.MultiGridView;
import com.nj.baijiayun.module_common.widget.dialog.groupdialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The course filter dialog as the course page builds it: one choice per group, shown checked. */
@RunWith(RobolectricTestRunner.class)
public class FilterAdapterTest {
    /**
     * Child k is named name + k and has id firstId + k; group("grade", 20, 8) gives grade0..grade7
     * with ids 20..27.
     */
    private static CustomAttributes group(String name, int firstId, int count) {
        List<CustomAttributes> children = new ArrayList<>();
        for (int k = 0; k < count; k++) children.add(new CustomAttributes(name + k, firstId + k));
        return new CustomAttributes(name, children);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so a cell
     * off screen must be scrolled to before it is read.
     */
    private static CheckedTextView cell(RecyclerView list, int position) {
        return (CheckedTextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void choosingAFilterChecksItAloneInItsGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        groupdialog dialog = new groupdialog(activity);
        RecyclerView list = dialog.getRecyclerView();
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        FilterAdapter adapter = new FilterAdapter(activity);
        adapter.setKeepSelection(true);
        adapter.setToggleable(false);
        list.setAdapter(adapter);
        List<int[]> chosen = new ArrayList<>();
        // Each callback is recorded as {group, child, 1 if selected else 0}.
        adapter.setOnChildSelectListener((group, child, view, selected) -> chosen.add(new int[]{group, child, selected ? 1 : 0}));
        List<CustomAttributes> groups = List.of(group("subject", 10, 4), group("grade", 20, 8));
        adapter.setData(groups);
        dialog.show();
        AppDriver.run(200);

        // rows: title, 4 subjects, title, 6 of the 8 grades (collapsed); the first of each group is chosen
        assertEquals(12, adapter.getItemCount());
        // Positions are 0 title, 1-4 subject0-3, 5 title, 6-11 grade0-5, so 1 is subject0, 3 is
        // subject2 and 6 is grade0.
        assertTrue(cell(list, 1).isChecked());
        assertFalse(cell(list, 3).isChecked());
        assertTrue(cell(list, 6).isChecked());

        cell(list, 3).performClick();
        AppDriver.run(100);
        assertTrue(cell(list, 3).isChecked());
        assertFalse(cell(list, 1).isChecked());
        assertTrue(cell(list, 6).isChecked()); // the other group keeps its choice
        // A single callback: group 0, child 2, selected, giving subject id 10 + 2 = 12.
        assertEquals(1, chosen.size());
        assertEquals(0, chosen.get(0)[0]);
        assertEquals(2, chosen.get(0)[1]);
        assertEquals(1, chosen.get(0)[2]);
        Map<String, Integer> ids = adapter.getSelectedIdMap();
        assertEquals(Integer.valueOf(12), ids.get("subject"));
        assertEquals(Integer.valueOf(20), ids.get("grade"));

        // Position 9 is grade3, so its id is 20 + 3 = 23 and the callback reports group 1, child
        // 3.
        cell(list, 9).performClick(); // grade 3
        AppDriver.run(100);
        assertEquals(Integer.valueOf(23), adapter.getSelectedIdMap().get("grade"));
        assertEquals(3, chosen.get(1)[1]);
        assertEquals(1, chosen.get(1)[0]);

        // The reset returns each group to its first child: position 1 again, and grade id 20.
        adapter.resetSelection();
        AppDriver.run(100);
        assertTrue(cell(list, 1).isChecked());
        assertFalse(cell(list, 3).isChecked());
        assertEquals(Integer.valueOf(20), adapter.getSelectedIdMap().get("grade"));
    }

    @Test
    public void resetClearsAChoiceHiddenInACollapsedGroup() {
        // Groups are grade (ids 20..27) and level (ids 30..37). Collapsed, the level title sits at
        // position 7, and it is back there each time the grade group collapses again.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        groupdialog dialog = new groupdialog(activity);
        RecyclerView list = dialog.getRecyclerView();
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        FilterAdapter adapter = new FilterAdapter(activity);
        adapter.setKeepSelection(true);
        list.setAdapter(adapter);
        adapter.setData(List.of(group("grade", 20, 8), group("level", 30, 8)));
        dialog.show();
        AppDriver.run(200);

        // the seventh of each group is chosen while it is shown, then the group collapses again
        for (int title : new int[]{0, 7}) {
            // While a group is open, its seventh child (index 6) sits at title + 7: position 7 for
            // grade and 14 for level.
            list.findViewHolderForAdapterPosition(title).itemView.findViewById(R.id.iv_open).performClick();
            AppDriver.run(100);
            // Scrolling lays out the cell, so its view holder exists for the click.
            list.scrollToPosition(title + 7);
            AppDriver.run(100);
            cell(list, title + 7).performClick();
            AppDriver.run(100);
            list.scrollToPosition(title);
            AppDriver.run(100);
            list.findViewHolderForAdapterPosition(title).itemView.findViewById(R.id.iv_open).performClick();
            AppDriver.run(100);
        }
        // The reset runs while both groups are collapsed, so neither chosen seventh child has a
        // cell on screen.
        adapter.resetSelection();
        // Once grade opens, its eight children push the level title from 7 to 9, hence titles 0
        // and 9.
        for (int title : new int[]{0, 9}) {
            list.scrollToPosition(title);
            AppDriver.run(100);
            list.findViewHolderForAdapterPosition(title).itemView.findViewById(R.id.iv_open).performClick();
            AppDriver.run(100);
        }
        // after the reset each group has its first child alone chosen
        for (int title : new int[]{0, 9}) {
            list.scrollToPosition(title + 7);
            AppDriver.run(100);
            assertTrue(cell(list, title + 1).isChecked());
            assertFalse(cell(list, title + 7).isChecked());
        }
    }

    @Test
    public void aGridPanelResetsAndConfirmsWithoutRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A MultiGridView with no data: reset then confirm must give one confirm call with an
        // empty list.
        MultiGridView panel = new MultiGridView(activity);
        List<List<Integer>> confirmed = new ArrayList<>();
        panel.setOnConfirmListener(confirmed::add);
        panel.findViewById(com.baijiayun.basic.R.id.reset_txt).performClick();
        panel.findViewById(com.baijiayun.basic.R.id.confirm_txt).performClick();
        assertEquals(List.of(List.of()), confirmed);
    }
}
