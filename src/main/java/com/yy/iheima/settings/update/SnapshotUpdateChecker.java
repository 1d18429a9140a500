package com.yy.iheima.settings.update;

public final class SnapshotUpdateChecker
{
  public static void checkSnapshotUpdate(String currentVersion, SnapshotCallback callback)
  {
    if ((currentVersion == null) || (!currentVersion.contains("SNAPSHOT"))) {
      return;
    }

    com.a.a.a.a client = new com.a.a.a.a();
    client.a();

    // Only version strings containing SNAPSHOT get this request; null or release versions return
    // before any network call.
    client.a("https://updates.example/packages/Android/ExchangePic/snapshot.json", new SnapshotResponseHandler("UTF-8", callback));
  }
}
