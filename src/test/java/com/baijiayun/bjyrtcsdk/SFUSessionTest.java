/*
 * Runs SFUSession clients against the signalling URL of the test live server. Every observer
 * callback becomes a text event of the form user, method name and arguments, added to a shared
 * list that tests wait on. The first test has one session publish and the other subscribe, and
 * checks the error events for subscribing before a publish and for subscribing twice. The second
 * test disposes a session right after connect and expects no callback at all.
 */
package com.baijiayun.bjyrtcsdk;

import android.hardware.Camera;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baijiayun.bjyrtcengine.BJYRtcEngine;
import com.baijiayun.bjyrtcsdk.Common.Errors;
import com.baijiayun.zhx.AppDriver;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Two SFU sessions against the signalling server's stand-in on loopback: one publishes, the other
 * hears of it, subscribes and gets the stream, then hears it go; subscribing out of turn is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SFUSessionTest {
    @BeforeClass
    public static void server() {
        AppDriver.server();
    }

    /**
     * Before each test, a front-facing camera at index 0 is registered with the camera shadow so
     * camera lookups in the sessions find one.
     */
    @Before
    public void camera() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
    }

    /**
     * A CopyOnWriteArrayList, because callbacks may add while await iterates the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Waits for the authenticated callback after connect(5000), so a returned session is ready to
     * publish or subscribe.
     */
    private SFUSession join(String user) throws Exception {
        SFUSession session = session(user);
        session.connect(5000);
        await(user + " authenticated");
        return session;
    }

    private SFUSession session(String user) {
        SFUSession session = new SFUSession(user, user, new SFUSession.SFUSessionOptions()
                .setSignalingURL(BJYRtcEngine.liveServerUrl() + "/signal").setUserNumber(user),
                new LivePlayer(RuntimeEnvironment.getApplication()));
        // A dynamic proxy implements every observer method with one handler, so all callbacks are
        // recorded alike. It always returns null, which suits only methods that return void or an
        // object.
        session.addObserver((SFUSessionObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SFUSessionObserver.class}, (proxy, method, args) -> {
                    String what = user + " " + method.getName();
                    // args is null for a call with no arguments. Only String and Errors arguments
                    // are kept, Errors by its code, e.g. a published callback with t7 on s7 gives
                    // "s7 published t7".
                    for (Object arg : args == null ? new Object[0] : args) {
                        if (arg instanceof String) what += " " + arg;
                        if (arg instanceof Errors) what += " " + ((Errors) arg).code;
                    }
                    events.add(what);
                    return null;
                }));
        return session;
    }

    private void await(String event) {
        // Runs the looper up to 100 times for 100 ms, then fails with all events seen so far in
        // the message.
        for (int i = 0; i < 100 && !events.contains(event); i++) AppDriver.run(100);
        assertTrue(event + " in " + events, events.contains(event));
    }

    @Test
    public void publishedStreamIsSubscribedAndUnpublished() throws Exception {
        SFUSession teacher = join("t7"), student = join("s7");
        student.subscribe("t7", true, true);
        // Subscribing before the teacher publishes must give the student error 50006.
        await("s7 error 50006");
        teacher.publish(true, true);
        await("s7 published t7");
        await("t7 published t7");
        assertTrue(teacher.isPublished());
        student.subscribe("t7", true, true);
        await("s7 onSubStreamAvailable t7");
        // A second subscribe to a stream already received must give error 50005.
        student.subscribe("t7", true, true);
        await("s7 error 50005");
        teacher.unpublish();
        await("s7 unpublished t7");
        await("t7 unpublished t7");
        assertFalse(teacher.isPublished());
        teacher.dispose();
        student.dispose();
    }

    @Test
    public void sessionDisposedWhileConnectingStaysQuiet() throws Exception {
        SFUSession session = session("q7");
        session.connect(5000);
        // Disposed right after connect, before authentication; 2 s of looper time let late replies
        // arrive, and none may reach the observer.
        session.dispose();
        AppDriver.run(2000);
        assertTrue(events.toString(), events.isEmpty());
    }
}
