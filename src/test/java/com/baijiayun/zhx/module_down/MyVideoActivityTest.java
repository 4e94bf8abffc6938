/*
 * Follows one lesson through the download module, with the downloads page (MyVideoActivity) open
 * the whole time so its list can be watched changing. A download icon tap on a chapter list adds a
 * finished course folder. Opening the folder and playing the lesson gives a local file, and
 * deleting that lesson removes the file, the folder screen and the folder's row. A download the
 * server refuses is then shown as one unfinished summary row that leads to the downloading page.
 * settle and row are the polling and reading helpers shared by these steps.
 */
package com.baijiayun.zhx.module_down;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.R;
import com.baijiayun.zhx.module_course.activity.CourseChapterActivity;
import com.baijiayun.zhx.module_down.activity.MyVideoActivity;
import com.baijiayun.zhx.module_down.activity.VideoDownloadingActivity;
import com.baijiayun.zhx.module_down.activity.VideoListActivity;
import com.baijiayun.zhx.sdk_bjy.activity.VideoProxyActivity;
import com.nj.baijiayun.downloader.DownloadManager;
import com.nj.baijiayun.module_common.helper.UserManager;

import java.io.File;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Downloads: a lesson queued from its chapter list, the downloads page that sorts them, play and delete. */
@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @After
    public void logout() {
        // Logs out after the test so the next test class starts signed out.
        UserManager.getInstance().logout();
    }

    /**
     * Reads a TextView in the row bound at position; throws if no holder is bound there.
     */
    static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 50 times, 100 ms apart (5 s at most), until the adapter holds count rows, then
     * waits 300 ms more for the rows to bind. It returns the list either way; callers assert the
     * count.
     */
    static RecyclerView settle(RecyclerView list, int count) {
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() != count; i++) {
            AppDriver.run(100);
        }
        AppDriver.run(300);
        return list;
    }

    @Test
    public void downloadsShowFinishedByCourseAndUnfinishedApart() throws Exception {
        // The login sends the ANDROID_ID as its device id, so it is set first.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        AppDriver.login();
        RecyclerView videos = ((Activity) Robolectric.buildActivity(MyVideoActivity.class).setup().get()).findViewById(R.id.recyclerView);
        AppDriver.run(500);
        // With nothing downloaded, the downloads list is not shown.
        assertFalse(videos.isShown());

        // the free course's first lesson, from its chapter list's download icon
        Intent chapter = new Intent(RuntimeEnvironment.getApplication(), CourseChapterActivity.class).putExtra("course_id", "1");
        Activity a = Robolectric.buildActivity(CourseChapterActivity.class, chapter).setup().get();
        AppDriver.run(1500);
        RecyclerView chapters = ((FragmentStatePagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter())
                .getItem(0).getView().findViewById(R.id.recyclerView);
        // Row 1 of the chapter list's first page holds the free course's first lesson, and its
        // icon queues a download.
        chapters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_download).performClick();
        assertEquals(1, settle(videos, 1).getAdapter().getItemCount());
        assertEquals("Algebra from Zero", row(videos, 0, R.id.tv_course_name));
        ImageView icon = chapters.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_download);
        // The same chapter row now shows common_download_ok.
        assertEquals(R.drawable.common_download_ok, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Clears earlier starts, so the next read gets only the folder tap's intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent folder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), folder.getComponent().getClassName());
        // A finished course is grouped into a folder whose id is the course id, "1".
        assertEquals("1", folder.getStringExtra("folder_id"));
        Activity inFolder = Robolectric.buildActivity(VideoListActivity.class, folder).setup().get();
        RecyclerView lessons = settle(inFolder.findViewById(R.id.recyclerView), 1);
        assertEquals("Linear equations", row(lessons, 0, R.id.tv_course_name));
        View lesson = lessons.findViewHolderForAdapterPosition(0).itemView;
        lesson.performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A downloaded lesson plays as TYPE_LOCAL, and EXTRA_ID carries the file's path, which
        // must be non-empty on disk.
        assertEquals(VideoProxyActivity.TYPE_LOCAL, play.getIntExtra(VideoProxyActivity.EXTRA_TYPE, -1));
        File file = new File(play.getStringExtra(VideoProxyActivity.EXTRA_ID));
        assertTrue(file.length() > 0);
        // long press, then delete: the file goes, and the course folder with it
        lesson.performLongClick();
        inFolder.findViewById(R.id.tv_delete).performClick();
        AppDriver.run(500);
        // Deleting the only lesson finishes the folder screen and removes the file.
        assertTrue(inFolder.isFinishing());
        assertFalse(file.exists());
        // Polls up to 30 times, 100 ms apart, for the downloads list to hide again once its last
        // folder is gone.
        for (int i = 0; i < 30 && videos.isShown(); i++) {
            AppDriver.run(100);
        }
        assertFalse(videos.isShown());

        // one the server refuses stays unfinished, in the downloading folder
        DownloadManager.downloadVideo(a, "6", "Maths Audio Stories", "", "6012", "Gauss", "a6012", "no-token");
        assertEquals(1, settle(videos, 1).getAdapter().getItemCount());
        // Unfinished downloads are not grouped by course; they share one summary row that counts
        // them.
        assertEquals("正在缓存", row(videos, 0, R.id.tv_course_name));
        assertEquals("1个视频正在缓存", row(videos, 0, R.id.tv_course_desc));
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent downloading = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDownloadingActivity.class.getName(), downloading.getComponent().getClassName());
        RecyclerView list = ((Activity) Robolectric.buildActivity(VideoDownloadingActivity.class, downloading).setup().get())
                .findViewById(R.id.recyclerView);
        assertEquals(1, settle(list, 1).getAdapter().getItemCount());
        // On the downloading page the row shows the lesson's name, not the course's.
        assertEquals("Gauss", row(list, 0, R.id.tv_course_name));
    }
}
