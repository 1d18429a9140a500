/*
 * Lets the user paint mosaic or doodle strokes over an image and then export the result.
 * setImagePath must run first: it scales the decoded image to the screen width onto two
 * screen-sized layers, mosaicBitmap and strokeBitmap, and sets a block-averaged copy of
 * mosaicBitmap as the ImageView drawable. onDraw paints mosaicBitmap on top of that drawable, so
 * mosaic strokes, which clear pixels of mosaicBitmap, reveal the pixelated image beneath. Doodle
 * strokes go onto strokeBitmap, which is drawn in place of mosaicBitmap while a stroke is in
 * progress and then merged into it. After the merge the pixelated drawable is rebuilt and the
 * recorded mosaic strokes are cleared again.
 */
package com.yy.iheima.processing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.yy.iheima.guide.LayoutSizes;
import com.yy.iheima.util.CacheFileUtils;
import com.yy.iheima.util.Logger;
import com.yy.iheima.util.NetworkUtils;
import com.yy.iheima.util.DisplayUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessImageView extends ImageView {

    private static final String TAG = ProcessImageView.class.getSimpleName();
    /**
     * Decoded image at full size, kept so reset can repaint both layers from it through matrix.
     */
    private Bitmap sourceBitmap;
    /**
     * Top layer drawn over the pixelated drawable; mosaic strokes make its pixels transparent, and
     * doodles are merged into it when a doodle stroke ends.
     */
    private Bitmap mosaicBitmap;
    /**
     * Copy of the scaled image plus every doodle stroke; drawn while doodling and the only layer
     * written out by saveCompressedFile.
     */
    Bitmap strokeBitmap;
    Canvas mosaicCanvas;
    private Canvas strokeCanvas;

    /**
     * <code>drawListener</code> is notified when a stroke starts and ends
     */
    private DrawStateListener drawListener;

    /**
     * <code>paths</code> records users's painting operations, which will be cleared if a discard
     * is done.
     */
    List paths = new ArrayList();

    /**
     * <code>mode</code> := {0, 1}
     * <ul>
     * <li><code>MOSAIC_MODE</code>
     * <li><code>DOODLE_MODE</code>
     * </ul>
     * @see #MOSAIC_MODE
     * @see #DOODLE_MODE
     */
    private int mode = MOSAIC_MODE;

    private static final int MOSAIC_MODE = 0;
    private static final int DOODLE_MODE = 1;

    /*
   * just a switch between mosaicBitmap and strokeBitmap, one of them will be shown.
   */
    boolean drawing = false;

    /**
     * Last accepted touch point, used as the control point of the next curve segment.
     */
    private float lastX = 0;
    private float lastY = 0;

    /**
     * <code>currentPath</code> records the current painting operation, which will be cleared
     * once user's painting is finished, and added to <code>paths</code>
     */
    private Path currentPath;
    /**
     * Scale from source pixels to screen width, set in setImagePath and reused by reset.
     */
    private Matrix matrix;
    Paint eraserPaint;
    private Paint penPaint;

    /**
     * Adds up PathMeasure.getLength over every recorded mosaic stroke; onDraw and
     * createResultBitmap show the mosaic layer only when this total reaches 12, so with no
     * strokes, or only taps of length 0, the whole image appears pixelated.
     */
    private float getPathLength() {
        PathMeasure pathMeasure = new PathMeasure();
        float rs = 0f;

        for (Object path : paths) {
            pathMeasure.setPath((Path) path, false);
            rs += pathMeasure.getLength();
        }
        return rs;
    }

    public final void setDrawListener(DrawStateListener listener) {
        this.drawListener = listener;
    }

    public ProcessImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProcessImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setScaleType(ScaleType.FIT_XY);
        currentPath = new Path();
        matrix = new Matrix();

        /*
         * Layout mosaic's Paint
         */
        eraserPaint = new Paint();
        eraserPaint.setAntiAlias(true);
        // CLEAR makes every pixel under the stroke fully transparent, which is what exposes the
        // pixelated drawable under mosaicBitmap.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraserPaint.setColor(0);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeWidth(DisplayUtil.dpToPx(12));
        eraserPaint.setStrokeCap(Paint.Cap.SQUARE);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND );

        /*
         * Layout doodle's Paint
         */
        penPaint = new Paint();
        penPaint.setColor(Color.BLACK);
        penPaint.setAntiAlias(true);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeWidth(DisplayUtil.dpToPx(3));
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (null != sourceBitmap && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (null != mosaicBitmap && !mosaicBitmap.isRecycled()) {
            mosaicBitmap.recycle();
            mosaicBitmap = null;
        }

        if (null != strokeBitmap && !strokeBitmap.isRecycled()) {
            strokeBitmap.recycle();
            strokeBitmap = null;
        }

        eraserPaint = null;
        penPaint = null;
        mosaicCanvas = null;
        currentPath = null;
        matrix = null;
    }

    /**
     * <code>reset</code> discard commands
     */
    public final void reset() {
        // Both canvases exist only after a successful setImagePath; without the guard, a reset
        // before that would dereference null.
        if (null != currentPath && null != mosaicCanvas && null != strokeCanvas) {
            /*
             * Discard painting operation and reset mosaic painting and doodle painting
             */
            currentPath.reset();
            paths.clear();
            // Drawing with the default paint covers cleared mosaic areas and merged doodles with
            // the scaled source wherever the source is opaque.
            mosaicCanvas.drawBitmap(sourceBitmap, matrix, null);
            strokeCanvas.drawBitmap(sourceBitmap, matrix, null);
        }

        // Runs even when the guard fails; with no mosaicBitmap, createMosaicBitmap returns null
        // and the drawable is cleared.
        setImageBitmap(createMosaicBitmap());
    }

    /**
     * <code>setImagePath</code> must be called once!
     *
     * <code>setImagePath</code> calculate the mosaic effect beforehand,
     * called by only once and will be kept unchanged for most of the time.
     */
    public final void setImagePath(String imagePath) {

        /* Must decode before measuring */
        sourceBitmap = BitmapFactory.decodeFile(imagePath);
        if (null == sourceBitmap) {
            Logger.error(TAG, "[setImagePath] decode image from path:" + imagePath + " failed!");
            return;
        }

        // The layers are sized to the screen, not to the view.
        int width = DisplayUtil.getScreenWidth(getContext());
        int height = DisplayUtil.getScreenHeight(getContext());

        /* Zooming */
        float ratio = (float)width / (float)sourceBitmap.getWidth();
        matrix.postScale(ratio, ratio);

        mosaicBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
        strokeBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());

        mosaicCanvas = new Canvas(mosaicBitmap);
        mosaicCanvas.drawBitmap(sourceBitmap, matrix, null);
        strokeCanvas = new Canvas(strokeBitmap);
        strokeCanvas.drawBitmap(sourceBitmap, matrix, null);
        // The drawable becomes the pixelated version, and onDraw then paints the sharp
        // mosaicBitmap on top of it.
        setImageBitmap(createMosaicBitmap());
        invalidate();
    }

    /**
     * <code>createMosaicBitmap</code>
     * <p/>
     * This should be called few times, for it takes more CPU time!
     */
    final Bitmap createMosaicBitmap() {
        // The local shadows the field; the method returns null when no mosaicBitmap exists yet.
        Bitmap mosaicBitmap = null;

        if (null != this.mosaicBitmap) {
            Bitmap sourceBitmap = this.mosaicBitmap;

            // Cell edge length in pixels, for example 36 if dpToPx(12) returns 36.
            final int gridWidth = DisplayUtil.dpToPx(12);
            final int gridHeight = DisplayUtil.dpToPx(12);
            // Integer division, so 1080 / 36 gives 30 cells, while 1920 / 36 gives 53 cells
            // covering only 1908 rows. A layer smaller than one cell gives a zero size, which
            // Bitmap.createBitmap rejects with an exception.
            final int gridXMax = sourceBitmap.getWidth() / gridWidth;
            final int gridYMax = sourceBitmap.getHeight() / gridHeight;

            // Partial grid cells at the right and bottom edges are dropped
            int width = gridXMax * gridWidth;
            int height = gridYMax * gridHeight;
            // The result can be smaller than the layer; FIT_XY stretches it over the whole view.
            mosaicBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Both buffers are reused for every cell, with row stride gridWidth.
            final int[] pixelsSource = new int[gridWidth * gridHeight];
            final int[] pixelsOut = new int[gridWidth * gridHeight];
            int color, sumRed, sumGreen, sumBlue;
            for (int j = 0; j < gridYMax; ++j) {
                for (int i = 0; i < gridXMax; ++i) {
                    sourceBitmap.getPixels(pixelsSource, 0, gridWidth, i * gridWidth, j * gridHeight, gridWidth, gridHeight);

                    sumRed = sumGreen = sumBlue = 0;
                    for (int k = 0; k < gridHeight; ++k) {
                        for (int h = 0; h < gridWidth; ++h) {
                            // Bitmap.Config.ARGB_8888
                            sumRed += (pixelsSource[h + k * gridWidth] >> 16) & 0xFF;
                            sumGreen += (pixelsSource[h + k * gridWidth] >> 8) & 0xFF;
                            sumBlue += (pixelsSource[h + k * gridWidth]) & 0xFF;
                        }
                    }
                    // Each channel is the integer mean over the cell, for example a red sum of
                    // 129600 over 1296 pixels gives 100. Alpha is forced opaque and the source
                    // alpha is ignored, so pixels cleared by mosaic strokes count as black.
                    color = 0xFF000000
                            | ((sumRed / (gridWidth * gridHeight)) << 16)
                            | ((sumGreen / (gridWidth * gridHeight)) << 8)
                            | (sumBlue / (gridWidth * gridHeight));
                    for (int k = 0; k < gridHeight; ++k) {
                        for (int h = 0; h < gridWidth; ++h) {
                            pixelsOut[h + k * gridWidth] = color;
                        }
                    }

                    mosaicBitmap.setPixels(pixelsOut, 0, gridWidth, i * gridWidth, j * gridHeight, gridWidth, gridHeight);
                }
            }
        }

        return mosaicBitmap;
    }

    /**
     * The int is applied directly as the paint's ARGB color.
     */
    public final void setPenColor(int resId) {
        if (null != penPaint) {
            penPaint.setColor(resId);
        }
    }

    public final void setPenMode(boolean doodle) {
        if (doodle) {
            mode = DOODLE_MODE;
        } else {
            mode = MOSAIC_MODE;
        }
    }

    public final int getMode() {
        return mode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means the view receives no further events for that
        // gesture.
        if (null == currentPath || !isEnabled()) {
            return false;
        }

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (this.mode) {
            case (MOSAIC_MODE):
                if (null == mosaicCanvas) {
                    return false;
                }

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (null != drawListener) {
                            drawListener.onDrawingStateChanged(true);
                        }

                        currentPath.reset();
                        currentPath.moveTo(x, y);
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves shorter than 4 pixels on both axes add nothing to the path, but
                        // the path is still redrawn.
                        float dx = Math.abs(x - lastX);
                        float dy = Math.abs(y - lastY);
                        if (dx >= 4 || dy >= 4) {
                            // The last point becomes the control point and the midpoint the end
                            // point, which smooths the line; from (100,100) to (110,104) this adds
                            // a curve ending at (105,102).
                            currentPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                            lastX = x;
                            lastY = y;
                        }
                        // The whole stroke so far is redrawn on every move; clearing
                        // already-cleared pixels changes nothing.
                        mosaicCanvas.drawPath(currentPath, eraserPaint);
                        break;
                    case MotionEvent.ACTION_UP:
                        if (null != drawListener) {
                            drawListener.onDrawingStateChanged(false);
                        }

                        // A copy is stored because currentPath is reset and reused for the next
                        // stroke; paths feeds getPathLength and the re-erase after doodle merges.
                        paths.add(new Path(currentPath));
                        currentPath.reset();
                        break;
                }
                break;

            case (DOODLE_MODE):
                if (null == strokeCanvas) {
                    return false;
                }

                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        if (null != drawListener) {
                            drawListener.onDrawingStateChanged(true);
                        }

                        // Makes onDraw paint strokeBitmap instead of mosaicBitmap, so the new
                        // doodle is visible as it is drawn.
                        drawing = true;
                        currentPath.reset();
                        currentPath.moveTo(x, y);
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = Math.abs(x - lastX);
                        float dy = Math.abs(y - lastY);
                        if (dx >= 4 || dy >= 4) {
                            currentPath.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
                            lastX = x;
                            lastY = y;
                        }
                        strokeCanvas.drawPath(currentPath, penPaint);
                        break;
                    case MotionEvent.ACTION_UP:
                        // Doodle strokes are not recorded in paths; only reset removes them, by
                        // repainting the source.
                        currentPath.reset();

                        if (null != drawListener) {
                            drawListener.onDrawingStateChanged(false);
                        }

                        // Runs on the UI thread's message queue after this event has been handled.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                drawing = false;

                                if (null != mosaicCanvas) {
                                    // Both layers share the screen size, so no matrix is needed.
                                    // The default paint fills the cleared mosaic holes with image
                                    // and doodle pixels.
                                    mosaicCanvas.drawBitmap(strokeBitmap, 0, 0, null);
                                    // The pixelated drawable must be rebuilt before re-erasing;
                                    // otherwise its cells would be averaged from transparent
                                    // pixels and come out dark.
                                    setImageBitmap(createMosaicBitmap());
                                    Iterator iterator = paths.iterator();
                                    // Clearing every recorded mosaic stroke again restores the
                                    // holes that the merge filled in.
                                    while (iterator.hasNext()) {
                                        Object object = iterator.next();
                                        mosaicCanvas.drawPath((Path) object, eraserPaint);
                                    }
                                }

                                invalidate();
                            }
                        });
                        break;
                }
                break;
        }

        // Returning true keeps the move and up events of the gesture coming to this view.
        invalidate();
        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // onDraw depends on isEnabled, so a change of state needs a redraw.
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Disabled: the top layer is shown only when the strokes total at least 12; enabled and
        // doodling: strokeBitmap; otherwise mosaicBitmap.
        if (!isEnabled()) {
            if (getPathLength() >= 12 && null != mosaicBitmap) {
                canvas.drawBitmap(mosaicBitmap, 0, 0, null);
            }
        } else if (drawing) {
            if (null != strokeBitmap) {
                canvas.drawBitmap(strokeBitmap, 0, 0, null);
            }
        } else {
            if (null != mosaicBitmap) {
                canvas.drawBitmap(mosaicBitmap, 0, 0, null);
            }
        }
    }

    public final Bitmap createResultBitmap() {
        // Composes the pixelated drawable and, when strokes were made, the mosaic layer, into a
        // new bitmap; returns null before setImagePath has produced both.
        if (null != getDrawable() && null != mosaicBitmap) {
            int width = NetworkUtils.is2GNetwork(getContext()) ? 360 : 480;
            width = 420;
            // Keeps the screen's aspect ratio with integer math, for example 420 * 1920 / 1080 =
            // 746.
            int height = width * DisplayUtil.getScreenHeight(getContext()) / DisplayUtil.getScreenWidth(getContext());
            Bitmap bitmap = Bitmap.createBitmap(width, height, mosaicBitmap.getConfig());
            Canvas canvas = new Canvas(bitmap);

            Matrix matrix = new Matrix();

            // Maps the drawable's bounds width onto the output width.
            float scaleX = width / (float) (getDrawable().getBounds().width());

            matrix.postScale(scaleX, scaleX);

            canvas.save();
            canvas.concat(matrix);
            getDrawable().draw(canvas);
            canvas.restore();

            if (getPathLength() >= 12 && null != mosaicBitmap) {
                matrix.reset();
                // The layer gets its own scale because its width can differ from the drawable's
                // bounds.
                scaleX = width / (float) (mosaicBitmap.getWidth());
                matrix.postScale(scaleX, scaleX);
                canvas.save();
                canvas.concat(matrix);
                canvas.drawBitmap(mosaicBitmap, 0, 0, null);
                canvas.restore();
            }

            return bitmap;
        }
        return null;
    }

    /**
     * Writes strokeBitmap as a JPEG to a fixed name in the cache directory, so each call
     * overwrites the previous file. Returns null when no layer exists or writing fails.
     */
    public final File saveCompressedFile(int compressKB) {
        if (null == strokeBitmap) {
            return null;
        }

        final int panelWidth = LayoutSizes.getPanelWidth(getContext());
        Bitmap output = strokeBitmap;
        // Only a layer wider than the panel is scaled down; a narrower one is compressed as it is.
        if (strokeBitmap.getWidth() > panelWidth) {
            output = resize(strokeBitmap, panelWidth);
        }

        ByteArrayOutputStream out = null;
        BufferedOutputStream bos = null;
        File file = null;

        try {
            out = new ByteArrayOutputStream();

            int quality = 100;
            output.compress(Bitmap.CompressFormat.JPEG, quality, out);
            /*
             * Lower the quality step by step until the target size is reached
             * or the quality has dropped below 75
             */
            while (out.size() / 1000 > compressKB && quality >= 75) {
                out.reset();
                quality -= 5;
                output.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }

            file = new File(CacheFileUtils.getCacheDirectory(getContext()), ".temp_origin");
            bos = new BufferedOutputStream(new FileOutputStream(file));
            bos.write(out.toByteArray());
            bos.flush();
        } catch (FileNotFoundException e) {
            file = null;
        } catch (IOException e) {
            file = null;
        } finally {
            // Only a resized copy is recycled; strokeBitmap itself stays in use by the view.
            if (output != strokeBitmap && !output.isRecycled()) {
                output.recycle();
            }
            if (null != bos) {
                try {
                    bos.close();
                } catch (Exception e) {
                }
            }
            if (null != out) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        return file;
    }

    /**
     * Scales to newWidth while keeping the aspect ratio; returns null for a null bitmap.
     */
    private static Bitmap resize(Bitmap bitmap, int newWidth) {
        if (null == bitmap) {
            return null;
        }

        // Multiplies before dividing to keep precision, for example 1920 * 720 / 1080 = 1280.
        int newHeight = bitmap.getHeight() * newWidth / bitmap.getWidth();

        // Because the target keeps the source's aspect ratio, extractThumbnail's center crop
        // leaves almost nothing to trim.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            return ThumbnailUtils.extractThumbnail(bitmap, newWidth, newHeight);
        } else {
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        }
    }
}
