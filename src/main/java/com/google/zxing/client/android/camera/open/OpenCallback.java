package com.google.zxing.client.android.camera.open;

/**
 * Callback called when the camera has been initialized or the initialization has failed.
 */
public interface OpenCallback {
    /**
     * Called when the camera has been successfully initialized or initialization failed.
     * This method is called from handler specified by which the camera is opened.
     *
     * @param success true if the camera has been initialized, false if initialization failed.
     */
    void onOpened(boolean success);
}
