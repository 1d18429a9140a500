/*
 * Opens the default camera through the no-argument Camera.open, ignoring the requested id, and
 * turns any failure into a logged warning plus a null return.
 */
package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

import com.yy.iheima.util.Logger;

final class DefaultOpenCameraInterface implements OpenCameraInterface {
    DefaultOpenCameraInterface() {
    }

    @Override
    public final Camera open(int cameraId) {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            Logger.warnWithThrowable("Camera", "Open for QRCode", e);
        }
        return camera;
    }
}
