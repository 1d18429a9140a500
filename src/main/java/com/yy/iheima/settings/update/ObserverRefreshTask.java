/*
 * Runnable posted to the main thread that tells the observer's activity to redraw its update
 * state.
 */
package com.yy.iheima.settings.update;

final class ObserverRefreshTask
  implements Runnable
{
  final UpdateObserver observer;

  ObserverRefreshTask(UpdateObserver observer)
  {
    this.observer = observer;
  }

  @Override
  public final void run()
  {
    this.observer.activity.refreshUpdateState();
  }
}
