package com.google.zxing.client.android.camera.open;

import android.hardware.Camera;

public interface i {
    /**
     * Returning null means the camera could not be opened.
     */
    Camera a(int i);
}
