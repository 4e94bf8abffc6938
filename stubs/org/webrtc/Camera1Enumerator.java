// Stand-in for WebRTC's Android API (org.webrtc), a plain device: the cameras as android.hardware.Camera lists them, with the usual capture formats.
package org.webrtc;

import android.hardware.Camera;

import java.util.Arrays;
import java.util.List;

public class Camera1Enumerator implements CameraEnumerator {
    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) names[i] = String.valueOf(i);
        return names;
    }

    boolean facing(String name, int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(name), info);
        return info.facing == facing;
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return facing(deviceName, Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return facing(deviceName, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    @Override
    public List<CameraUtils.CaptureFormat> getSupportedFormats(String deviceName) {
        // Fixed formats for every device; the real enumerator reads each camera's supported sizes
        // and frame rates.
        return Arrays.asList(new CameraUtils.CaptureFormat(320, 240, 15, 30), new CameraUtils.CaptureFormat(640, 480, 15, 30),
                new CameraUtils.CaptureFormat(1280, 720, 15, 30));
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // The eventsHandler is ignored here; the real enumerator hands it to the capturer.
        String[] names = getDeviceNames();
        boolean[] front = new boolean[names.length];
        int current = 0;
        for (int i = 0; i < names.length; i++) {
            front[i] = isFrontFacing(names[i]);
            if (names[i].equals(deviceName)) current = i;
        }
        return new Camera2Capturer(names, front, current);
    }
}
