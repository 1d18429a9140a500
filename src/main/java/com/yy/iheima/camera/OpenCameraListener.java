package com.yy.iheima.camera;

import com.google.zxing.client.android.camera.open.OpenCallback;

/**
 * Used by openCamera. The result passed to onOpened is posted to the view's UI thread.
 */
final class OpenCameraListener
    implements OpenCallback
{
	final CameraView cameraView;
	
    OpenCameraListener(CameraView cameraView)
    {
        this.cameraView = cameraView;
    }

    public final void onOpened(boolean success)
    {
        this.cameraView.post(new CameraStateNotifier(this.cameraView, success));
    }
}
