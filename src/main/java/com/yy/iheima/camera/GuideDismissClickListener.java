/*
 * Removes the first-run guide overlay on click and clears both activity fields, so later clicks
 * and the back key no longer find a guide.
 */
package com.yy.iheima.camera;

import android.view.View;

final class GuideDismissClickListener
    implements View.OnClickListener
{
	final TakePictureActivity activity;
	
    GuideDismissClickListener(TakePictureActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(View v)
    {
        if ((this.activity.guideContainer != null) && (this.activity.guideView != null)) {
            this.activity.guideContainer.removeView(this.activity.guideView);
            this.activity.guideContainer = null;
            this.activity.guideView = null;
        }
    }
}
