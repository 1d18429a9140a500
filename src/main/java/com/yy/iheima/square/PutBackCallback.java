/*
 * Receives the outcome of putting one exchange message back to the square. Success hides progress
 * and shows a short confirmation toast. Failure removes the message from the activity's
 * shownMessages and hides progress without a toast.
 */
package com.yy.iheima.square;

import android.util.Log;
import android.widget.Toast;

import com.yy.mosaic.R;
import com.yy.iheima.datatypes.YYExchangeMessage;
import com.yy.iheima.outlets.ActionListener;

final class PutBackCallback implements ActionListener {
    final PicsPlayActivity activity;
    final YYExchangeMessage message;

    PutBackCallback(PicsPlayActivity activity,
        YYExchangeMessage message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onSuccess() {
        Log.i("", "putBackToSquare success");
        activity.hideProgress();
        Toast.makeText(activity, R.string.square_put_back_sucess,
            Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onFailure() {
        Log.i("", "putBackToSquare failed");
        // Only failure removes the message, so a message that was put back successfully stays in
        // shownMessages.
        activity.shownMessages.remove(message);
        activity.hideProgress();
    }
}
