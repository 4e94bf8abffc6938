// Stand-in for Aria's DownloadReceiver (com.arialyy.aria): downloads run on a worker thread over
// OkHttp into the given file (a failed one is deleted). Their events go, on the main thread, to
// every registered object's methods marked @Download.onTaskRunning/onTaskComplete/onTaskFail.
package com.arialyy.aria.core.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.arialyy.annotations.Download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadReceiver {
    private static final Set<Object> receivers = new CopyOnWriteArraySet<>();
    private static final Map<String, DownloadTask> running = new LinkedHashMap<>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    private static final OkHttpClient client = new OkHttpClient();
    private final Object obj;

    public DownloadReceiver(Object obj) {
        this.obj = obj;
    }

    /**
     * Unlike Aria, which calls annotated methods through proxy classes made by its annotation
     * processor, this stub finds them by reflection on every event, walking each registered
     * object's superclasses.
     */
    public void register() {
        receivers.add(obj);
    }

    public void unRegister() {
        receivers.remove(obj);
    }

    public DownloadTarget load(String url) {
        return new DownloadTarget(url);
    }

    /** The downloads still running, or null when there are none. */
    public List<DownloadEntity> getAllNotCompleteTask() {
        List<DownloadEntity> list = new ArrayList<>();
        synchronized (running) {
            for (String url : running.keySet()) list.add(new DownloadEntity(url));
        }
        // This lists only downloads running now in this process, kept in memory. Aria reads
        // unfinished tasks from its database, so stopped or failed ones outlast a restart there.
        return list.isEmpty() ? null : list;
    }

    static void start(String url, String path) {
        DownloadTask task = new DownloadTask(url, path);
        synchronized (running) {
            if (running.containsKey(url)) return;
            running.put(url, task);
        }
        executor.execute(() -> {
            File file = new File(path);
            boolean ok = false;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) throw new java.io.IOException("HTTP " + response.code());
                task.fileSize = body.contentLength();
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("cannot create " + dir);
                long last = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[16 * 1024];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        task.currentProgress += n;
                        if (System.currentTimeMillis() - last > 500) {
                            last = System.currentTimeMillis();
                            post(task, Download.onTaskRunning.class);
                        }
                    }
                }
                ok = true;
            } catch (Exception e) {
                Log.e("Aria", "download failed: " + url, e);
                // A failed download's partial file is removed, so a new start begins from byte
                // zero. Aria keeps progress so it can resume an interrupted download.
                file.delete();
            }
            synchronized (running) {
                running.remove(url);
            }
            post(task, ok ? Download.onTaskComplete.class : Download.onTaskFail.class);
        });
    }

    private static void post(DownloadTask task, Class<? extends Annotation> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Object receiver : receivers) {
                for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Method m : c.getDeclaredMethods()) {
                        if (m.isAnnotationPresent(event) && m.getParameterTypes().length == 1
                                && m.getParameterTypes()[0] == DownloadTask.class) {
                            try {
                                m.setAccessible(true);
                                m.invoke(receiver, task);
                            } catch (ReflectiveOperationException e) {
                                Log.e("Aria", "cannot call " + m, e);
                            }
                        }
                    }
                }
            }
        });
    }
}
