package com.yy.iheima.settings.update;

public final class SnapshotUpdateChecker
{
  public static void checkSnapshotUpdate(String currentVersion, SnapshotCallback callback)
  {
    if ((currentVersion == null) || (!currentVersion.contains("SNAPSHOT"))) {
      return;
    }

    com.loopj.android.http.AsyncHttpClient client = new com.loopj.android.http.AsyncHttpClient();
    // A setup call stood here; its argument was lost, so the client's defaults stand.

    // Only version strings containing SNAPSHOT get this request; null or release versions return
    // before any network call.
    client.get("https://updates.example/packages/Android/ExchangePic/snapshot.json", new SnapshotResponseHandler("UTF-8", callback));
  }
}
