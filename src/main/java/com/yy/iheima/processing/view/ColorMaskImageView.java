/*
 * Draws a fixed pen icon tinted with a chosen color, centred in the view on top of whatever the
 * ImageView itself draws. The constructor decodes the icon and creates an offscreen bitmap of the
 * same size and config, with its own canvas. Each draw fills that bitmap with the mask color and
 * then applies the icon's alpha to it, and setMaskColor triggers a redraw. Detaching recycles both
 * bitmaps and drops them, after which onDraw skips the tint.
 */
package com.yy.iheima.processing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.yy.mosaic.R;

public final class ColorMaskImageView extends ImageView {
    private Bitmap maskedBitmap;
    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG. The DST_IN mode set in the constructor keeps the filled
     * color only where the icon is opaque.
     */
    private Paint maskPaint = new Paint(1);
    private int maskColor;
    private Canvas canvas;
    private Bitmap sourceBitmap;

    public ColorMaskImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorMaskImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_pen_normal);
        this.maskedBitmap = Bitmap.createBitmap(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), this.sourceBitmap.getConfig());
        this.canvas = new Canvas(this.maskedBitmap);
        this.canvas.drawColor(-1);
    }

    public final void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!(this.sourceBitmap == null || this.sourceBitmap.isRecycled())) {
            this.sourceBitmap.recycle();
        }
        if (!(this.maskedBitmap == null || this.maskedBitmap.isRecycled())) {
            this.maskedBitmap.recycle();
        }
        this.sourceBitmap = null;
        this.maskedBitmap = null;
        this.canvas = null;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.maskPaint != null && this.sourceBitmap != null && this.maskedBitmap != null) {
            this.canvas.drawColor(this.maskColor);
            this.canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, this.maskPaint);
            // The offsets use integer division, so a 100-pixel-wide view with a 40-pixel icon
            // draws the icon at x 30.
            canvas.drawBitmap(this.maskedBitmap, (float) ((getWidth() - this.sourceBitmap.getWidth()) / 2), (float) ((getHeight() - this.sourceBitmap.getHeight()) / 2), null);
        }
    }
}
