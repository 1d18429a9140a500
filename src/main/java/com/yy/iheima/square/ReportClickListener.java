/*
 * Opens the report screen for the picture now shown in the play activity, using the message stored
 * as the picture container's tag.
 */
package com.yy.iheima.square;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.datatypes.YYExchangeMessage;

/** handler for clicking 'Report' button */
final class ReportClickListener implements View.OnClickListener {
    final PicsPlayActivity activity;

    ReportClickListener(PicsPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Object o = activity.picContainer.getTag();
        // With no tag, no picture is shown and the click is ignored.
        if (o != null) {
            YYExchangeMessage msg = (YYExchangeMessage) o;
            Intent intent = new Intent(activity, ReportPicActivity.class);
            // chatId is narrowed to int for the offender uid extra. The picture path is added only
            // when fromType is 2 or 3.
            intent.putExtra("extra_offender_uid", (int) msg.chatId);
            if (activity.fromType == 2 || activity.fromType == 3) {
            	intent.putExtra("extra_picid", msg.getPath());
            }
            // Set before the screen starts, so PlayTouchListener skips touch-up handling while the
            // result for request 101 is pending.
            activity.awaitingResult = true;
            activity.startActivityForResult(intent, 101);
        }
    }
}
