// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a data channel. The device opens none, so channels stay CONNECTING.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public enum State {
        CONNECTING, OPEN, CLOSING, CLOSED
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    private final String label;
    private State state = State.CONNECTING;
    private Observer observer;

    DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public State state() {
        return state;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public boolean send(Buffer buffer) {
        return state == State.OPEN;
    }

    public void close() {
        // Jumps to CLOSED, notifying on the caller's thread; the real channel passes through
        // CLOSING and notifies on its signalling thread.
        state = State.CLOSED;
        if (observer != null) observer.onStateChange();
    }

    public void dispose() {
        observer = null;
    }
}
