/*
 * Reads the picture path, aspect and output size from the intent, decodes a reduced bitmap and
 * shows it in a CropView above a bar with discard and save buttons. CropView keeps the crop
 * rectangle in bitmap pixels, so save can copy that rectangle straight out of the decoded bitmap
 * into a bitmap of the output size and write it as JPEG over the source file. The decoded bitmap
 * is shared by the activity and the view and is recycled in onDestroy. A path that is missing or
 * does not decode ends the activity with RESULT_CANCELED before any view is built.
 */
package com.yy.iheima.util.cropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.yy.mosaic.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Crops the picture at extra "image-path" to the aspectX:aspectY shape, scales the crop to outputX by
 * outputY and writes it back to the same path. The user drags the frame over the picture; save
 * returns RESULT_OK with "image-path", discard returns RESULT_CANCELED.
 */
public class CropImage extends Activity implements View.OnClickListener {
    /**
     * Both the source and the destination of the crop; save overwrites this file, and the same
     * path is returned in the result.
     */
    private String path;
    /**
     * Output size in pixels. Zero or less in either dimension makes save keep the crop's own size
     * in that dimension, and makes decode skip the size reduction.
     */
    private int outputX;
    private int outputY;
    /**
     * The decoded, possibly reduced picture. Crop coordinates are in its pixels, not in the file's
     * pixels.
     */
    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        this.path = intent.getStringExtra("image-path");
        int aspectX = intent.getIntExtra("aspectX", 0);
        int aspectY = intent.getIntExtra("aspectY", 0);
        this.outputX = intent.getIntExtra("outputX", 0);
        this.outputY = intent.getIntExtra("outputY", 0);
        // A missing path skips decoding, so the cancel branch below runs.
        this.bitmap = this.path == null ? null : decode(this.path, this.outputX, this.outputY);
        if (this.bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Aspect values of zero or less make the starting frame the whole picture.
        this.cropView = new CropView(this, this.bitmap, aspectX, aspectY);
        this.cropView.setId(R.id.image);
        LinearLayout bar = new LinearLayout(this);
        // Width 0 with weight 1 splits the bar into equal halves for the two buttons; -2 is
        // wrap_content.
        bar.addView(button(R.id.discard, R.string.lbl_cancel), new LinearLayout.LayoutParams(0, -2, 1));
        bar.addView(button(R.id.save, R.string.lbl_complete), new LinearLayout.LayoutParams(0, -2, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the crop view all the height the bar leaves; -1 is
        // match_parent.
        root.addView(this.cropView, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(bar, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private Button button(int id, int text) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // A failed save falls through to RESULT_CANCELED, the same as discard; either way the
        // activity finishes.
        if (v.getId() == R.id.save && save()) {
            setResult(RESULT_OK, new Intent().putExtra("image-path", this.path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
    }

    /**
     * Scales the crop rectangle onto a w by h bitmap with filtering, then compresses it at JPEG
     * quality 100 over the source path. It returns compress's result, or false if opening the file
     * throws. For example, a 600x600 crop with output 300x300 is drawn at half size. The temporary
     * bitmap is recycled and the stream is closed in finally, whether or not the write worked.
     */
    private boolean save() {
        Rect crop = this.cropView.crop;
        int w = this.outputX > 0 ? this.outputX : crop.width();
        int h = this.outputY > 0 ? this.outputY : crop.height();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The source rect is the crop in decoded-bitmap pixels, so no view scale applies here.
        new Canvas(out).drawBitmap(this.bitmap, crop, new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        OutputStream os = null;
        try {
            os = new FileOutputStream(this.path);
            return out.compress(Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            return false;
        } finally {
            out.recycle();
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Decodes at the largest power-of-two reduction that still covers the output size.
     */
    private static Bitmap decode(String path, int outputX, int outputY) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions; decodeFile returns no bitmap in this mode.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        // A file that is not a readable image gives non-positive bounds, and the null result makes
        // onCreate cancel.
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while both halved sides still reach the output. For example,
        // 4000x3000 with output 500x500: a sample of 2 gives 2000x1500 and 4 gives 1000x750, both
        // of which pass; 8 would give 375 in height, below 500, so the sample stays 4. If either
        // output size is zero or less, no reduction is applied.
        while (outputX > 0 && outputY > 0 && opts.outWidth / (sample * 2) >= outputX && opts.outHeight / (sample * 2) >= outputY) {
            sample *= 2;
        }
        // The second pass decodes the pixels; it can still return null, which onCreate treats as a
        // failure.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, opts);
    }

    /**
     * Shows the picture fitted to the view with the crop frame over it. The frame, kept in picture
     * pixels, starts as the largest centred one of the asked shape and follows the finger.
     */
    static final class CropView extends View {
        /**
         * The crop frame in bitmap pixels, read directly by save. Moves keep it inside the bitmap
         * and never change its size.
         */
        final Rect crop = new Rect();
        private final Bitmap bitmap;
        private final Paint shade = new Paint();
        private final Paint frame = new Paint();
        /**
         * The last touch position in view pixels, updated on every event, so each move applies
         * only the step since the previous event.
         */
        private float lastX;
        private float lastY;

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
            super(context);
            this.bitmap = bitmap;
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            int w = bw;
            int h = bh;
            if (aspectX > 0 && aspectY > 0) {
                // Cross-multiplying in long compares the two ratios without division or int
                // overflow. A wider picture keeps its full height and trims its width; otherwise
                // it keeps its full width and trims its height. For example, 1000x600 at 1:1 gives
                // a 600x600 frame starting at left 200.
                if ((long) bw * aspectY > (long) bh * aspectX) {
                    w = (int) ((long) bh * aspectX / aspectY);
                } else {
                    h = (int) ((long) bw * aspectY / aspectX);
                }
            }
            this.crop.set((bw - w) / 2, (bh - h) / 2, (bw - w) / 2 + w, (bh - h) / 2 + h);
            this.shade.setColor(0x99000000);
            this.frame.setColor(Color.WHITE);
            this.frame.setStyle(Paint.Style.STROKE);
            this.frame.setStrokeWidth(3);
        }

        /** Picture pixels to view pixels: the picture fitted and centred in the view. */
        private float scale() {
            // The smaller ratio fits the whole picture inside the view. It is zero before layout
            // gives the view a size.
            return Math.min((float) getWidth() / this.bitmap.getWidth(), (float) getHeight() / this.bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            // Nothing is drawn until the view has a size.
            if (s <= 0) {
                return;
            }
            // Offsets that centre the fitted picture; one of the two is zero and the other is the
            // letterbox margin.
            float left = (getWidth() - this.bitmap.getWidth() * s) / 2;
            float top = (getHeight() - this.bitmap.getHeight() * s) / 2;
            RectF shown = new RectF(left, top, left + this.bitmap.getWidth() * s, top + this.bitmap.getHeight() * s);
            canvas.drawBitmap(this.bitmap, null, shown, null);
            // The frame is mapped to view pixels with the same offset and scale as the picture.
            RectF box = new RectF(left + this.crop.left * s, top + this.crop.top * s, left + this.crop.right * s, top + this.crop.bottom * s);
            // Four bands shade the area outside the frame: full-width bands above and below it,
            // then the left and right pieces between its top and bottom, so no area is shaded
            // twice.
            canvas.drawRect(shown.left, shown.top, shown.right, box.top, this.shade);
            canvas.drawRect(shown.left, box.bottom, shown.right, shown.bottom, this.shade);
            canvas.drawRect(shown.left, box.top, box.left, box.bottom, this.shade);
            canvas.drawRect(box.right, box.top, shown.right, box.bottom, this.shade);
            canvas.drawRect(box, this.frame);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only moves shift the frame. Down, up and other events just record the position, so a
            // new drag starts from where the finger lands.
            if (event.getAction() == MotionEvent.ACTION_MOVE && scale() > 0) {
                float s = scale();
                // Finger travel is divided by the scale to get bitmap pixels; for example, 30 view
                // pixels at scale 0.5 move the frame 60 bitmap pixels.
                int dx = Math.round((event.getX() - this.lastX) / s);
                int dy = Math.round((event.getY() - this.lastY) / s);
                // Clamps the step so the left edge stays at 0 or more and the right edge at the
                // bitmap width or less; the next line does the same vertically.
                dx = Math.max(-this.crop.left, Math.min(dx, this.bitmap.getWidth() - this.crop.right));
                dy = Math.max(-this.crop.top, Math.min(dy, this.bitmap.getHeight() - this.crop.bottom));
                this.crop.offset(dx, dy);
                invalidate();
            }
            this.lastX = event.getX();
            this.lastY = event.getY();
            // Returning true claims the gesture, so the later move events keep coming to this
            // view.
            return true;
        }
    }
}
