/*
 * Callback that takes a group's sid and a new last time.
 */
package com.yy.sdk.module.message;

public abstract interface LastTimeListener
{
  public abstract void onLastTimeUpdated(long sid, long lastTime);
}
