/*
 * Runnable that closeAsync posts to the camera handler; running it calls the manager's close.
 */
package com.google.zxing.client.android.camera.open;

final class CloseCameraTask implements Runnable {
    final CameraManager manager;

    CloseCameraTask(CameraManager owner) {
        this.manager = owner;
    }

    @Override
    public final void run() {
        this.manager.close();
    }
}
