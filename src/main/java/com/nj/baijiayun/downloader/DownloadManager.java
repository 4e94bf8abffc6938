package com.nj.baijiayun.downloader;

import android.content.Context;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.nj.baijiayun.downloader.config.DownloadConfig;
import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.realmbean.DownloadParent;
import com.nj.baijiayun.logger.core.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads lesson videos and playbacks over HTTP into the configured folder, one at a time, and
 * keeps each download's state in SQLite so the lists survive restarts. A video is fetched from
 * {base url}api/app/videoDownload?video_id=&token=, a playback from
 * {base url}api/app/playbackDownload?room_id=&session_id=&token=; a paused download goes on from
 * where it stopped (HTTP Range).
 */
public class DownloadManager {
    private static final long NOTIFY_INTERVAL_MS = 300;

    private static DownloadConfig config;
    private static DownloadStore store;
    private static String uid = "0";
    private static final OkHttpClient client = new OkHttpClient();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static final Set<Long> stopRequested = ConcurrentHashMap.newKeySet();
    private static final Set<Long> queued = ConcurrentHashMap.newKeySet();
    private static final Subject<Object> changes = PublishSubject.create().toSerialized();

    public static synchronized void init(DownloadConfig downloadConfig) {
        config = downloadConfig;
        uid = downloadConfig.getUid() == null ? "0" : downloadConfig.getUid();
        if (store == null) store = new DownloadStore(downloadConfig.getContext());
        notifyChanged();
    }

    /**
     * Shows the downloads of another user from now on.
     */
    public static void setUid(String newUid) {
        uid = newUid;
        notifyChanged();
    }

    static String getUid() {
        return uid;
    }

    static DownloadStore store() {
        if (store == null) throw new IllegalStateException("DownloadManager.init was not called");
        return store;
    }

    static Observable<Object> changes() {
        return changes;
    }

    private static void notifyChanged() {
        changes.onNext(Boolean.TRUE);
    }

    public static DownloadQuery query(Object owner) {
        return new DownloadQuery(owner, null, null, null, null, false);
    }

    /**
     * Downloads not finished yet, with one of the given statuses (all of them when none is given).
     */
    public static DownloadQuery queryDownloading(Object owner, Integer[] statuses) {
        return new DownloadQuery(owner, null, null, statuses, null, true);
    }

    public static void downloadVideo(Context context, String parentId, String parentName, String coverUrl,
                                     String itemId, String fileName, String videoId, String token) {
        HttpUrl url = HttpUrl.get(HttpManager.getInstance().getBaseUrl()).newBuilder("api/app/videoDownload")
                .addQueryParameter("video_id", videoId).addQueryParameter("token", token).build();
        DownloadItem item = newItem(parentId, parentName, coverUrl, itemId, fileName, DownloadItem.TYPE_VIDEO, url);
        item.videoId = videoId;
        item.token = token;
        add(item);
    }

    public static void downloadPlayback(Context context, String parentId, String parentName, String coverUrl,
                                        String itemId, String fileName, String roomId, String sessionId, String token) {
        HttpUrl url = HttpUrl.get(HttpManager.getInstance().getBaseUrl()).newBuilder("api/app/playbackDownload")
                .addQueryParameter("room_id", roomId).addQueryParameter("session_id", sessionId)
                .addQueryParameter("token", token).build();
        DownloadItem item = newItem(parentId, parentName, coverUrl, itemId, fileName, DownloadItem.TYPE_PLAYBACK, url);
        item.roomId = roomId;
        item.sessionId = sessionId;
        item.token = token;
        add(item);
    }

    private static DownloadItem newItem(String parentId, String parentName, String coverUrl, String itemId,
                                        String fileName, int type, HttpUrl url) {
        DownloadItem item = new DownloadItem();
        item.uid = uid;
        item.itemId = itemId;
        item.fileName = fileName;
        item.type = type;
        item.url = url == null ? null : url.toString();
        item.startTime = System.currentTimeMillis();
        item.downloadStatus = DownloadItem.STATUS_WAITING;
        item.parent = new DownloadParent(parentId, parentName, coverUrl);
        return item;
    }

