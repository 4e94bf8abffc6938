/*
 * Plays a live lesson end to end in Robolectric. Before each test a teacher LPSDKContext joins
 * room r2012 through a BJYRtcEngine, and the student's VideoProxyActivity is opened the way the
 * app opens lesson 2012. Tests wait by running the main looper in 100 ms steps until a condition
 * holds. The speak-queue test goes from the student's hand button through the teacher's agree to
 * the student publishing, then the teacher stopping it. The others check the student's id and name
 * in user_in and that opening and destroying the room ten times keeps the teacher's video playing.
 */
package com.baijiayun.livecore;

import android.hardware.Camera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.baijiayun.zhx.AppDriver;
import com.baijiayun.zhx.module_course.api.CourseApiService;
import com.baijiayun.zhx.sdk_bjy.activity.VideoProxyActivity;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.helper.VideoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A live lesson: the student's player room (VideoProxyActivity) and a teacher in the same room on
 * the live servers' stand-in. The student raises a hand, the teacher agrees, the student goes on
 * the mic and publishes; the teacher stops it. The teacher's camera reaches the student's player.
 * The teacher sees the signed-in student; leaving and re-entering the room does not crash.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakQueueTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * Messages from the teacher's room server; a CopyOnWriteArrayList because subscriptions may
     * add while await reads it.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private BJYRtcEngine engine;
    private LPSDKContext teacher;

    /** A camera, the seed user signed in, and a teacher in room r2012 who hears "login" and "id name" of each user in. */
    @Before
    public void teacherInRoom() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // Signs in the seed user, so UserManager has a current user whose id and name the
        // student's room joins with.
        AppDriver.login();
        Context app = RuntimeEnvironment.getApplication();
        LPUserModel me = new LPUserModel("teacher1");
        // Name and number are set to the id teacher1, the id the student's player is later checked
        // for.
        me.name = me.number = me.userId;
        me.type = LPConstants.LPUserType.Teacher;
        String server = BJYRtcEngine.liveServerUrl();
        engine = new BJYRtcEngine(app, server + "/signal", me.userId);
        teacher = new LPSDKContext(app, "r2012", me, server + "/room", null, engine);
        // Subscriptions are made before join so neither the login reply nor the first user_in is
        // missed.
        teacher.getRoomServer().getObservableOf("login_res").subscribe(json -> heard.add("login"));
        // Records each user_in message as the user's id and name separated by a space.
        teacher.getRoomServer().getObservableOf("user_in").subscribe(json -> heard.add(
                json.getAsJsonObject("user").get("id").getAsString() + " " + json.getAsJsonObject("user").get("name").getAsString()));
        engine.join();
        // join returns before the room is entered; the login_res message marks the teacher as in.
        await("teacher in the room", () -> heard.contains("login"));
    }

    @After
    public void teacherLeaves() {
        teacher.onDestroy();
        engine.leave();
    }

    /** The student's live room as the app opens lesson 2012: VideoHelper with the API server's sign. */
    private static ActivityController<VideoProxyActivity> studentRoom() {
        // Fetches the token for lesson 2012 and number 13800000001 synchronously with
        // blockingFirst, and VideoHelper starts the player activity with the result's list.
        VideoHelper.startVideo(HttpManager.getInstance().getService(CourseApiService.class)
                .getBjyVideoToken("2012", "13800000001").blockingFirst().getData().getList());
        // The intent VideoHelper started is taken from the application shadow and built into a
        // resumed, visible activity.
        return Robolectric.buildActivity(VideoProxyActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    private static void await(String what, BooleanSupplier condition) {
        // Up to 100 runs of 100 ms, about 10 s of looper time, then asserts with the description
        // as the failure text.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) AppDriver.run(100);
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Depth-first search returning the first Button in the view tree, or null if there is none;
     * the test relies on the first Button in the room being the hand button.
     */
    private static Button button(View view) {
        if (view instanceof Button) return (Button) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button b = button(((ViewGroup) view).getChildAt(i));
            if (b != null) return b;
        }
        return null;
    }

    @Test
    public void raisedHandIsAgreedThenStopped() {
        LPSpeakQueueViewModel queue = new LPSpeakQueueViewModel(teacher);
        queue.start();
        List<IMediaModel> applies = new CopyOnWriteArrayList<>(), media = new CopyOnWriteArrayList<>();
        queue.getObservableOfSpeakApply().subscribe(applies::add);
        queue.getObservableOfMediaPublish().subscribe(media::add);

        Activity room = studentRoom().get();
        // The student's room context is a private field of the activity, read by reflection.
        LPSDKContext student = ReflectionHelpers.getField(room, "liveContext");
        String studentId = student.getCurrentUser().getUserId();
        // heard holds login first, so more than one entry means a user_in has arrived.
        await("student in the room", () -> heard.size() > 1);

        Button hand = button(room.getWindow().getDecorView());
        hand.performClick();
        await("apply reaches the teacher", () -> !applies.isEmpty());
        assertEquals(studentId, applies.get(0).getUser().getUserId());
        // The button text must show the waiting state once the apply is sent; the actual text is
        // the failure message.
        assertTrue(hand.getText().toString(), hand.getText().toString().startsWith("等待中"));
        queue.agreeSpeakApply(studentId);
        // The student's recorder must start publishing after the teacher agrees, and the button
        // text then changes.
        await("student on the mic", () -> student.getAVManager().getRecorder().isPublishing());
        assertEquals("下麦", hand.getText().toString());
        // The teacher's speak queue must list the student with video on.
        await("student publishes", () -> queue.getSpeakQueueList().stream().anyMatch(m -> m.getUser().getUserId().equals(studentId) && m.isVideoOn()));

        queue.closeOtherSpeak(studentId);
        await("student off the mic", () -> !student.getAVManager().getRecorder().isPublishing());
        // The last media publish event the teacher receives must be the student's with video off.
        await("teacher sees it end", () -> media.get(media.size() - 1).getUser().getUserId().equals(studentId) && !media.get(media.size() - 1).isVideoOn());

        // The teacher publishes camera and microphone, and the student's player must start playing
        // teacher1's video.
        teacher.getAVManager().getRecorder().publish(true, true);
        await("teacher's camera plays for the student", () -> student.getAVManager().getPlayer().isVideoPlaying("teacher1"));
        queue.destroy();
    }

    @Test
    public void teacherSeesTheSignedInStudent() {
        studentRoom();
        UserLoginBean me = UserManager.getInstance().getCurrentUser();
        // The user_in entry must carry the signed-in user's uid and nickname.
        await("student in the room by id and name", () -> heard.contains(me.getUid() + " " + me.getUserNiceName()));
    }

    @Test
    public void leavingAndReenteringTenTimesNeverCrashes() {
        // The teacher publishes once; each room opened afterwards must play that same stream.
        teacher.getAVManager().getRecorder().publish(true, true);
        for (int i = 0; i < 10; i++) {
            ActivityController<VideoProxyActivity> room = studentRoom();
            LPSDKContext student = ReflectionHelpers.getField(room.get(), "liveContext");
            await("teacher's camera plays", () -> student.getAVManager().getPlayer().isVideoPlaying("teacher1"));
            // Full lifecycle teardown, then 300 ms of looper time before the next room opens.
            room.pause().stop().destroy();
            AppDriver.run(300);
        }
    }
}
