package com.yy.iheima.square;

import android.content.Intent;
import android.view.View;

import com.yy.iheima.msgcenter.MsgCenterActivity;

final class MsgCallback implements View.OnClickListener {
  final SquareActivity activity;

  MsgCallback(SquareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(activity, MsgCenterActivity.class);
    activity.startActivity(intent);
  }
}
