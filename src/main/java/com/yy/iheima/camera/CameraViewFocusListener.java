package com.yy.iheima.camera;

import com.google.zxing.client.android.camera.open.OpenCallback;

/**
 * Used by openCamera. The result passed to onOpened is posted to the view's UI thread.
 */
final class CameraViewFocusListener
    implements OpenCallback
{
	final CameraView cameraView;
	
    CameraViewFocusListener(CameraView cameraView)
    {
        this.cameraView = cameraView;
    }

    public final void onOpened(boolean succed)
    {
        this.cameraView.post(new CameraStateNotifier(this.cameraView, succed));
    }
}
