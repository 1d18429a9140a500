package com.yy.iheima.camera;

import com.google.zxing.client.android.camera.open.g;

/**
 * Used by openCamera. The result passed to a is posted to the view's UI thread.
 */
final class CameraViewFocusListener
    implements g
{
	final CameraView cameraView;
	
    CameraViewFocusListener(CameraView cameraView)
    {
        this.cameraView = cameraView;
    }

    public final void a(boolean succed)
    {
        this.cameraView.post(new CameraStateNotifier(this.cameraView, succed));
    }
}
