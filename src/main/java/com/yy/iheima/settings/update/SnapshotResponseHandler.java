/*
 * Parses the JSON reply of a snapshot update check into an AppVersion and passes it to the
 * callback. A non-200 status, a null body or a failure is only logged or dropped, so the callback
 * hears only about successful parses.
 */
package com.yy.iheima.settings.update;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.yy.iheima.util.Logger;
import com.yy.sdk.config.AppVersion;

final class SnapshotResponseHandler extends JsonHttpResponseHandler {
  SnapshotResponseHandler(String encoding, SnapshotCallback callback) {
    super(encoding);
    this.callback = callback;
  }

  @Override
  public final void onSuccess(int statusCode, org.json.JSONObject response)
  {
    if ((statusCode != 200) || (response == null)) {
      if (this.callback != null); return;
    }

    AppVersion version = new AppVersion();
    // optInt and optString yield 0 or an empty string for a missing key instead of throwing, so a
    // partial reply still produces a version.
    version.setVersionCode(response.optInt("version"));

    version.setVersionName(response.optString("versionName"));
    version.setExplain(response.optString("explain"));
    version.setLang(response.optString("lang"));
    version.setMd5(response.optString("md5"));
    version.setMiniVersionCode(response.optInt("minimum"));
    version.setUrl(response.optString("url"));

    Logger.error("mark", "got snapshot update:" + version);
    if (this.callback != null)
      this.callback.onVersionAvailable(version);
  }

  @Override
  public final void onFailure(int statusCode, Throwable error, org.json.JSONObject response)
  {
    Logger.error("mark", "check snapshot version failed:" + statusCode + ",response:" + response);

    if (this.callback != null);
  }

  private final SnapshotCallback callback;
}
