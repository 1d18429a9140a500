package com.yy.iheima.square;

final class PicsPlayRefreshTask implements Runnable {
  final PicsPlayActivity activity;

  PicsPlayRefreshTask(PicsPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.deleteCurrentMessage();

    if (activity.hasMoreMessages()) {
      activity.showNextPic();
    } else {
      activity.finishToSource();
    }
  }
}
