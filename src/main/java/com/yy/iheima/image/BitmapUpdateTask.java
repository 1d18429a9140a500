/*
 * Posted to the UI thread by BrokenEffectView.process, it replaces the view's bitmap with one
 * built from an effect frame and redraws the view.
 */
package com.yy.iheima.image;

import android.graphics.Bitmap;

import com.yy.iheima.util.PixelBuffer;

final class BitmapUpdateTask implements Runnable {
    final BrokenEffectView view;
    final PixelBuffer frame;
    
    BitmapUpdateTask(BrokenEffectView brokenEffectView, PixelBuffer frame) {
        view = brokenEffectView;
        this.frame = frame;
    }
    
    @Override
    public final void run() {
        // The old bitmap's pixel memory is freed before the field is pointed at the new frame,
        // since only the field's current bitmap is drawn.
        if (view.bitmap != null && !view.bitmap.isRecycled()) {
            view.bitmap.recycle();
        }
        // Stride is frame.step / 4, reading step as bytes per row of 4-byte ARGB pixels; start and
        // end serve as width and height.
        view.bitmap =  Bitmap.createBitmap(frame.values, 0, frame.step / 4, frame.start,
                frame.end, Bitmap.Config.ARGB_8888);
        view.invalidate();
    }
}
