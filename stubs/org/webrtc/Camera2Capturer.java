// Stand-in for WebRTC's Android API (org.webrtc), a plain device: a camera capturer: keeps the capture state; the device makes no frames.
package org.webrtc;

import android.content.Context;

public class Camera2Capturer implements CameraVideoCapturer {
    private final String[] names;
    private int current;
    private final boolean[] front;
    private boolean capturing;
    private int cameraApi = 2;

    Camera2Capturer(String[] names, boolean[] front, int current) {
        this.names = names;
        this.front = front;
        this.current = current;
    }

    public void setCameraApi(int api) {
        cameraApi = api;
    }

    @Override
    public void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        // Only sets a flag; the real capturer opens the camera and delivers frames to the observer
        // passed to initialize.
        capturing = true;
    }

    @Override
    public void stopCapture() throws InterruptedException {
        capturing = false;
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
    }

    @Override
    public void dispose() {
        capturing = false;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        if (names.length < 2) {
            handler.onCameraSwitchError("No camera to switch to");
            return;
        }
        current = (current + 1) % names.length;
        handler.onCameraSwitchDone(front[current]);
    }
}
