/*
 * Deletes the rows picked in edit mode once the user confirms, then either leaves edit mode or,
 * when no history is left, opens the square screen. Items with chatType 1 are deleted by messageId
 * and all others by sharedKey.
 */
package com.yy.iheima.msgcenter;

import android.content.DialogInterface;

import com.yy.mosaic.R;
import com.yy.iheima.content.MessageHistoryDao;
import com.yy.iheima.square.SquareActivity;

import java.util.ArrayList;
import java.util.List;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final MsgCenterActivity activity;

    ConfirmClickListener(MsgCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        List<PicMsgItem> selected = activity.adapter.getSelectedItems();
        List<String> paths = new ArrayList<String>();
        List<Long> calls = new ArrayList<Long>();
        for (PicMsgItem item : selected) {
            if (item.chatType == 1) {
                calls.add(item.messageId);
            } else {
                paths.add(item.sharedKey);
            }
        }
        MessageHistoryDao.deleteFilesByPaths(activity, paths);
        MessageHistoryDao.deleteCallsByIds(activity, calls);
        // The count is read after both deletes, so it reflects what remains; setSelectMode(false)
        // also clears the adapter's selection.
        if (MessageHistoryDao.getHistoryCount(activity.getApplicationContext()) > 0) {
            activity.editing = false;
            activity.editButton.setText(R.string.lbl_edit);
            activity.adapter.setSelectMode(activity.editing);
        } else {
            SquareActivity.start(activity);
        }
    }
}
