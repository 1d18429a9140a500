/*
 * Callbacks a camera view sends its host: captured JPEG with mirror flag, preview started, ready,
 * open failure, or no camera.
 */
package com.yy.iheima.camera;

public abstract interface CameraEventListener
{
  public abstract void onPictureTaken(byte[] jpegData, boolean mirrored);

  public abstract void onPreviewStarted();

  public abstract void onCameraReady();

  public abstract void onCameraOpenFailed();

  public abstract void onCameraNotFound();
}
