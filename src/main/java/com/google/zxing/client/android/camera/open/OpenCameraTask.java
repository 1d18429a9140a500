/*
 * Opens a camera for the shared CameraManager off the caller's thread. It releases the current
 * camera, stores the new one in manager.camera, attaches the preview surface, and applies the
 * desired parameters. If that fails, it restores a flattened snapshot of the original parameters
 * and retries in safe mode. The outcome is reported once through the callback.
 */
package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

final class OpenCameraTask implements Runnable {
    final CameraManager manager;
    final int cameraId;
    final OpenCallback callback;
    final SurfaceHolder holder;
    final int viewWidth;
    final int viewHeight;

    OpenCameraTask(CameraManager owner, int cameraId, OpenCallback callback, SurfaceHolder holder, int viewWidth, int viewHeight) {
        this.manager = owner;
        this.cameraId = cameraId;
        this.callback = callback;
        this.holder = holder;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
    }

    @Override
    public final void run() {
        try {
            // The old camera is released before a new one is requested.
            manager.close();
            Camera opened = new OpenCameraManager().build().open(this.cameraId);
            synchronized (manager) {
                manager.camera = opened;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Checked outside the try, so a RuntimeException from close or open still ends in
        // onOpened(false).
        if (manager.camera == null) {
            this.callback.onOpened(false);
        } else {
            try {
                manager.camera.setPreviewDisplay(this.holder);
                manager.configManager.setViewSize(this.viewWidth, this.viewHeight);
                // A snapshot of the current parameters, kept so they can be rolled back if
                // configuration throws.
                String flatString = null;
                Camera.Parameters parameters = manager.camera.getParameters();
                if (parameters != null) {
                    flatString = parameters.flatten();
                }
                try {
                    // On failure the snapshot is restored and the call is retried with the
                    // safe-mode flag true. With no snapshot, the error is dropped.
                    manager.configManager.setDesiredCameraParameters(manager.camera, false);
                } catch (RuntimeException e) {
                    // Restore the original parameters and retry in safe mode
                    if (flatString != null) {
                        parameters = manager.camera.getParameters();
                        parameters.unflatten(flatString);
                        try {
                            manager.camera.setParameters(parameters);
                            manager.configManager.setDesiredCameraParameters(manager.camera, true);
                        } catch (RuntimeException retryError) {
                            retryError.printStackTrace();
                        }
                    }
                }
                // Success is reported even if the safe-mode retry also threw, since that error is
                // only printed.
                this.callback.onOpened(true);
            } catch (IOException e) {
                // Only setPreviewDisplay throws IOException here, so the half-opened camera is
                // closed and cleared before failure is reported.
                manager.close();
                manager.camera = null;
                this.callback.onOpened(false);
            }
        }
    }
}
