/*
 * Runs ImageBrokenEffect.process over the pixel copy on its own thread, using the half-size
 * bitmap's dimensions and a row stride of width * 4 bytes.
 */
package com.yy.iheima.image;

final class PixelProcessTask implements Runnable {
    final BrokenEffectView view;
    final int pixels[];
    
    PixelProcessTask(BrokenEffectView brokenEffectView, int[] pixels) {
        view = brokenEffectView;
        this.pixels = pixels;
    }
    
    @Override
    public final void run() {
        // Sets the start time that the debug log in process() measures its first interval from.
        view.lastTime = System.currentTimeMillis();
        view.effect.process(pixels, view.bitmap.getWidth(),
                 view.bitmap.getHeight(), view.bitmap.getWidth() * 4, 0, 0, 0,
                0);
    }
}
