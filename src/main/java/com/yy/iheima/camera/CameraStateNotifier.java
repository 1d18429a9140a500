/*
 * Posted to the CameraView's UI thread, it turns an open result into onPreviewStarted on success
 * or onCameraOpenFailed on failure, and does nothing without a listener.
 */
package com.yy.iheima.camera;

final class CameraStateNotifier
    implements Runnable
{
	final CameraView view;
	final boolean success;
	
    CameraStateNotifier(CameraView view, boolean success)
    {
        this.view = view;
        this.success = success;
    }

    public final void run()
    {
        if (this.view.listener != null)
            if (this.success)
                this.view.listener.onPreviewStarted();
            else
                this.view.listener.onCameraOpenFailed();
    }
}
