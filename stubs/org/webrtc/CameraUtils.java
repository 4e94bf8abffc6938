// Stand-in for WebRTC's Android API (org.webrtc), a plain device: capture formats and picking the size closest to a wanted one.
package org.webrtc;

import java.util.List;

public class CameraUtils {
    public static class CaptureFormat {
        public final int width, height;
        public final FramerateRange framerate;

        public CaptureFormat(int width, int height, int minFps, int maxFps) {
            this.width = width;
            this.height = height;
            this.framerate = new FramerateRange(minFps, maxFps);
        }

        @Override
        public String toString() {
            return width + "x" + height + "@[" + framerate.min + ":" + framerate.max + "]";
        }

        public static class FramerateRange {
            public final int min, max;

            public FramerateRange(int min, int max) {
                this.min = min;
                this.max = max;
            }
        }
    }

    public static VideoSize findClosestSize(List<VideoSize> sizes, int width, int height) {
        VideoSize best = new VideoSize(width, height);
        int bestDiff = Integer.MAX_VALUE;
        for (VideoSize size : sizes) {
            int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = size;
            }
        }
        return best;
    }
}
