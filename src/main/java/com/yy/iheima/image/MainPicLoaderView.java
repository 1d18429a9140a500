/*
 * Frame layout that shows a Volley thumbnail while the full image downloads to a cache file, then
 * decodes that file into a BrokenEffectView. The expected order is loadThumbnail to set the URL
 * and file, then startLoad. DownloadCallback then sets loaded and calls decodeAndShow, which
 * starts the effect thread paused. runWhenReady then either resumes the effect, whose end posts
 * the pending action through onFinished, or posts the action at once. Detaching cancels the
 * request, deletes the file and removes a posted action.
 */
package com.yy.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.loopj.android.http.RequestHandle;
import com.yy.mosaic.R;
import com.yy.iheima.util.DisplayUtil;
import com.yy.iheima.util.CacheFileUtils;
import com.yy.sdk.util.Md5Util;

import java.io.File;

public class MainPicLoaderView extends FrameLayout implements
        BrokenEffectListener {
    /**
     * These four fields stay package-private because DownloadCallback reads and writes them.
     */
    File cacheFile;
    ProgressBar progressBar;
    RequestHandle request;
    boolean loaded;
    private BrokenEffectView effectView;
    private MosaicThumbnailView thumbnailView;
    private String imageUrl;
    private Runnable pendingAction;
    /**
     * A single static client serves every instance.
     */
    private static final com.loopj.android.http.AsyncHttpClient loader = new com.loopj.android.http.AsyncHttpClient();

    public MainPicLoaderView(Context context) {
        this(context, null);
    }

    public MainPicLoaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPicLoaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.act_new_year_detail,
                this, true);
        effectView = (BrokenEffectView) findViewById(R.id.bitmap_broken_view);
        effectView.setListener(this);
        progressBar = (ProgressBar) findViewById(R.id.pb_top);
        
        thumbnailView = (MosaicThumbnailView) findViewById(R.id.thumbnail);
        thumbnailView.setDefaultImageResId(R.drawable.tools_news_default);
        // The thumbnail view takes the shared ImageLoader again here.
        thumbnailView.prepare();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (request != null) {
            request.cancel(true);
        }
        if (cacheFile != null) {
            cacheFile.delete();
            cacheFile = null;
        }
        removeView(effectView);
        removeView(thumbnailView);
        removeView(progressBar);
        // Drops pendingAction if it was posted but has not run yet.
        removeCallbacks(pendingAction);
    }

    public final void hideLoadingOverlay() {
        findViewById(R.id.pb_loading).setVisibility(View.GONE);
    }

    public final void loadThumbnail(String url, String thumbnail) {
        thumbnailView.setImageUrl(thumbnail);
        thumbnailView.setVisibility(View.VISIBLE);
        imageUrl = url;
        // The file name is the MD5 of the full image URL in the app cache directory, so the same
        // URL always maps to the same file; this must run before startLoad sets up the download.
        cacheFile = new File(
                CacheFileUtils.getCacheDirectory(getContext()),
                com.yy.sdk.util.Md5Util.md5(imageUrl));
    }

    public final void startLoad() {
        progressBar.setMax(100);
        // The bar starts at 5 of 100; onProgress later switches the max to the byte total.
        progressBar.setProgress(5);
        // Keeps the current request unless it is cancelled or finished without loading.
        if (request == null || request.isCancelled() || (request.isFinished() && !loaded)) {
            // Null headers and params are passed; the callback writes into cacheFile.
            request = loader.get(getContext(), imageUrl, null, null,
                    new DownloadCallback(this, cacheFile));

        }
    }

    /**
     * When the image is not loaded, the download is cancelled and the action is only stored. With
     * launchBrokenEffect the paused effect is released, and the action runs from onFinished when
     * the effect ends.
     */
    public final void runWhenReady(Runnable runnable, boolean launchBrokenEffect) {
        pendingAction = runnable;
        if (!loaded) {
            cancelLoad();
        } else {
            if (launchBrokenEffect) {
                effectView.resume();
            } else if (pendingAction != null) {
                post(pendingAction);
            }
        }
    }

    public final void cancelLoad() {
        if (request != null) {
            // A null request is what makes DownloadCallback.onSuccess discard a download that
            // completes anyway.
            request.cancel(true);
            request = null;
        }
        progressBar.setProgress(0);
    }

    protected final void decodeAndShow() {
        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        // This first pass reads only the dimensions into opts.
        BitmapFactory.decodeFile(cacheFile.getAbsolutePath(), opts);
        // Image width divided by screen width, in integer arithmetic. Example: image 1440 and
        // screen 720 give 2, so the picture is decoded at the screen's width.
        opts.inSampleSize = opts.outWidth
                / DisplayUtil.getScreenWidth(getContext());
        // On this second pass pixels are decoded; a sample size of 0, from an image narrower than
        // the screen, is treated by the decoder as 1.
        opts.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeFile(cacheFile.getAbsolutePath(),
                opts);
        effectView.setBitmap(bmp);
        // The file is deleted once decoded, because the pixels now live in the effect view.
        cacheFile.delete();

        Animation broken = AnimationUtils.loadAnimation(getContext(),
                R.anim.broken);
        findViewById(R.id.effect_view).startAnimation(broken);
    }

    @Override
    public final void onFinished() {
        if (pendingAction != null) {
            post(pendingAction);
        }
    }
}
