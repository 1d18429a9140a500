/*
 * Feeds every touch on the play view to the activity's gesture detector. For an unconsumed
 * finger-up or cancel, it lets the activity handle the end of the touch.
 */
package com.yy.iheima.square;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.yy.iheima.contacts.TestNumberGuard;

/** touch handler for play view */
final class PlayTouchListener implements View.OnTouchListener {
    final PicsPlayActivity activity;

    PlayTouchListener(PicsPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View view, MotionEvent event) {
        boolean consumed = activity
        	.gestureDetector.onTouchEvent(event);
        // Actions 1 and 3 are MotionEvent.ACTION_UP and ACTION_CANCEL. The touch-up is skipped
        // while a sync is active, or while the activity waits for a result such as the one from
        // the report screen.
        if (!consumed
            && !TestNumberGuard.isSyncActive()
            && !activity.awaitingResult
            && (event.getAction() == 1 || event.getAction() == 3)) {
        	// The activity's return value becomes the listener's, deciding whether the event
        	// counts as consumed.
        	return activity.handleTouchUp(true);
        }
        return consumed;
    }
}
