/*
 * Runs on a background thread, turning captured JPEG bytes into a scaled, optionally mirrored and
 * rotated picture. It writes that picture to the activity's temp file, then posts a task to the UI
 * thread that opens processing.
 */
package com.yy.iheima.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.yy.iheima.guide.LayoutSizes;

final class PictureProcessTask
    implements Runnable
{
	final TakePictureActivity activity;
	final byte[] jpegData;
	final boolean mirrored;
	
    PictureProcessTask(TakePictureActivity activity, byte[] jpegData, boolean mirrored)
    {
        this.activity = activity;
        this.jpegData = jpegData;
        this.mirrored = mirrored;
    }

    public final void run()
    {
        BitmapFactory.Options option = new BitmapFactory.Options();
        // The first decode reads only the image dimensions.
        option.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(this.jpegData, 0, this.jpegData.length, option);
        // Example: outHeight 1920 with panel width 480 gives 4; values below 2 decode at full
        // size.
        option.inSampleSize = (option.outHeight / LayoutSizes.getPanelWidth(this.activity));
        option.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeByteArray(this.jpegData, 0, this.jpegData.length, option);
        int panelWidth = LayoutSizes.getPanelWidth(this.activity);
        boolean mirrored = this.mirrored;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // If the decoded height still exceeds the panel width, both axes scale by panelWidth /
        // width.
        if (bitmap.getHeight() > panelWidth) {
            float scale = (float) panelWidth / width;
            matrix.postScale(scale, scale);
        }
        if (mirrored) {
            // horizontal flip for the front camera
            Matrix mirrorMatrix = new Matrix();
            mirrorMatrix.setValues(new float[]{-1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 1.0F});
            matrix.postConcat(mirrorMatrix);
        }
        // Rotation by 90 degrees follows scaling and mirroring, matching the 90-degree display
        // orientation CameraView sets.
        matrix.postRotate(90.0F);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        // Both bitmaps are recycled once used; the next step reads the saved file, not the bitmap.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        this.activity.saveBitmap(result);
        if (!result.isRecycled()) {
            result.recycle();
        }
        // The display step touches views, so it must run on the main thread.
        this.activity.runOnUiThread(new ProcessedPictureDisplayTask(this));
    }
}
