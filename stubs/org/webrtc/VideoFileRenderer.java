// Stand-in for WebRTC's Android API (org.webrtc), a plain device: writes received frames to a file; the device receives none, so the file stays empty.
package org.webrtc;

import java.io.FileOutputStream;
import java.io.IOException;

public class VideoFileRenderer implements VideoSink {
    private FileOutputStream out;

    public VideoFileRenderer(String path, int width, int height) {
        try {
            out = new FileOutputStream(path);
        } catch (IOException e) {
            out = null;
        }
    }

    public void release() {
        try {
            if (out != null) out.close();
        } catch (IOException ignored) {
            // nothing was written
        }
        out = null;
    }
}
