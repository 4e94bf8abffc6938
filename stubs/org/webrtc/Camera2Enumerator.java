// Stand-in for WebRTC's Android API (org.webrtc), a plain device: the cameras as android.hardware.camera2 lists them.
package org.webrtc;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public class Camera2Enumerator extends Camera1Enumerator {
    private final CameraManager manager;

    public Camera2Enumerator(Context context) {
        super(true);
        manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public static boolean isSupported(Context context) {
        try {
            // Here true only when some camera is listed; the real check returns false if any
            // camera reports the legacy hardware level.
            return ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList().length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String[] getDeviceNames() {
        try {
            return manager.getCameraIdList();
        } catch (Exception e) {
            return new String[0];
        }
    }

    @Override
    boolean facing(String name, int facing) {
        try {
            Integer lens = manager.getCameraCharacteristics(name).get(CameraCharacteristics.LENS_FACING);
            return lens != null && lens == (facing == 1 ? CameraCharacteristics.LENS_FACING_FRONT : CameraCharacteristics.LENS_FACING_BACK);
        } catch (Exception e) {
            return false;
        }
    }
}
