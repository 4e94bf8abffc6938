package com.baijiayun.zhx.module_main.adapter;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.zhx.R;
import com.baijiayun.zhx.module_main.bean.IndexBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home page's rows: which blocks show, in which order, and how many rows each takes. */
@RunWith(RobolectricTestRunner.class)
public class MainAdapterTest {
    private static final String DATA = "subjectList:[{subject_id:1,subject_name:'S'}],todayDetonationList:[{id:1}],"
            + "todayCoursesList:[{name:'A',course_list:[{},{},{},{},{},{}]},{name:'B',course_list:[]}],"
            + "faceCourseList:[{},{},{}],newsList:[{course_list:[{},{},{},{},{},{},{}]}]";
    private static final String CONFIG = "homeBlockConfig:{bannerList:{display:1,sort:2},newsList:{display:1,sort:1},"
            + "todayCoursesList:{display:1,sort:3},todayDetonationList:{display:1,sort:3},faceCourseList:{display:0,sort:0},"
            + "subjectList:{display:0,sort:0},modelList:{display:1,sort:9,list:{live:{display:1,sort:2,home_name:'Live',bn:'live'},"
            + "book:{display:1,sort:1,home_name:'Books',bn:'book'},teacher:{display:0,sort:0,home_name:'Teachers',bn:'teacher'}}}}";

    @Test
    public void blocksFollowTheConfigAndTakeCappedRows() {
        MainAdapter adapter = new MainAdapter(RuntimeEnvironment.getApplication());
        // Rows: Banner, Entries, Title, Subjects, Detonation, Course, Face course, News.
        // Without a config: banner, entries, subjects, best sellers, courses, face, news; at most
        // 4 courses a group, 2 face courses and 5 news; a group without courses keeps its title.
        adapter.setData(bean(DATA));
        assertEquals("B TS TD TCCCC T TFF TNNNNN", rows(adapter));

        // With a config: ascending sort (ties in the config's block order), hidden blocks left out.
        adapter.setData(bean(DATA + "," + CONFIG));
        assertEquals("TNNNNN B TCCCC T TD E", rows(adapter));
        RecyclerView.ViewHolder entries = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        List<String> names = new ArrayList<>();
        ViewGroup row = (ViewGroup) entries.itemView;
        for (int i = 0; i < row.getChildCount(); i++) names.add(((TextView) row.getChildAt(i).findViewById(R.id.tv_entry)).getText().toString());
        assertEquals(Arrays.asList("Books", "Live"), names);

        // New data with empty blocks: they take no rows.
        adapter.setData(bean("subjectList:[],todayDetonationList:[{id:1}],newsList:[{course_list:[]}]," + CONFIG));
        assertEquals("B TD E", rows(adapter));
    }

    @Test
    public void newDataRebindsTheTitlesAndTheEntryRow() {
        MainAdapter adapter = new MainAdapter(RuntimeEnvironment.getApplication());
        String named = CONFIG.replace("todayDetonationList:{display:1,sort:3}", "todayDetonationList:{display:1,sort:3,home_name:'Hot'}");
        adapter.setData(bean(DATA + "," + named));
        assertEquals("TNNNNN B TCCCC T TD E", rows(adapter));
        RecyclerView.ViewHolder entries = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 1);

        // the server hides the course block and the live entry: the best sellers' title takes the
        // place of the first course group's, and the entry row shown before is bound anew
        adapter.setData(bean(DATA + "," + named.replace("todayCoursesList:{display:1", "todayCoursesList:{display:0")
                .replace("live:{display:1", "live:{display:0")));
        assertEquals("TNNNNN B TD E", rows(adapter));
        RecyclerView.ViewHolder title = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 2);
        adapter.onBindViewHolder(title, 7);
        assertEquals("Hot", ((TextView) title.itemView.findViewById(R.id.txt_tip)).getText().toString());
        adapter.onBindViewHolder(entries, 9);
        ViewGroup row = (ViewGroup) entries.itemView;
        assertEquals(1, row.getChildCount());
        assertEquals("Books", ((TextView) row.getChildAt(0).findViewById(R.id.tv_entry)).getText().toString());
    }

    private static IndexBean bean(String json) {
        return new Gson().fromJson("{" + json + "}", IndexBean.class);
    }

    private static String rows(MainAdapter adapter) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            char row = "BETSDCFN".charAt(adapter.getItemViewType(i));
            if ("TBE".indexOf(row) >= 0) sb.append(' ');
            sb.append(row);
        }
        return sb.toString().trim();
    }
}
