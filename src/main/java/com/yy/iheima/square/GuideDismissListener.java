package com.yy.iheima.square;

import android.view.View;

import com.yy.iheima.guide.GuidePrefs;

/** handler for clicks inside the card guide view; hides the guide */
final class GuideDismissListener implements View.OnClickListener {
    final PicViewHolder holder;

    GuideDismissListener(PicViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The guide is marked as shown before it is removed, so later bindings skip it.
        GuidePrefs.markCardGuideShown(view.getContext());
        // The guide's parent is passed because hideGuide removes the guide from that view.
        holder.hideGuide((View) holder.guideView.getParent());
    }
}
