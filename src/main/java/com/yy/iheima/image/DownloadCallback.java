/*
 * Receives the file download that MainPicLoaderView starts in startLoad into its cacheFile, and
 * reports back through the view's fields. On success, a null request is taken to mean cancelLoad
 * ran in the meantime, so the file is deleted and the bar reset; otherwise the view is marked
 * loaded and decodes the file. Progress and failure update the same progress bar.
 */
package com.yy.iheima.image;

import android.widget.Toast;

import com.yy.mosaic.R;

import java.io.File;

final class DownloadCallback extends com.loopj.android.http.FileAsyncHttpResponseHandler {
    final MainPicLoaderView loaderView;
    
    DownloadCallback(MainPicLoaderView mainPicLoaderView,
            File file) {
        super(file);
        loaderView = mainPicLoaderView;
    }

    @Override
    public final void onSuccess(int id, File file) {
        if (loaderView.request == null) {
            loaderView.cacheFile.delete();
            loaderView.progressBar.setProgress(0);
        } else {
            loaderView.loaded = true;
            loaderView.decodeAndShow();
        }
    }

    @Override
    public final void onFailure(int id, Throwable cause, File file) {
        // Clearing loaded lets the next startLoad issue a new request.
        loaderView.loaded = false;
        loaderView.progressBar.setProgress(0);
        Toast.makeText(loaderView.getContext(), R.string.network_exception_common,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onProgress(int done, int total) {
        if (loaderView.request != null) {
            int progress = done * 100 / total;
            loaderView.progressBar.setMax(total);
            // Below 5 percent the bar is held at 5 percent of total, matching the 5 that startLoad
            // shows. Example: 3,000 of 100,000 bytes gives 3, so the bar shows 5,000.
            if (progress < 5) {
                loaderView.progressBar.setProgress(5 * total / 100);
            } else {
                // Max is the byte total, so progress is shown in bytes.
                loaderView.progressBar.setProgress(done);
            }
        }
    }

}