    /**
     * Queues a new download; one this user already has for the same lesson is resumed instead.
     */
    private static synchronized void add(DownloadItem item) {
        for (DownloadItem old : store().query(uid, item.parent.getParentId())) {
            if (String.valueOf(old.itemId).equals(item.itemId) && old.type == item.type) {
                if (old.downloadStatus == DownloadItem.STATUS_PAUSED || old.downloadStatus == DownloadItem.STATUS_FAILED) {
                    resume(old);
                }
                return;
            }
        }
        store().insert(item);
        File dir = config.getDownloadDir();
        dir.mkdirs();
        item.filePath = new File(dir, "download_" + item.id + ".mp4").getAbsolutePath();
        store().update(item);
        notifyChanged();
        queued.add(item.id);
        worker.execute(() -> run(item));
    }

    /**
     * Pauses a waiting or running download, and queues a paused or failed one again.
     */
    public static synchronized void resume(DownloadItem item) {
        if (item.downloadStatus == DownloadItem.STATUS_DOWNLOADING || item.downloadStatus == DownloadItem.STATUS_WAITING) {
            stopRequested.add(item.id);
            item.downloadStatus = DownloadItem.STATUS_PAUSED;
            item.downloadSpeed = 0;
            store().update(item);
        } else if (item.downloadStatus != DownloadItem.STATUS_FINISHED) {
            stopRequested.remove(item.id);
            item.downloadStatus = DownloadItem.STATUS_WAITING;
            store().update(item);
            if (queued.add(item.id)) worker.execute(() -> run(item));
        }
        notifyChanged();
    }

    /**
     * Stops the download if it runs, and removes its record and its file.
     */
    public static synchronized void delete(DownloadItem item) {
        stopRequested.add(item.id);
        store().delete(item);
        if (item.filePath != null) new File(item.filePath).delete();
        notifyChanged();
    }

    /**
     * Queues again what was waiting or running when the app last stopped.
     */
    static synchronized void restoreUnfinished() {
        for (DownloadItem item : store().queryUnfinished()) {
            item.downloadStatus = DownloadItem.STATUS_WAITING;
            if (queued.add(item.id)) worker.execute(() -> run(item));
        }
    }

    private static synchronized boolean stopIfRequested(DownloadItem item) {
        if (!stopRequested.contains(item.id)) return false;
        queued.remove(item.id);
        return true;
    }

    private static void run(DownloadItem item) {
        if (stopIfRequested(item)) return;
        item.downloadStatus = DownloadItem.STATUS_DOWNLOADING;
        store().update(item);
        notifyChanged();
        File file = new File(item.filePath);
        long done = file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(item.url);
        if (done > 0) request.header("Range", "bytes=" + done + "-");
        try (Response response = client.newCall(request.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new IOException("HTTP " + response.code());
            boolean append = response.code() == 206;
            if (!append) done = 0;
            long length = body.contentLength();
            item.fileSize = length < 0 ? 0 : done + length;
            item.currentSize = done;
            long lastTime = System.currentTimeMillis(), lastSize = done;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (stopIfRequested(item)) {
                        item.downloadStatus = DownloadItem.STATUS_PAUSED;
                        item.downloadSpeed = 0;
                        store().update(item);
                        notifyChanged();
                        return;
                    }
                    out.write(buffer, 0, n);
                    item.currentSize += n;
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= NOTIFY_INTERVAL_MS) {
                        item.downloadSpeed = (item.currentSize - lastSize) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastSize = item.currentSize;
                        store().update(item);
                        notifyChanged();
                    }
                }
            }
            item.fileSize = item.currentSize;
            item.downloadSpeed = 0;
            item.downloadStatus = DownloadItem.STATUS_FINISHED;
        } catch (IOException | RuntimeException e) {
            AppLogger.e("download " + item.fileName + " failed: " + e.getMessage());
            item.downloadSpeed = 0;
            item.downloadStatus = DownloadItem.STATUS_FAILED;
        }
        synchronized (DownloadManager.class) {
            queued.remove(item.id);
            if (!stopRequested.contains(item.id)) store().update(item);
        }
        notifyChanged();
    }

    static List<DownloadItem> load(String parentId) {
        return store().query(uid, parentId);
    }
}
