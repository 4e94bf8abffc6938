// Stand-in for ARouter (com.alibaba:arouter-api), which finds its routes by scanning dex files
// that this host lacks. init() scans the class files beside the Application's class and its
// superclasses (directories or jars) for the @Route and @Interceptor descriptors, loads only those
// classes and keeps them.
// An activity route goes through the interceptors (smallest priority first, each may turn it
// aside) and is started with the extras; a fragment route returns a new fragment with the extras
// as arguments; an unknown path is logged and gives null.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();
    private static final Map<String, Class<?>> routes = new HashMap<>();
    private static final List<IInterceptor> interceptors = new ArrayList<>();
    private static Context appContext;
    private static boolean logging;

    /**
     * Returns the instance even before init has run, unlike ARouter, whose getInstance throws
     * until init has been called.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void openLog() {
        logging = true;
    }

    public static void openDebug() {
        logging = true;
    }

    /** Scans once; a later Application (a new test's) only gets handed to the interceptors. */
    public static synchronized void init(Application application) {
        if (appContext == application) return;
        boolean first = appContext == null;
        appContext = application;
        if (first) load(application);
        for (IInterceptor interceptor : interceptors) interceptor.init(application);
        if (logging) Log.i(TAG, routes.size() + " routes, " + interceptors.size() + " interceptors");
    }

    private static void load(Application application) {
        ClassLoader loader = application.getClass().getClassLoader();
        String route = "L" + Route.class.getName().replace('.', '/') + ";";
        String icpt = "L" + Interceptor.class.getName().replace('.', '/') + ";";
        List<String> found = new ArrayList<>();
        Set<String> roots = new HashSet<>();
        // The Application's class and its superclasses may lie in different roots (a test's
        // application class, for example): each root is scanned once.
        for (Class<?> c = application.getClass(); c != null && c != Application.class; c = c.getSuperclass()) {
            String self = c.getName().replace('.', '/') + ".class";
            try {
                URL url = loader.getResource(self);
                if (url == null) continue;
                String s = url.toString();
                if (!roots.add(s.substring(0, s.length() - self.length()))) continue;
                if ("jar".equals(url.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry entry = e.nextElement();
                            if (entry.getName().endsWith(".class")
                                    && marked(read(jar.getInputStream(entry)), route, icpt)) {
                                found.add(entry.getName());
                            }
                        }
                    }
                } else {
                    File root = new File(new URI(s.substring(0, s.length() - self.length())));
                    scan(root, root.getPath().length() + 1, route, icpt, found);
                }
            } catch (Exception e) {
                Log.e(TAG, "route scan failed", e);
            }
        }
        List<Object[]> ordered = new ArrayList<>();
        for (String file : found) {
            String name = file.substring(0, file.length() - 6).replace('/', '.').replace(File.separatorChar, '.');
            try {
                Class<?> cls = Class.forName(name, false, loader);
                Route r = cls.getAnnotation(Route.class);
                if (r != null) routes.put(r.path(), cls);
                Interceptor i = cls.getAnnotation(Interceptor.class);
                if (i != null && IInterceptor.class.isAssignableFrom(cls)) {
                    ordered.add(new Object[]{i.priority(), cls.getDeclaredConstructor().newInstance()});
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.e(TAG, "cannot load " + name, e);
            }
        }
        // Interceptors with equal priorities are all kept here, in the order they were found.
        // ARouter instead refuses a second interceptor with a priority already taken.
        ordered.sort((a, b) -> Integer.compare((Integer) a[0], (Integer) b[0]));
        for (Object[] o : ordered) interceptors.add((IInterceptor) o[1]);
    }

    private static void scan(File dir, int rootLength, String route, String icpt, List<String> found) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f, rootLength, route, icpt, found);
            } else if (f.getName().endsWith(".class") && marked(read(new FileInputStream(f)), route, icpt)) {
                found.add(f.getPath().substring(rootLength));
            }
        }
    }

    private static boolean marked(byte[] bytes, String route, String icpt) {
        String s = new String(bytes, StandardCharsets.ISO_8859_1);
        return s.contains(route) || s.contains(icpt);
    }

    private static byte[] read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Object navigation(Context context, Postcard postcard, int requestCode, NavCallback callback) {
        Class<?> target;
        synchronized (ARouter.class) {
            target = routes.get(postcard.getPath());
        }
        postcard.setContext(context != null ? context : appContext);
        if (target == null) {
            Log.w(TAG, "There is no route matched the path [" + postcard.getPath() + "]");
            if (callback != null) callback.onLost(postcard);
            return null;
        }
        if (logging) Log.i(TAG, "navigation " + postcard.getPath() + " -> " + target.getName());
        if (callback != null) callback.onFound(postcard);
        if (!Activity.class.isAssignableFrom(target)) {
            try {
                Object instance = target.getDeclaredConstructor().newInstance();
                if (instance instanceof Fragment) ((Fragment) instance).setArguments(postcard.getExtras());
                return instance;
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "cannot create " + target.getName(), e);
                return null;
            }
        }
        if (postcard.isGreenChannel()) {
            start(postcard, target, requestCode, callback);
        } else {
            // The interceptors run here on the caller's thread, one after another, with no
            // timeout. ARouter runs them on its own thread pool and gives up on the route when
            // they take too long.
            intercept(0, postcard, target, requestCode, callback);
        }
        return null;
    }

    private void intercept(int index, Postcard postcard, Class<?> target, int requestCode, NavCallback callback) {
        if (index >= interceptors.size()) {
            start(postcard, target, requestCode, callback);
            return;
        }
        interceptors.get(index).process(postcard, new InterceptorCallback() {
            @Override
            public void onContinue(Postcard p) {
                intercept(index + 1, p, target, requestCode, callback);
            }

            @Override
            public void onInterrupt(Throwable exception) {
                if (logging) Log.i(TAG, "interrupted " + postcard.getPath() + ": " + exception);
                if (callback != null) callback.onInterrupt(postcard);
            }
        });
    }

    private void start(Postcard postcard, Class<?> target, int requestCode, NavCallback callback) {
        Context context = postcard.getContext();
        Intent intent = new Intent(context, target).putExtras(postcard.getExtras());
        Runnable run = () -> {
            if (requestCode >= 0 && context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            if (callback != null) callback.onArrival(postcard);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else new Handler(Looper.getMainLooper()).post(run);
    }
}
