package com.yy.iheima.square;

import android.view.View;

final class GuideDismissClickListener implements View.OnClickListener {
  final SquareActivity activity;

  GuideDismissClickListener(SquareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (activity.guideView != null) {
      activity.container.removeView(activity.guideView);
      activity.guideView = null;
    }
  }
}
