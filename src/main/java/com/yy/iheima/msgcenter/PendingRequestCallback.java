/*
 * Completion callback for a remote picture fetch started in PicMsgAdapter.bindView; it clears the
 * key from the adapter's in-flight set either way. Only success redraws the list, making bindView
 * look the key up again.
 */
package com.yy.iheima.msgcenter;

import com.yy.iheima.outlets.ActionListener;

final class PendingRequestCallback implements ActionListener {
    final PicMsgViewHolder holder;
    final String key;

    PendingRequestCallback(PicMsgViewHolder holder, String key) {
        this.holder = holder;
        this.key = key;
    }

    @Override
    public final void onSuccess() {
        holder.owner.pendingIds.remove(key);
        holder.owner.notifyDataSetChanged();
    }

    @Override
    public final void onFailure() {
        holder.owner.pendingIds.remove(key);
    }

}
