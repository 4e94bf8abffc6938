package com.baijiayun.playback.signalanalysisengine.model;

import com.baijiayun.playback.signalanalysisengine.signal.Signal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * A chat signal file and the range of offsets (seconds, both ends included) taken from it.
 */
public class MsgFileSegment {
    public File localFile;
    public int startOffset;
    public int endOffset;

    /**
     * The offset of the file's first signal; 0 when it has none.
     */
    public int readStartOffset() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(localFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) return new Signal(line).offset;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
