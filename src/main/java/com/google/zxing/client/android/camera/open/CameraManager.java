/*
 * Owns one android.hardware.Camera and its preview state. Opening and closing are posted as tasks
 * to the handler from HandlerThreads.getCameraHandler, so they run on that handler's thread, not
 * the caller's. The synchronized methods share the camera field and the previewing flag with those
 * tasks. startPreview and stopPreview check the flag first, so a second start does not restart the
 * preview and a second stop does not stop it again.
 */
package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.yy.sdk.util.HandlerThreads;
import com.yy.sdk.util.Logger;

public final class CameraManager implements Camera.AutoFocusCallback {
    private static final String TAG;
    /**
     * Null while no camera is open. isOpen reports this, and each method that calls the camera
     * tests it first.
     */
    Camera camera;
    final CameraConfigurationManager configManager;
    private Handler handler;
    /**
     * True only after camera.startPreview has returned without throwing; stopPreview and close
     * clear it.
     */
    private boolean previewing;

    static {
        TAG = CameraManager.class.getSimpleName();
    }

    public CameraManager() {
        this.handler = HandlerThreads.getCameraHandler();
        this.configManager = new CameraConfigurationManager();
    }

    public final Camera getCamera() {
        return this.camera;
    }

    /**
     * The focus result is ignored; autoFocus passes this object only because the camera needs a
     * callback.
     */
    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
    }

    /**
     * Returns at once: the id, view size, holder and callback go to a task that runs later on the
     * camera handler.
     */
    public final synchronized void openAsync(SurfaceHolder holder, int viewWidth, int viewHeight, int cameraId, OpenCallback callback) {
        this.handler.post(new OpenCameraTask(this, cameraId, callback, holder, viewWidth, viewHeight));
    }

    public final synchronized boolean isOpen() {
        return this.camera != null;
    }

    public final synchronized void closeAsync() {
        this.handler.post(new CloseCameraTask(this));
    }

    /**
     * Called by CloseCameraTask on the handler thread. Focus is cancelled and the preview stopped
     * before release, since the camera object cannot be used after release. Nulling the field
     * makes later calls see a closed camera.
     */
    final synchronized void close() {
        if (this.camera != null) {
            cancelAutoFocus();
            this.camera.stopPreview();
            this.previewing = false;
            this.camera.release();
            this.camera = null;
        }
    }

    public final synchronized void autoFocus() {
        if (this.camera != null) {
            try {
                this.camera.autoFocus(this);
            } catch (RuntimeException e) {
                // A failed focus request is logged and dropped, so the caller never sees the
                // exception.
                Logger.warn(TAG, "Unexpected exception while focusing", e);
            }
        }
    }

    private synchronized void cancelAutoFocus() {
        if (this.camera != null) {
            try {
                this.camera.cancelAutoFocus();
            } catch (RuntimeException e) {
                Logger.warn(TAG, "Unexpected exception while cancelling focusing", e);
            }
        }
    }

    public final synchronized boolean isPreviewing() {
        return this.previewing;
    }

    public final synchronized void startPreview() {
        if (this.camera != null) {
            if (!this.previewing) {
                try {
                    this.camera.startPreview();
                    // If startPreview throws, the flag stays false, so a later call tries again.
                    this.previewing = true;
                } catch (RuntimeException e) {
                    Logger.error(TAG, "startPreview failed");
                    e.printStackTrace();
                }
            }
        }
    }

    public final synchronized void stopPreview() {
        // Focus is cancelled even when no preview is running.
        cancelAutoFocus();
        if (this.camera != null) {
            if (this.previewing) {
                this.camera.stopPreview();
                this.previewing = false;
            }
        }
    }
}
