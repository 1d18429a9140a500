/*
 * A SurfaceView that owns the camera for a capture screen, driven by surface callbacks.
 * surfaceCreated scans the cameras and reports onCameraReady, after which the host calls
 * openCamera. CameraManager then opens asynchronously, and the result comes back on the UI thread
 * through CameraStateNotifier. The previewing flag decides whether a capture may start:
 * startPreview and surfaceChanged set it, while stopPreview and a started takePicture clear it.
 * JPEG bytes reach the listener through onPictureTaken, flagged as mirrored for any camera other
 * than the back one.
 */
package com.yy.iheima.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.client.android.camera.open.CameraManager;
import com.yy.sdk.util.Logger;

public class CameraView extends SurfaceView implements Camera.PictureCallback, Camera.PreviewCallback, SurfaceHolder.Callback
{
    private static final String TAG = CameraView.class.getName();
    /**
     * Both stay -1 until surfaceCreated runs, and frontCameraId stays -1 if no front-facing camera
     * is reported, which hasFrontCamera and switchCamera rely on.
     */
    private int backCameraId = -1;
    private int frontCameraId = -1;
    private int cameraId;
    private CameraManager cameraManager;
    /**
     * Package-visible so CameraStateNotifier can reach it; it may be null, and each use in this
     * package checks for that first.
     */
    CameraEventListener listener;
    private SurfaceHolder surfaceHolder;
    /**
     * Gates takePicture so a second capture cannot start until preview has been started again.
     */
    private boolean previewing = false;

    public CameraView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public final void setListener(CameraEventListener listener) {
        this.listener = listener;
    }

    public final void stopPreview()
    {
        // Acts only when a manager exists and isOpen() returns true. Otherwise previewing keeps
        // its value.
        if ((this.cameraManager != null) && (this.cameraManager.isOpen())) {
            this.cameraManager.stopPreview();
            this.previewing = false;
        }
    }

    public final void startPreview()
    {
        if ((this.cameraManager != null) && (this.cameraManager.isOpen())) {
            this.cameraManager.startPreview();
            this.previewing = true;
        }
    }

    /**
     * Passing this as the third argument makes it the JPEG callback, with no shutter or raw
     * callback. The camera stops preview after a capture, so previewing is cleared and further
     * calls do nothing until startPreview runs. A RuntimeException is logged and leaves previewing
     * true.
     */
    public final void takePicture()
    {
        Logger.debug(TAG, "can takePicture:" + this.previewing);
        if (this.previewing) {
            if ((this.cameraManager != null) && (this.cameraManager.isOpen()))
                try
                {
                    this.cameraManager.getCamera().takePicture(null, null, this);
                    this.previewing = false;
                } catch (RuntimeException e) {
                    Logger.error(TAG, "take pic failed");
                    e.printStackTrace();
                }
        }
    }

    /**
     * Ignoring -1 keeps the id chosen in surfaceCreated when no camera id was saved.
     */
    public final void setCameraId(int cameraId)
    {
        if (cameraId != -1)
            this.cameraId = cameraId;
    }

    public final int getCameraId()
    {
        return this.cameraId;
    }

    /**
     * From the front camera it goes to the back one, otherwise to the front one if it exists.
     * Example: back 0, front 1, current 0 gives 1; with no front camera the id is unchanged and
     * nothing is reopened.
     */
    public final void switchCamera()
    {
        int oldId = this.cameraId;

        if (this.cameraId == this.frontCameraId)
            this.cameraId = this.backCameraId;
        else if (this.frontCameraId != -1) {
            this.cameraId = this.frontCameraId;
        }

        if (this.cameraId != oldId) {
            if (this.cameraManager == null) {
                this.cameraManager = new CameraManager();
            }

            // closeAsync() runs before openAsync(...) reopens with the new id. The outcome arrives through
            // SwitchCameraListener.
            this.cameraManager.closeAsync();
            this.cameraManager.openAsync(this.surfaceHolder, getWidth(), getHeight(), this.cameraId, new SwitchCameraListener(this));
        }
    }

    public final boolean hasFrontCamera()
    {
        return this.frontCameraId != -1;
    }

    public final void autoFocus() {
        if (this.cameraManager != null)
            this.cameraManager.autoFocus();
    }

    @SuppressWarnings("deprecation")
	@Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        Context context = getContext();
        // The camera is treated as present if any one of the three camera features is declared.
        boolean show = context
            .getPackageManager()
            .hasSystemFeature("android.hardware.camera") || 
            context.getPackageManager().hasSystemFeature("android.hardware.camera.front") || 
            context.getPackageManager().hasSystemFeature("android.hardware.camera.any");

        if (show) {
            this.surfaceHolder = getHolder();
            this.surfaceHolder.addCallback(this);
            // Newer platform releases ignore the surface type.
            this.surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } else {
            Logger.error(TAG, "Error: Camera not found");
            if (this.listener != null) {
                this.listener.onCameraNotFound();
            }
        }
    }

    /**
     * Creates the manager on first use; the open result is not returned here but arrives later on
     * the UI thread through OpenCameraListener.
     */
    public final void openCamera()
    {
        if (this.cameraManager == null) {
            this.cameraManager = new CameraManager();
        }

        this.cameraManager.openAsync(
            this.surfaceHolder, 
            getWidth(), 
            getHeight(), 
            this.cameraId, 
            new OpenCameraListener(this));
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // Defaults the back id to 0 so a device that reports no back-facing camera still has an id
        // to open.
        this.backCameraId = 0;

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int i = 0;
        // When several cameras share a facing, the highest index wins.
        while (i < Camera.getNumberOfCameras()) {
            try {
                Camera.getCameraInfo(i, cameraInfo);
            } catch (Exception e) {
                Logger.error(TAG, "initCamera getCameraInfo failed");
                e.printStackTrace();
            }

            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                    this.frontCameraId = i;
            else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                this.backCameraId = i;
            }
            i++;
        }

        // The front camera is the preferred starting id.
        if (this.frontCameraId != -1) {
            this.cameraId = this.frontCameraId;
        } else {
            this.cameraId = this.backCameraId;
        }
        // The host reacts by opening the camera, so the ids must already be set.
        if (this.listener != null)
            this.listener.onCameraReady();
    }

    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // On the next surfaceCreated, onCameraReady lets the host open the camera again.
        if (this.cameraManager != null)
            this.cameraManager.closeAsync();
    }

    public void surfaceChanged(SurfaceHolder holder, int i, int w, int h)
    {
        Logger.debug(TAG, "surfaceChanged");

        if (this.surfaceHolder.getSurface() == null) {
            Logger.error(TAG, "Error: preview surface does not exist");
        } else {
            // Preview is restarted only if the manager exists and both isOpen() and isPreviewing() return true.
            if (this.cameraManager == null) return;
            if (!this.cameraManager.isOpen()) return;
            if (!this.cameraManager.isPreviewing()) return;
            this.cameraManager.stopPreview();
            // The frame callback and the 90-degree portrait orientation are set again before
            // restarting, then previewing is marked so takePicture works.
            this.cameraManager.getCamera().setPreviewCallback(this);
            this.cameraManager.getCamera().setDisplayOrientation(90);
            this.cameraManager.startPreview();
            this.previewing = true;
        }
    }

    public void onPreviewFrame(byte[] data, Camera camera)
    {
    }

    /**
     * Null data is dropped; mirrored is true for any camera other than the back one.
     */
    public void onPictureTaken(byte[] data, Camera camera)
    {
        if ((this.listener != null) && (data != null))
            this.listener.onPictureTaken(data, this.cameraId != this.backCameraId);
    }
}
