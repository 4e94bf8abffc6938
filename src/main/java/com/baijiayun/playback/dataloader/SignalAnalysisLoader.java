/*
 * Turns a room's downloaded signal files into input for SAEngine: the single file that holds all
 * signals, plus the chat files split into message-offset segments. Once the engine has been
 * called, the stream emits the room data and completes. The room data sits in a field that the
 * helper methods read, so each file's localFile must already be set, as downloadSignals does,
 * before subscribing.
 */
package com.baijiayun.playback.dataloader;

import com.baijiayun.log.BJFileLog;
import com.baijiayun.playback.bean.PBRoomData;
import com.baijiayun.playback.signalanalysisengine.SAEngine;
import com.baijiayun.playback.signalanalysisengine.model.MsgFileSegment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SignalAnalysisLoader {
    private SAEngine engine;
    private PBRoomData roomData;

    public SignalAnalysisLoader(SAEngine engine) {
        this.engine = engine;
    }

    /**
     * 解析信令文件:
     * 1.all 信令在同一个文件
     * 2.chat消息可能分布在多个文件
     */
    public Observable<PBRoomData> analyzeRoomData(final PBRoomData roomData) {
        // Stored when called and stored again at subscription, so each stream analyzes
        // the room data it was created with.
        this.roomData = roomData;
        return Observable.create(new ObservableOnSubscribe<PBRoomData>() {
            @Override
            public void subscribe(ObservableEmitter<PBRoomData> emitter) throws Exception {
                SignalAnalysisLoader.this.roomData = roomData;
                analyzeAndEmit(emitter);
            }
        });
    }

    private void analyzeAndEmit(ObservableEmitter<PBRoomData> emitter) throws Exception {
        computeSegments();
        emitter.onNext(roomData);
        emitter.onComplete();
    }

    //计算 message 类型信令文件分段信息
    private void computeSegments() {
        // A null chat array hands the engine the all file with an empty segment array.
        if (roomData.signal.chat == null) {
            engine.analyzeSignalFiles(roomData.signal.all.localFile, new MsgFileSegment[0]);
        } else {
            MsgFileSegment[] msgFileSegments = new MsgFileSegment[roomData.signal.chat.length];
            for (int i = 0; i < roomData.signal.chat.length; i++) {
                MsgFileSegment segment = new MsgFileSegment();
                segment.localFile = roomData.signal.chat[i].localFile;

                // The first segment starts at -1, and each later segment reads its start offset
                // from its own file.
                if (i == 0) {
                    segment.startOffset = -1;
                } else {
                    segment.startOffset = segment.readStartOffset();
                }
                msgFileSegments[i] = segment;
            }

            // Each segment ends one before the next one starts. For example, starts of -1, 500 and
            // 900 give ends of 499 and 899, and the last segment is left open-ended at
            // Integer.MAX_VALUE.
            for (int i = 0; i < msgFileSegments.length - 1; i++) {
                msgFileSegments[i].endOffset = msgFileSegments[i + 1].startOffset - 1;
                String absolutePath = msgFileSegments[i].localFile.getAbsolutePath();
                int startOffset = msgFileSegments[i].startOffset;
                int endOffset = msgFileSegments[i].endOffset;
                BJFileLog.d(SignalAnalysisLoader.class, "msgFileSegment " + absolutePath + ", startOffset=" + startOffset + ", endOffset=" + endOffset);
            }
            msgFileSegments[msgFileSegments.length - 1].endOffset = Integer.MAX_VALUE;
            engine.analyzeSignalFiles(roomData.signal.all.localFile, msgFileSegments);
        }
    }
}
