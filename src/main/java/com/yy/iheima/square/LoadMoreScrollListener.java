package com.yy.iheima.square;

import android.widget.AbsListView;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {
  final SquareActivity activity;

  LoadMoreScrollListener(SquareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onScrollStateChanged(AbsListView listView, int scrollState) {
  }

  @Override
  public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
    if ((firstVisibleItem + visibleItemCount >= totalItemCount - 1)
        && ((totalItemCount - 1) > visibleItemCount) && !activity.loading && activity.hasMore) {
      activity.loadNext();
    }
  }
}
