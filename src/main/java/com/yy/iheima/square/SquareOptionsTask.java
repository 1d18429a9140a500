/*
 * Loads the share targets on a background thread. Back on the UI thread, it either opens the
 * system chooser or shows a dialog listing the targets.
 */
package com.yy.iheima.square;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.yy.iheima.util.ShareTargets;
import com.yy.mosaic.R;

import java.util.List;

/** asynchronous task that queries and displays share options */
final class SquareOptionsTask extends AsyncTask {
    final SquareActivity activity;

    private SquareOptionsTask(SquareActivity activity) {
        this.activity = activity;
    }

    SquareOptionsTask(SquareActivity activity, byte unused) {
        this(activity);
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Runs off the UI thread; onPostExecute receives this list as its result.
        return ShareTargets.getShareTargets(activity);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List shareTargets = (List) result;
        // Showing a dialog on a finishing activity can fail, so the result is dropped.
        if (activity.isFinishing()) {
            return;
        }
        // With no share targets, shareWithChooser runs directly, the same call the "more" entry
        // triggers.
        if (shareTargets.isEmpty()) {
            activity.shareWithChooser();
            return;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.share_dialog_title);
        // The same list feeds both the adapter rows and the click listener, so a clicked index
        // picks the same target as the row shown.
        dialogBuilder.setAdapter(
            new OptionsAdapter(this, activity, shareTargets, shareTargets),
            new OptionClickListener(this, shareTargets));
        dialogBuilder.create().show();
    }
}
