package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

import com.yy.iheima.util.Logger;

/**
 * Opens the camera with the given id (API 9 on); OpenCameraManager names this class as a string, so
 * its name stays.
 */
public final class GingerbreadOpenCameraInterface implements OpenCameraInterface {
    public GingerbreadOpenCameraInterface() {
    }

    @Override
    public final Camera open(int cameraId) {
        try {
            return Camera.open(cameraId);
        } catch (RuntimeException e) {
            Logger.warnWithThrowable("Camera", "Open camera " + cameraId, e);
            return null;
        }
    }
}
