package com.yy.iheima.square;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.guide.GuidePrefs;
import com.yy.iheima.msgcenter.MsgCenterActivity;

final class GuideActionClickListener implements View.OnClickListener {
  final SquareActivity activity;

  GuideActionClickListener(SquareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    GuidePrefs.markGuideShown(activity, "square_first_msg");
    Intent intent = new Intent(activity, MsgCenterActivity.class);
    activity.startActivity(intent);

    if (activity.guideView != null) {
      activity.container.removeView(activity.guideView);
      activity.guideView = null;
    }
  }
}
