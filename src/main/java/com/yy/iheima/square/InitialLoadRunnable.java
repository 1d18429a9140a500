package com.yy.iheima.square;

final class InitialLoadRunnable implements Runnable {
  final SquareActivity activity;

  InitialLoadRunnable(SquareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.listView.setRefreshing();
    activity.loadLatest();
  }
}
