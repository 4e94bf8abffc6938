/*
 * Plays back a recorded lesson through the app's video proxy activity under Robolectric and checks
 * what its whiteboard shows as time passes. The first two tests sign in, register the room's
 * recording with the shadow media player, fetch a playback token from the course API, hand it to
 * VideoPlayHelper and open the activity it starts. The view, player and room are read from private
 * fields by name, so renaming those fields breaks these tests. The third test needs no server: it
 * asks the animated slide view's web client about a link.
 */
package com.baijiayun.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.playback.context.LPSDKContext;
import com.baijiayun.playback.mocklive.PlaybackRoom;
import com.baijiayun.playback.mockserver.LPWSServer;
import com.baijiayun.playback.ppt.animppt.LPAnimPPTView;
import com.baijiayun.playback.ppt.PPTView;
import com.baijiayun.playback.ppt.WhiteboardView;
import com.baijiayun.playback.ppt.shape.Shape;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_course.api.CourseApiService;
import com.baijiayun.zhx.sdk_bjy.activity.VideoProxyActivity;
import com.baijiayun.zhx.module_course.bean.BjyTokenData;
import com.baijiayun.zhx.module_course.helper.VideoPlayHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A finished live lesson's playback: the room loads its info and signal file from the server, and
 * as the video plays the signals put the document and its shapes on the whiteboard, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackRoomTest {
    /**
     * Starts the API server for this class from its seed data; later AppDriver calls from this
     * class reuse it, so these tests share its state.
     */
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    @Test
    public void playbackShowsTheDocumentAndItsShapesInStep() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        AppDriver.login();
        // MediaInfo(600_000, 0) is a 600 000 ms clip with no preparation delay, keyed by the exact
        // URL the player will ask for, so the shadow player can prepare and run it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppDriver.server().baseUrl() + "files/r2011/s2011.mp4"),
                new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Asks the API for room 2011's token as the seed user, blocking until the first reply
        // arrives.
        BjyTokenData token = HttpManager.getInstance().getService(CourseApiService.class)
                .getBjyVideoToken("2011", "13800000001").blockingFirst().getData().getList();
        VideoPlayHelper.playVideo(token);
        // Builds whatever activity playVideo asked the application to start; null would mean
        // nothing was started.
        Activity proxy = AppDriver.openNext();
        assertTrue(proxy instanceof VideoProxyActivity);
        PPTView ppt = ReflectionHelpers.getField(proxy, "pptView");
        IBJYVideoPlayer player = ReflectionHelpers.getField(proxy, "player");
        List<String> ids = new ArrayList<>();
        // Up to 300 passes of 100 ms, about 30 s of app time, stopping once three shapes show;
        // each pass checks the shapes against the player's position.
        for (int i = 0; i < 300 && ids.size() < 3; i++) {
            AppDriver.run(100);
            // Read again each pass, since the static board can still be null early on; such a pass
            // is skipped unchecked.
            WhiteboardView board = ReflectionHelpers.getField(ppt, "staticPPT");
            if (board == null) continue;
            // Cleared each pass so ids lists only the shapes on the board now, not a running
            // total.
            ids.clear();
            for (Shape shape : ReflectionHelpers.<Collection<Shape>>getField(board, "shapeList")) ids.add(shape.id);
            // Compared in whole seconds below: at position 5, for example, at most 2 shapes may
            // show.
            int position = player.getCurrentPosition();
            // the shapes were drawn at seconds 2, 4 and 6: none may show before its time
            assertTrue(ids + " at " + position, ids.size() <= (position >= 6 ? 3 : position >= 4 ? 2 : position >= 2 ? 1 : 0));
        }
        // Fails if the loop ran out of passes before the third shape, or if the ids came in
        // another order.
        assertEquals(List.of("s1", "s2", "s3"), ids);
        WhiteboardView board = ReflectionHelpers.getField(ppt, "staticPPT");
        // Up to 50 more passes, about 5 s, for the board to leave page 0; the checks below then
        // expect page 1 of document 12 with no shapes left from page 0.
        for (int i = 0; i < 50 && board.getPage() == 0; i++) AppDriver.run(100);
        assertEquals("12", board.getDocId());
        assertEquals(1, board.getPage());
        assertTrue(ReflectionHelpers.<Collection<Shape>>getField(board, "shapeList").isEmpty());
    }

    @Test
    public void aDocumentAddedLaterKeepsTheShownPageAndCanBeShown() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        AppDriver.login();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppDriver.server().baseUrl() + "files/r2011/s2011.mp4"),
                new ShadowMediaPlayer.MediaInfo(600_000, 0));
        BjyTokenData token = HttpManager.getInstance().getService(CourseApiService.class)
                .getBjyVideoToken("2011", "13800000001").blockingFirst().getData().getList();
        VideoPlayHelper.playVideo(token);
        Activity proxy = AppDriver.openNext();
        PPTView ppt = ReflectionHelpers.getField(proxy, "pptView");
        // Waits up to about 30 s until the static board exists and shows page 1, so the messages
        // below arrive over a known page.
        for (int i = 0; i < 300 && (ReflectionHelpers.getField(ppt, "staticPPT") == null
                || ReflectionHelpers.<WhiteboardView>getField(ppt, "staticPPT").getPage() != 1); i++) AppDriver.run(100);
        WhiteboardView board = ReflectionHelpers.getField(ppt, "staticPPT");
        assertEquals(1, board.getPage());
        PlaybackRoom room = ReflectionHelpers.getField(proxy, "playbackRoom");
        // The room's own server, reached through its context; the messages below are pushed into
        // the room through it.
        LPWSServer server = ReflectionHelpers.<LPSDKContext>getField(room, "roomContext").getRoomServer();
        // a plain document added while page 2 of lesson.pdf shows: that page stays
        server.sendMessage(null, "{\"message_type\":\"doc_add\",\"doc\":{\"id\":\"13\",\"name\":\"notes.pdf\",\"pages\":[\"img/notes1.png\"]}}");
        AppDriver.run(100);
        assertEquals("12", board.getDocId());
        assertEquals(1, board.getPage());
        // a document with an animated version, added after the static view was chosen, shows in that view
        server.sendMessage(null, "{\"message_type\":\"doc_add\",\"doc\":{\"id\":\"14\",\"name\":\"slides.pptx\","
                + "\"ppt_url\":\"https://ppt.example/14\",\"pages\":[\"img/slides1.png\"]}}");
        // The page change names the new document's id, which must switch the already chosen static
        // board to document 14, page 0.
        server.sendMessage(null, "{\"message_type\":\"page_change\",\"doc_id\":\"14\",\"page\":0,\"step\":0}");
        AppDriver.run(100);
        assertEquals("14", board.getDocId());
        assertEquals(0, board.getPage());
    }

    @Test
    public void aSlideLinkThatNoAppOpensIsLeftAlone() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).checkActivities(true); // as on a device: no app takes this link
        // getView exposes the slide view's WebView, whose client decides on each link.
        android.webkit.WebView web = new LPAnimPPTView(host).getView();
        // True means the client claims the link, so the WebView does not load it itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://dl/chat"));
    }
}
