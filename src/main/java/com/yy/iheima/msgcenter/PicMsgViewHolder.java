/*
 * Holds a picture row's child views, found once in PicMsgAdapter.newView and stored as the view
 * tag, plus the adapter that made it. bindView and PendingRequestCallback reach that adapter's
 * caches and pendingIds through owner.
 */
package com.yy.iheima.msgcenter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.iheima.image.MosaicThumbnailView;

final class PicMsgViewHolder {
    final PicMsgAdapter owner;
    public MosaicThumbnailView thumbnail;
    public MosaicThumbnailView overlayThumbnail;
    public View overlayContainer;
    public View infoContainer;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView iconImage;
    public TextView countText;
    public CheckBox checkBox;

    private PicMsgViewHolder(PicMsgAdapter owner) {
        this.owner = owner;
    }

    PicMsgViewHolder(PicMsgAdapter o, byte b) {
        this(o);
    }
}
