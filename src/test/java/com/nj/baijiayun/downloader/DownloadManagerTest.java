/*
 * Runs two lesson downloads for course "1" against the test server and follows them through three
 * live queries. One lesson uses a video id and token fetched from the course API, and the other
 * uses made-up values. Each subscription appends every list it emits, and the assertions read only
 * the newest list of each. That is why each change is followed by AppDriver.run before anything is
 * checked. The server starts once per class, the ANDROID_ID is set before each test, and login
 * comes before any API call.
 */
package com.nj.baijiayun.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.basic.libwapper.http.HttpManager;
import android.provider.Settings;

import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_course.api.CourseApiService;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.module_common.helper.UserManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** A lesson video is fetched from the server into app storage; the live queries follow its course. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * The type filter for both course-scoped queries, so they yield video items only.
     */
    private static final DownloadQuery.DownloadType[] VIDEO = {DownloadQuery.DownloadType.VIDEO};

    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void device() {
        // a device has an ANDROID_ID, which the login sends; Robolectric leaves it unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
    }

    /**
     * Returns the newest emission; it throws IndexOutOfBoundsException if the query has emitted
     * nothing yet, because it reads index size - 1 = -1.
     */
    private static List<DownloadItem> last(List<List<DownloadItem>> results) {
        return results.get(results.size() - 1);
    }

    @Test
    public void downloadsFailuresAndQueries() {
        AppDriver.login();
        AppDriver.run(300);
        // Clears records left in course "1" by an earlier run, so the counts of 2 and 1 asserted
        // below hold.
        for (DownloadItem old : DownloadManager.load("1")) DownloadManager.delete(old);
        // blockingFirst waits for the first response, which holds the valid video id and token for
        // lesson 1011.
        BjyTokenData free = HttpManager.getInstance().getService(CourseApiService.class)
                .getBjyVideoToken("1011", "13800000001").blockingFirst().getData().getList();

        List<List<DownloadItem>> course = new ArrayList<>(), unfinished = new ArrayList<>(), done = new ArrayList<>();
        // With an empty status array the course query yields both the finished and the failed
        // item, as the assertions on items need.
        Disposable a = DownloadQuery.query(this, "1", VIDEO, new Integer[0]).observe().subscribe(course::add);
        Disposable b = DownloadManager.queryDownloading(this, new Integer[0]).observe().subscribe(unfinished::add);
        Disposable c = DownloadQuery.query(this, "1", VIDEO, DownloadItem.STATUS_FINISHED).observe().subscribe(done::add);
        // Lesson 1011 gets the token the server issued; lesson 1012 below gets an id and token the
        // server never gave out.
        DownloadManager.downloadVideo(RuntimeEnvironment.getApplication(), "1", "Algebra from Zero", null,
                "1011", "Linear equations", free.getVideo_id(), free.getToken());
        DownloadManager.downloadVideo(RuntimeEnvironment.getApplication(), "1", "Algebra from Zero", null,
                "1012", "Systems of equations", "v1012", "not-a-token");
        // Polls at most 50 times, 100 ms each, until the course list holds two items and neither
        // is waiting or downloading. If the limit is reached, the loop ends and the assertions
        // below fail.
        for (int i = 0; i < 50 && (course.isEmpty() || last(course).size() < 2
                || last(course).stream().anyMatch(d -> d.getDownloadStatus() == DownloadItem.STATUS_DOWNLOADING
                || d.getDownloadStatus() == DownloadItem.STATUS_WAITING)); i++) {
            AppDriver.run(100);
        }
        // The loop watches only the course query, so the unfinished and done queries may still
        // have one emission pending.
        AppDriver.run(300); // the other queries' answers to the last change

        List<DownloadItem> items = last(course);
        assertEquals(2, items.size());
        // Relies on the query listing 1011 before 1012.
        DownloadItem video = items.get(0), refused = items.get(1);
        assertEquals("1011", video.getItemId());
        assertEquals(DownloadItem.STATUS_FINISHED, video.getDownloadStatus());
        assertEquals(100, video.getProgress());
        assertEquals("Algebra from Zero", video.getParent().getName());
        File file = new File(video.getFilePath());
        assertEquals("video", file.getParentFile().getName()); // the app's own storage
        // Expects exactly 64 * 1024 = 65536 bytes on disk, and the record's size must equal the
        // file's real length.
        assertEquals(64 * 1024, file.length());
        assertEquals(file.length(), video.getFileSize());
        // a token the server did not issue is refused: the download fails and keeps no data
        assertEquals(DownloadItem.STATUS_FAILED, refused.getDownloadStatus());
        assertEquals(0, refused.getProgress());

        assertEquals(1, last(done).size());
        assertEquals("1011", last(done).get(0).getItemId());
        // The unfinished query excludes the finished lesson but keeps the failed 1012.
        assertTrue(last(unfinished).stream().noneMatch(d -> d.getDownloadStatus() == DownloadItem.STATUS_FINISHED));
        assertTrue(last(unfinished).stream().anyMatch(d -> "1012".equals(d.getItemId())));

        // queuing a finished lesson again adds nothing; deleting removes the record and the file
        DownloadManager.downloadVideo(RuntimeEnvironment.getApplication(), "1", "Algebra from Zero", null,
                "1011", "Linear equations", free.getVideo_id(), free.getToken());
        DownloadManager.delete(refused);
        AppDriver.run(300);
        // One item is left: deleting 1012 removed it, and queuing 1011 again created no second
        // record.
        assertEquals(1, last(course).size());
        DownloadManager.delete(video);
        AppDriver.run(300);
        assertTrue(last(course).isEmpty());
        // Deleting the record also removes the downloaded file.
        assertFalse(file.exists());
        // Disposing the queries and logging out leave no subscription or signed-in session behind.
        a.dispose();
        b.dispose();
        c.dispose();
        UserManager.getInstance().logout();
    }
}
