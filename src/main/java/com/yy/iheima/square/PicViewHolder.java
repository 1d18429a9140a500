/*
 * Holds the views of one picture card so getView can rebind them without looking them up again.
 * guideView is null until the card guide is inflated, and null again after hideGuide removes it.
 */
package com.yy.iheima.square;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.yy.iheima.image.MosaicThumbnailView;

/** view holder used inside adapter */
final class PicViewHolder {
    public ViewStub guideStub;
    public View guideView;
    public TextView messageView;
    public TextView relationView;
    public TextView exchangeCountView;
    public MosaicThumbnailView thumbnail;
    final SquareListAdapter owner;

    private PicViewHolder(SquareListAdapter owner) {
        this.owner = owner;
    }

    PicViewHolder(SquareListAdapter owner, byte unused) {
        this(owner);
    }

    /**
     * rec must be the ViewGroup that directly contains guideView. With no guide attached the call
     * does nothing, so repeated calls are harmless.
     */
    public final void hideGuide(View rec) {
        if (guideView != null) {
            ViewGroup parent = (ViewGroup) rec;
            parent.removeView(guideView);
            guideView = null;
            // getView hides the relation label while the guide covers it, so removing the guide
            // shows the label again.
            relationView.setVisibility(View.VISIBLE);
        }
    }
}
