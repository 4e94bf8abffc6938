/*
 * Keeps DownloadItem rows in SQLite through SQLiteOpenHelper. insert writes a row and copies the
 * generated row id into item.id. update and delete find the row by that id, so they need an item
 * that was inserted or read back. read turns each row into a new DownloadItem and rebuilds its
 * DownloadParent from the three parent columns; values does the reverse. The public methods are
 * synchronized on the store, so only one thread at a time reaches the database through them.
 */
package com.nj.baijiayun.downloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nj.baijiayun.downloader.realmbean.DownloadItem;
import com.nj.baijiayun.downloader.realmbean.DownloadParent;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads, kept in the app's SQLite database "downloader.db", one row per download with its
 * parent's id, name and cover.
 */
class DownloadStore extends SQLiteOpenHelper {
    /**
     * The one table. Every query and write below names it.
     */
    private static final String TABLE = "download_item";

    DownloadStore(Context context) {
        // Schema version 1. SQLiteOpenHelper calls onCreate only when the database file does not
        // exist yet.
        super(context, "downloader.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps row ids from being reused after deletes. downloadSpeed has no
        // column, so it is not stored, and items read back hold 0.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, item_id TEXT,"
                + " file_name TEXT, type INTEGER, video_id TEXT, room_id TEXT, session_id TEXT, token TEXT, url TEXT,"
                + " file_path TEXT, file_size INTEGER, current_size INTEGER, status INTEGER, start_time INTEGER,"
                + " parent_id TEXT, parent_name TEXT, cover_url TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    synchronized long insert(DownloadItem item) {
        // SQLiteDatabase.insert returns -1 when the row cannot be written. In that case item.id
        // becomes -1, and later update or delete calls match no row.
        item.id = getWritableDatabase().insert(TABLE, null, values(item));
        return item.id;
    }

    synchronized void update(DownloadItem item) {
        // Rewrites every column except id from the item's current fields.
        getWritableDatabase().update(TABLE, values(item), "id = ?", new String[]{String.valueOf(item.id)});
    }

    synchronized void delete(DownloadItem item) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(item.id)});
    }

    /**
     * The user's downloads, oldest first; parentId null for all parents.
     */
    synchronized List<DownloadItem> query(String uid, String parentId) {
        // For uid "7" and parentId "c1" this gives "uid = ? AND parent_id = ?" with args {"7",
        // "c1"}. The values are bound as arguments, not pasted into the SQL.
        String where = parentId == null ? "uid = ?" : "uid = ? AND parent_id = ?";
        String[] args = parentId == null ? new String[]{uid} : new String[]{uid, parentId};
        return read(where, args);
    }

    /**
     * Every user's downloads that were waiting or running.
     */
    synchronized List<DownloadItem> queryUnfinished() {
        // Statuses 2 and 3 are bound as text. There is no uid filter, so the rows of every user
        // come back.
        return read("status = ? OR status = ?", new String[]{String.valueOf(DownloadItem.STATUS_DOWNLOADING),
                String.valueOf(DownloadItem.STATUS_WAITING)});
    }

    private List<DownloadItem> read(String where, String[] args) {
        List<DownloadItem> items = new ArrayList<>();
        // Ordering by the auto-increment id returns rows in insertion order. try-with-resources
        // closes the cursor even when a column lookup throws.
        try (Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, "id")) {
            while (c.moveToNext()) {
                DownloadItem item = new DownloadItem();
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing,
                // instead of returning -1.
                item.id = c.getLong(c.getColumnIndexOrThrow("id"));
                item.uid = c.getString(c.getColumnIndexOrThrow("uid"));
                item.itemId = c.getString(c.getColumnIndexOrThrow("item_id"));
                item.fileName = c.getString(c.getColumnIndexOrThrow("file_name"));
                item.type = c.getInt(c.getColumnIndexOrThrow("type"));
                item.videoId = c.getString(c.getColumnIndexOrThrow("video_id"));
                item.roomId = c.getString(c.getColumnIndexOrThrow("room_id"));
                item.sessionId = c.getString(c.getColumnIndexOrThrow("session_id"));
                item.token = c.getString(c.getColumnIndexOrThrow("token"));
                item.url = c.getString(c.getColumnIndexOrThrow("url"));
                item.filePath = c.getString(c.getColumnIndexOrThrow("file_path"));
                item.fileSize = c.getLong(c.getColumnIndexOrThrow("file_size"));
                item.currentSize = c.getLong(c.getColumnIndexOrThrow("current_size"));
                item.downloadStatus = c.getInt(c.getColumnIndexOrThrow("status"));
                item.startTime = c.getLong(c.getColumnIndexOrThrow("start_time"));
                item.parent = new DownloadParent(c.getString(c.getColumnIndexOrThrow("parent_id")),
                        c.getString(c.getColumnIndexOrThrow("parent_name")), c.getString(c.getColumnIndexOrThrow("cover_url")));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * No "id" key is put, so insert lets SQLite assign one and update leaves it alone. item.parent
     * must be set, because its getters are called.
     */
    private static ContentValues values(DownloadItem item) {
        ContentValues v = new ContentValues();
        v.put("uid", item.uid);
        v.put("item_id", item.itemId);
        v.put("file_name", item.fileName);
        v.put("type", item.type);
        v.put("video_id", item.videoId);
        v.put("room_id", item.roomId);
        v.put("session_id", item.sessionId);
        v.put("token", item.token);
        v.put("url", item.url);
        v.put("file_path", item.filePath);
        v.put("file_size", item.fileSize);
        v.put("current_size", item.currentSize);
        v.put("status", item.downloadStatus);
        v.put("start_time", item.startTime);
        v.put("parent_id", item.parent.getParentId());
        v.put("parent_name", item.parent.getName());
        v.put("cover_url", item.parent.getCoverUrl());
        return v;
    }
}
