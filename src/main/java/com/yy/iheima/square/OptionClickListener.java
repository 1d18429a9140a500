package com.yy.iheima.square;

import android.content.DialogInterface;

import com.yy.iheima.util.ShareTarget;
import com.yy.iheima.util.ShareTargets;

import java.util.List;

/** handles click on share option item */
final class OptionClickListener implements DialogInterface.OnClickListener {
    final SquareOptionsTask task;
    final List items;

    OptionClickListener(SquareOptionsTask task, List items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialog, int index) {
        // The index is the dialog position, which follows the adapter's list order.
        ShareTarget item = (ShareTarget) items.get(index);
        // moreItem is compared by identity. Any other item hands its package name to shareToPackage.
        if (item == ShareTargets.moreItem) {
            task.activity.shareWithChooser();
        } else {
            task.activity.shareToPackage(item.packageName);
        }
    }
}
