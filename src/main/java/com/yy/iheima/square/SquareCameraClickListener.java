package com.yy.iheima.square;

import android.view.View;

import com.yy.iheima.guide.GuidePrefs;

final class SquareCameraClickListener implements View.OnClickListener {
  final SquareActivity activity;

  SquareCameraClickListener(SquareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.openCamera();
    GuidePrefs.markSquareGuideShown(activity);
  }
}
