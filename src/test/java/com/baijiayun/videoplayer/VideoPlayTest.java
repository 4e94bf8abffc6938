/*
 * Exercises the app's video player against the API server under Robolectric, each test signed in
 * with the video file registered as a ten-minute clip. One test starts from the course page's play
 * button and watches progress ticks and a pause through the proxy activity. Two tests drive a
 * player from VideoPlayerFactory directly, checking how a refused token is reported or renewed and
 * that only the last video set up is answered. One checks the toast the proxy shows for a forged
 * token.
 */
package com.baijiayun.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.videoplayer.player.PlayerStatus;
import com.baijiayun.videoplayer.widget.BJYPlayerView;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.R;
import com.baijiayun.zhx.module_course.activity.CourseInfoActivity;
import com.baijiayun.zhx.module_course.api.CourseApiService;
import com.baijiayun.zhx.sdk_bjy.activity.VideoProxyActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A course's video through the player: it starts, ticks its progress, pauses; a refused token is reported or renewed, and shown; play info is the seed's record. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Before
    public void signedInWithAVideo() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        AppDriver.login();
        // 600 000 ms with no preparation delay; the duration of 600 checked below comes from this.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppDriver.server().baseUrl() + "files/cv1.mp4"),
                new ShadowMediaPlayer.MediaInfo(600_000, 0));
    }

    /** Lets the app run until the condition holds (replies come from worker threads), at most 30 s of app time. */
    static void await(BooleanSupplier condition) {
        // Checks before each step, so a condition already true costs no app time; after 300 steps
        // it returns quietly and the caller's asserts report the failure.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) AppDriver.run(100);
    }

    @Test
    public void coverVideoReachesPlayingAndReportsProgress() throws Exception {
        Activity course = Robolectric.buildActivity(CourseInfoActivity.class,
                new Intent().putExtra(CourseInfoActivity.EXTRA_COURSE_ID, "1")).setup().get();
        // The click below waits until the activity has set mCourseId, read reflectively.
        await(() -> ReflectionHelpers.getField(course, "mCourseId") != null);
        course.findViewById(R.id.play_btn_img).performClick();
        Activity proxy = null;
        // The click does not start the proxy at once, so this polls up to 100 times, about 10 s,
        // for the started activity.
        for (int i = 0; i < 100 && proxy == null; i++) {
            AppDriver.run(100);
            proxy = AppDriver.openNext();
        }
        assertTrue(proxy instanceof VideoProxyActivity);
        IBJYVideoPlayer player = ReflectionHelpers.getField(proxy, "player");
        List<Integer> ticks = new ArrayList<>();
        // Duration comes in seconds, 600 for the 600 000 ms clip; each position is kept to check
        // progress and the pause.
        player.addOnPlayingTimeChangeListener((position, duration) -> {
            assertEquals(600, duration);
            ticks.add(position);
        });
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        // 3.5 s of playing should give at least three ticks, the last at second 2 or later.
        AppDriver.run(3500);
        assertEquals(PlayerStatus.STATE_STARTED, player.getPlayerStatus());
        assertEquals(1, player.getVideoInfo().getVideoId());
        assertTrue(ticks.toString(), ticks.size() >= 3 && ticks.get(ticks.size() - 1) >= 2);
        // Positions may repeat but never go back.
        for (int i = 1; i < ticks.size(); i++) assertTrue(ticks.toString(), ticks.get(i) >= ticks.get(i - 1));
        player.pause();
        int seen = ticks.size();
        AppDriver.run(2000);
        assertEquals(PlayerStatus.STATE_PAUSED, player.getPlayerStatus());
        assertEquals(seen, ticks.size());
    }

    @Test
    public void refusedTokenIsReportedOrRenewedAndPlayInfoIsTheSeedsRecord() {
        // A valid token for course 1's cover video, taken straight from the API.
        String token = HttpManager.getInstance().getService(CourseApiService.class)
                .getCoverVideoBjyToken("1", "13800000001").blockingFirst().getData().getList().getToken();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IBJYVideoPlayer player = VideoPlayerFactory.createPlayer(host);
        player.bindPlayerView(new BJYPlayerView(host));
        List<Integer> errors = new ArrayList<>();
        player.addOnPlayerErrorListener(error -> errors.add(error.getCode()));
        // With no token-invalid listener yet, the refusal is expected as error 5101.
        player.setupOnlineVideoWithId(1, "forged");
        await(() -> !errors.isEmpty());
        assertEquals(List.of(5101), errors);
        assertNotEquals(PlayerStatus.STATE_STARTED, player.getPlayerStatus());

        List<Long> asked = new ArrayList<>();
        // Once set, this listener is asked for a token and the player retries with it instead of
        // reporting; errors stays at one entry, and the listener is asked once, with video id 1.
        player.setOnTokenInvalidListener((videoId, callback) -> {
            asked.add(videoId);
            callback.onToken(token);
        });
        player.setupOnlineVideoWithId(1, "forged");
        await(() -> player.getPlayerStatus() == PlayerStatus.STATE_STARTED);
        assertEquals(List.of(1L), asked);
        assertEquals(1, errors.size());
        assertEquals(95, player.getVideoInfo().getDuration()); // the seed's cv1
        player.setupOnlineVideoWithId(999, token); // no such video in the seed
        await(() -> errors.size() > 1);
        assertEquals(List.of(5101, 404), errors);
        player.release();
    }

    @Test
    public void wrongTokenShowsThePlayersError() throws Exception {
        VideoProxyActivity.start(RuntimeEnvironment.getApplication(), VideoProxyActivity.TYPE_VIDEO, "1", "forged", null, "Cover");
        Activity proxy = AppDriver.openNext();
        // Waits until any toast shows; its text is the player's error as the proxy displays it.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("token invalid", ShadowToast.getTextOfLatestToast());
        // The player, read from the proxy's private field, must not have started.
        assertNotEquals(PlayerStatus.STATE_STARTED, ((IBJYVideoPlayer) ReflectionHelpers.getField(proxy, "player")).getPlayerStatus());
    }

    @Test
    public void onlyTheLastVideoSetUpIsPlayed() {
        String token = HttpManager.getInstance().getService(CourseApiService.class)
                .getCoverVideoBjyToken("1", "13800000001").blockingFirst().getData().getList().getToken();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IBJYVideoPlayer player = VideoPlayerFactory.createPlayer(host);
        player.bindPlayerView(new BJYPlayerView(host));
        List<Integer> errors = new ArrayList<>();
        player.addOnPlayerErrorListener(error -> errors.add(error.getCode()));
        // the user moves on to another video before the first one's info has come
        player.setupOnlineVideoWithId(1, token);
        player.setupOnlineVideoWithId(999, token); // no such video in the seed
        // Waits for the first error, then 2 s more so a late answer for video 1 would still have
        // time to show up.
        await(() -> !errors.isEmpty());
        AppDriver.run(2000);
        assertEquals(List.of(404), errors);
        assertNotEquals(PlayerStatus.STATE_STARTED, player.getPlayerStatus());
        // played again before its info has come, the video only reports its own answer
        player.rePlay();
        await(() -> errors.size() > 1);
        AppDriver.run(500);
        assertEquals(List.of(404, 404), errors);
        player.release();
    }
}
