/*
 * NetworkImageView that takes its ImageLoader from the VolleyManager singleton and can pixelate
 * each bitmap it receives. The loader is read at construction, set to null on detach and fetched
 * again by prepare(), so prepare must run before setImageUrl after a detach. setMosaicLevel
 * affects only bitmaps set after it.
 */
package com.yy.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.ImageLoader;

import java.lang.ref.SoftReference;

public class MosaicThumbnailView extends NetworkImageView {

    /**
     * Read when the instance is created, so this is null unless VolleyManager.init has already
     * run.
     */
    private ImageLoader imageLoader = VolleyManager.getInstance().getImageLoader();

    public MosaicThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MosaicThumbnailView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    private SoftReference cachedBitmap;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (cachedBitmap != null) {
            cachedBitmap.clear();
        }
        cachedBitmap = null;
        imageLoader = null;
    }

    /**
     * Takes the shared loader again, since it is read at construction and cleared on detach.
     */
    public final void prepare() {
        imageLoader = VolleyManager.getInstance().getImageLoader();
    }

    public final void setImageUrl(String url) {
        setImageUrl(url, imageLoader);
    }

    private int mosaicLevel;

    /**
     * Side in pixels of the mosaic blocks the next bitmaps are shown with; 0 or 1 shows them as
     * they are.
     */
    public final void setMosaicLevel(int level) {
        mosaicLevel = level;
    }

    @Override
    public final void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null && mosaicLevel > 1) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // The bitmap is shrunk by the level and scaled back up without filtering, which makes
            // blocks. Example: 400x300 at level 8 goes to 50x37 and back to 400x300, so each kept
            // pixel covers about 8x8. Math.max stops small bitmaps from scaling to zero.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, w / mosaicLevel), Math.max(1, h / mosaicLevel), false);
            bitmap = Bitmap.createScaledBitmap(small, w, h, false);
        }
        VolleyManager.getInstance().getBitmapCache().getBitmap(getImageURL());
        super.setImageBitmap(bitmap);
        if (cachedBitmap != null && cachedBitmap.get() != null) {
            cachedBitmap.get();
        }
    }
}
