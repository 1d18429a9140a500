/*
 * Shows a bitmap scaled to fill the view and feeds a half-size copy of its pixels to
 * ImageBrokenEffect on a new thread. The effect calls process() per chunk, and the first chunk
 * blocks on PauseState until resume() is called, so the effect can be prepared early and released
 * later. Frames from event 1 go to the UI thread as BitmapUpdateTask, which swaps the bitmap and
 * redraws; event 2 tells the listener the effect is done. The processing flag is set once and
 * never cleared, so each view starts the effect only once.
 */
package com.yy.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.yy.iheima.util.BitmapUtil;
import com.yy.iheima.util.ChunkProcessor;
import com.yy.iheima.util.ImageBrokenEffect;
import com.yy.iheima.util.PixelBuffer;
import com.yy.sdk.util.SdkLog;

public class BrokenEffectView extends View implements ChunkProcessor {
    /**
     * Read by PixelProcessTask on its worker thread.
     */
    ImageBrokenEffect effect;

    /**
     * Replaced by BitmapUpdateTask on the UI thread and read by PixelProcessTask for the pixel
     * dimensions.
     */
    Bitmap bitmap;
    /**
     * Stays null until updateMatrix sees a bitmap and a nonzero view size; until then onDraw draws
     * the bitmap untransformed.
     */
    private Matrix matrix = null;

    private boolean processing = false;

    /**
     * Both the lock and the flag for the first-chunk pause; it starts paused.
     */
    private final PauseState pauseState;

    private BrokenEffectListener listener;

    public BrokenEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pauseState = new PauseState(this);
        Log.d("BrokenEffectImageView", "init");
        effect = new ImageBrokenEffect();
        effect.init();
        effect.setConfig(500, 40, 500);
        // From here on the effect calls process() for each chunk and event.
        effect.registerCallback(this);
    }

    public final void setBitmap(Bitmap b) {
        Log.d("BrokenEffectImageView", "setBitmap");
        int vwidth = getWidth();
        int vheight = getHeight();
        // The bitmap is kept as given when the view has no size yet, when no bitmap was set
        // before, or when the previous bitmap already fits; otherwise it is scale-cropped to the
        // view. The fit test reads the current field, not b.
        if (vwidth == 0 || vheight == 0 || bitmap == null
                || (bitmap.getWidth() <= vwidth && bitmap.getHeight() <= vheight)) {
            bitmap = b;
        } else {
            bitmap = BitmapUtil.scaleCrop(b, vwidth, vheight);
        }
        if (bitmap != null) {
            Log.d("BrokenEffectImageView",
                    "bwidth=" + bitmap.getWidth() + ",bheight="
                            + bitmap.getHeight() + ", vwidth=" + vwidth
                            + ", vheight=" + vheight);
            updateMatrix();
            invalidate();
            // Only the first call that gets this far starts the effect; later calls, including
            // those from onLayout, only refit and redraw.
            if (effect == null || processing)
                return;
            // The effect works on a half-size copy of the bitmap
            if (bitmap != null) {
                // Example: 720x1280 becomes 360x640. The field now holds this copy, so it is also
                // what is drawn, and updateMatrix scales it back up to fill the view.
                bitmap =  Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * 0.5f),(int)(bitmap.getHeight() * 0.5f), false); 
                updateMatrix();
            }
            if (bitmap != null) {
                processing = true;
                // Pixels are read with a stride equal to the width, matching the width * 4 byte
                // stride PixelProcessTask passes to the effect.
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                        bitmap.getWidth(), bitmap.getHeight());
                Log.d("BrokenEffectImageView",
                        "broken length=" + pixels.length + ", width="
                                + bitmap.getWidth() + ", height="
                                + bitmap.getHeight());
                // Effect work runs off the UI thread, which is why process() hands frames back
                // through post() instead of touching the bitmap.
                new Thread(new PixelProcessTask(this,pixels)).start();
            }
        }
    }
    
    

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refits the current bitmap once the view has a size; every layout pass calls it again.
        setBitmap(bitmap);
    }

    /**
     * Scales the bitmap uniformly until it covers the view, then centers it, so the overflowing
     * side is cropped. Example: view 720x1280 and bitmap 360x360 take the first branch with scale
     * 1280/360, about 3.56, which makes the drawn width 1280 and the x offset (720 - 1280) / 2 =
     * -280.
     */
    private void updateMatrix() {
        float initScale = 1.0f;
        float initPosX = 0.0f;
        float initPosY = 0.0f;
        int vw = getWidth();
        int vh = getHeight();
        if (bitmap != null && vw != 0 && vh != 0) {
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();

            if (bw * vh > vw * bh) {
                initScale = (float) vh / (float) bh;
                initPosX = (vw - bw * initScale) * 0.5f;
            } else {
                initScale = (float) vw / (float) bw;
                initPosY = (vh - bh * initScale) * 0.5f;
            }
            matrix = new Matrix();
            matrix.setScale(initScale, initScale);
            matrix.postTranslate((int) (initPosX + 0.5f),
                    (int) (initPosY + 0.5f));
        }
    }

    /**
     * Clears the flag and wakes the effect thread if it waits in process(); if this is called
     * before the first chunk arrives, that chunk does not wait at all.
     */
    public final void resume() {
        Log.d("BrokenEffectImageView", "broken");
        synchronized (pauseState) {
            pauseState.paused = false;
            pauseState.notify();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Restoring to the earlier count keeps the matrix from affecting later drawing on the same
        // canvas.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        if (matrix != null) {
            canvas.concat(matrix);
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.restoreToCount(saveCount);

    }
    private long currentTime = 0;
    /**
     * PixelProcessTask sets this when the effect starts, so the first debug interval measures the
     * time from the start to the first chunk.
     */
    long lastTime = currentTime;
    @Override
    public final int process(int eventId, int index, PixelBuffer frame) {
        if(SdkLog.debug){
            currentTime = System.currentTimeMillis();
            Log.e("BrokenEffectImageView", "notify eventId=" + eventId +  ", index=" + index + ", time interval=" + (currentTime - lastTime));
            lastTime = currentTime;
        }
        // The first chunk blocks until resume() is called
        if (index == 1) {
            // An interruption prints its trace, and the chunk goes on without waiting.
            try {
                synchronized (pauseState) {
                    if (pauseState.paused) {
                        pauseState.wait();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        switch (eventId) {
        case 1:
            if (frame == null) {
                Log.e("BrokenEffectImageView", "notify image is null");
                break;
            }
            // Building the bitmap and invalidating happen on the UI thread.
            post(new BitmapUpdateTask(this,frame));

            break;
        case 2:
            // Nothing is notified if setListener was never called.
            if (listener != null) {
                listener.onFinished();
            }
            break;
        }
        return 0;
    }

    public final void setListener(BrokenEffectListener l) {
        this.listener = l;
    }
}
