/*
 * Chooses how the camera is opened: DefaultOpenCameraInterface is the fallback, and
 * GingerbreadOpenCameraInterface is registered by class name with the base PlatformSupportManager.
 */
package com.google.zxing.client.android.camera.open;

public final class OpenCameraManager extends com.google.zxing.client.android.common.PlatformSupportManager<OpenCameraInterface> {
    public OpenCameraManager() {
        super(OpenCameraInterface.class, new DefaultOpenCameraInterface());
        addImplementationClass("com.google.zxing.client.android.camera.open.GingerbreadOpenCameraInterface");
    }
}
