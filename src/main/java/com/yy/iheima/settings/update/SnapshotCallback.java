/*
 * Receives the version parsed from a snapshot update check response.
 */
package com.yy.iheima.settings.update;

import com.yy.sdk.config.AppVersion;

public abstract interface SnapshotCallback
{
  public abstract void onVersionAvailable(AppVersion version);
}
