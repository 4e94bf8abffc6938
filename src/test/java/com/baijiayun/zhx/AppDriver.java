package com.baijiayun.zhx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baijiayun.basic.libwapper.http.HttpConfig;
import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.zhx.module_public.activity.LoginActivity;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.convert.MyGsonConverterFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import server.ApiServer;

/**
 * Drives the app as the Android host would under Robolectric: points it at the API server's
 * stand-in, lets the main looper run while replies come in from worker threads, and opens each
 * activity that the app starts.
 */
public final class AppDriver {
    private static ApiServer server;
    private static String serverOwner;

    private AppDriver() {
    }

    /**
     * Starts the API server on a free loopback port for each test class (so each class begins
     * from the seed data) and points the app at it: the HTTP config reads the setting.
     */
    public static synchronized ApiServer server() {
        String owner = testClass();
        if (server == null || !owner.equals(serverOwner)) {
            if (server != null) {
                server.stop();
            }
            try {
                server = ApiServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            serverOwner = owner;
            System.setProperty("zhx.baseUrl", server.baseUrl());
            newProcess();
        }
        return server;
    }

    /** The test class running (the outermost one on the stack: a test may call another's helpers). */
    private static String testClass() {
        String owner = "";
        for (StackTraceElement frame : new Throwable().getStackTrace()) {
            if (frame.getClassName().endsWith("Test") || frame.getClassName().endsWith("StartApp")) {
                owner = frame.getClassName();
            }
        }
        return owner;
    }

    /**
     * Robolectric keeps static fields from one test class to the next, where a device would start
     * a new process: no signed-in user and no subscribers on the bus.
     */
    private static void newProcess() {
        try {
            for (String field : new String[]{"instance", "currentUser"}) {
                Field f = UserManager.class.getDeclaredField(field);
                f.setAccessible(true);
                f.set(null, null);
            }
            Field bus = RxBus.class.getDeclaredField("sInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper for about this much app time, then until the app's HTTP calls are
     * answered and delivered (the main looper and the calls quiet for a moment; 5 s at most).
     */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause(10);
        }
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 5000; quiet < 5 && System.currentTimeMillis() < end; pause(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = httpCalls() > 0 || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The calls in flight on the app's HTTP client (HttpManager's). */
    private static int httpCalls() {
        try {
            Field instance = HttpManager.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            Object manager = instance.get(null);
            if (manager == null) {
                return 0;
            }
            Field retrofit = HttpManager.class.getDeclaredField("mRetrofit");
            retrofit.setAccessible(true);
            return ((OkHttpClient) ((Retrofit) retrofit.get(manager)).callFactory()).dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity that the app asked for last, if any; returns it, or null. */
    @SuppressWarnings("unchecked")
    public static Activity openNext() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Lets the app run and follows the activities it starts; returns the one on top. */
    public static Activity follow(Activity current, long millis) throws ClassNotFoundException {
        run(millis);
        for (Activity next = openNext(); next != null; next = openNext()) {
            current = next;
            run(millis);
        }
        return current;
    }

    /**
     * Signs in as the program does: LoginActivity (password mode, its default) with the seed user's
     * mobile and password, the agreement ticked; returns once UserManager knows the user.
     */
    public static void login(String mobile, String password) {
        server();
        // a device has an ANDROID_ID, which the login sends as its device id; Robolectric leaves it unset
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_phonenum)).setText(mobile);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        ((CompoundButton) login.findViewById(R.id.cb_protocol)).setChecked(true);
        login.findViewById(R.id.login_txt).performClick();
        for (long end = System.currentTimeMillis() + 10000;
             UserManager.getInstance().getCurrentUser() == null && System.currentTimeMillis() < end; ) {
            run(100);
        }
        if (UserManager.getInstance().getCurrentUser() == null) {
            throw new IllegalStateException("login failed");
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the login screen opens next is not part of the caller's test
        }
    }

    /**
     * From here until the next test, the app's requests go to a loopback port where nothing
     * listens, as when the server cannot be reached; the next test's application points at the
     * API server again.
     */
    public static void serverUnreachable() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        String url = System.getProperty(HttpConfig.BASE_URL_PROPERTY);
        System.setProperty(HttpConfig.BASE_URL_PROPERTY, url.replaceFirst(":\\d+/", ":" + port + "/"));
        new HttpConfig.HttpConfigBuilder().setUseCustGson(true).setCovertFactory(MyGsonConverterFactory.create()).build();
        System.setProperty(HttpConfig.BASE_URL_PROPERTY, url);
    }

    /** The seed user with a balance (see stubs/server/seed.json). */
    public static void login() {
        login("13800000001", "123456");
    }

    public static void screenshot(Activity activity, String file) throws Exception {
        screenshot(activity.getWindow().getDecorView(), file);
    }

    public static void screenshot(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A text dump of the views on screen: class, id and text, indented by depth. */
    public static String dump(View view) {
        StringBuilder sb = new StringBuilder();
        dump(view, 0, sb);
        return sb.toString();
    }

    private static void dump(View view, int depth, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        sb.append("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, sb);
            }
        }
    }
}
