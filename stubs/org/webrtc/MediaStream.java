// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a stream of tracks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaStream {
    public final List<VideoTrack> videoTracks = new ArrayList<>();
    public final List<AudioTrack> audioTracks = new ArrayList<>();
    private final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    public void dispose() {
        for (VideoTrack t : videoTracks) t.dispose();
        for (AudioTrack t : audioTracks) t.dispose();
        videoTracks.clear();
        audioTracks.clear();
    }
}
