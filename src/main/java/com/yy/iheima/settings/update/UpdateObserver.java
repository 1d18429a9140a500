/*
 * Observer that, on any notification from its Observable, posts a refresh of the activity to the
 * main looper, so views are touched only on the UI thread.
 */
package com.yy.iheima.settings.update;

import android.os.Handler;

import java.util.Observable;
import java.util.Observer;

public final class UpdateObserver
  implements Observer
{
  final UpdateProgressActivity activity;

  public UpdateObserver(UpdateProgressActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void update(Observable observable, Object data)
  {
    Handler handler = new Handler(this.activity.getMainLooper());
    handler.post(new ObserverRefreshTask(this));
  }
}
