/*
 * A click logs a message and starts the play activity's current loader, if one is set.
 */
package com.yy.iheima.square;

import android.util.Log;
import android.view.View;

/** handler for clicking download action */
final class DownloadClickListener implements View.OnClickListener {
    final PicsPlayActivity activity;

    DownloadClickListener(PicsPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Log.i("PicsPlay", "download directly");
        // With no loader set, the click only writes the log line.
        if (activity.currentLoader != null) {
        	activity.currentLoader.startLoad();
        }
    }
}
