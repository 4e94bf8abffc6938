/*
 * Unpacks the package file into the target folder and builds the playback's PBRoomData from
 * room.json, pointing each named signal file at its unpacked copy. When room.json is absent, it
 * wraps the file itself as the only signal instead. The result goes to the emitter's onNext. The
 * unpacked byte count, or the plain file's length, goes to the record entry when one is given. A
 * missing file fails as LPError -7, and any IO or runtime failure as LPError -4, through
 * LPRxUtils.onError.
 */
package com.baijiayun.playback.dataloader;

import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.context.LPError;
import com.baijiayun.playback.mocklive.PlaybackRoom;
import com.baijiayun.playback.util.LPRxUtils;
import com.baijiayun.playback.util.PBJsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.ObservableEmitter;

/**
 * Reads a downloaded playback signal package: a zip of room.json (the playback's data) and the
 * signal files it names, unpacked into dir/&lt;room key&gt;. A plain file is taken as the playback's
 * only signal file.
 */
public class OfflineSignalLoader {
    private final String signalFilePath;
    private final File target;
    private final PlaybackRoom.RecordEntry entry;

    public OfflineSignalLoader(String signalFilePath, File dir, long roomId) {
        // Session 0 keeps the folder name to the room id, and no record entry gets a size.
        this(signalFilePath, dir, roomId, 0, null);
    }

    public OfflineSignalLoader(String signalFilePath, File dir, long roomId, long sessionId, PlaybackRoom.RecordEntry entry) {
        this.signalFilePath = signalFilePath;
        // Folder name: room 123 with session 45 gives "123_45", session 0 gives "123".
        this.target = new File(dir, sessionId > 0 ? roomId + "_" + sessionId : String.valueOf(roomId));
        this.entry = entry;
    }

    public void load(ObservableEmitter<PBRoomData> emitter) {
        File source = new File(signalFilePath);
        if (!source.exists()) {
            LPRxUtils.onError(emitter, new LPError(-7, "file not exist:" + signalFilePath));
            return;
        }
        try {
            //noinspection ResultOfMethodCallIgnored
            target.mkdirs();
            long size = 0;
            byte[] buffer = new byte[8192];
            // A file that isn't a zip yields no entries, so it ends up in the plain-file branch
            // below.
            try (ZipInputStream zip = new ZipInputStream(new FileInputStream(source))) {
                ZipEntry zipEntry;
                while ((zipEntry = zip.getNextEntry()) != null) {
                    if (zipEntry.isDirectory()) continue;
                    // Only the last segment of the entry name is kept, so all entries land flat in
                    // the folder and a later one with the same name overwrites an earlier one.
                    try (OutputStream out = new FileOutputStream(new File(target, new File(zipEntry.getName()).getName()))) {
                        int n;
                        while ((n = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            // Counts uncompressed bytes written.
                            size += n;
                        }
                    }
                }
            }
            File roomFile = new File(target, "room.json");
            PBRoomData roomData;
            if (roomFile.exists()) {
                roomData = PBJsonUtils.parseString(new String(Files.readAllBytes(roomFile.toPath()), StandardCharsets.UTF_8), PBRoomData.class);
                locate(roomData.signal.all);
                if (roomData.signal.chat != null) for (PBRoomData.FileUrl chat : roomData.signal.chat) locate(chat);
                locate(roomData.signal.expression);
                locate(roomData.signal.expressionDir);
            } else {
                roomData = new PBRoomData();
                roomData.signal = new PBRoomData.PBSignal();
                roomData.signal.all = new PBRoomData.FileUrl();
                roomData.signal.all.localFile = source;
                size = source.length();
            }
            if (roomData.pptFiles == null) roomData.pptFiles = new java.util.HashMap<>();
            if (entry != null) entry.size = size;
            emitter.onNext(roomData);
        } catch (IOException | RuntimeException e) {
            LPRxUtils.onError(emitter, new LPError(-4, e));
        }
    }

    /**
     * Skips null or unnamed entries; "signal/all.json" resolves to all.json in the folder,
     * matching the flattening done at unpack.
     */
    private void locate(PBRoomData.FileUrl fileUrl) {
        if (fileUrl != null && fileUrl.name != null) fileUrl.localFile = new File(target, new File(fileUrl.name).getName());
    }
}
