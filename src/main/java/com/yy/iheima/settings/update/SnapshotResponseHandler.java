package com.yy.iheima.settings.update;

import com.a.a.a.i;
import com.yy.iheima.util.Logger;
import com.yy.sdk.config.AppVersion;

/**
 * Turns the snapshot JSON into an AppVersion for the optional callback.
 */
final class SnapshotResponseHandler extends i {
  SnapshotResponseHandler(String encoding, SnapshotCallback callback) {
    super(encoding);
    this.callback = callback;
  }

  @Override
  public final void a(int statusCode, org.json.b response)
  {
    // Anything but status 200 with a non-null body ends here without reaching the callback.
    if ((statusCode != 200) || (response == null)) {
      if (this.callback != null); return;
    }

    AppVersion version = new AppVersion();
    version.setVersionCode(response.j("version"));

    version.setVersionName(response.n("versionName"));
    version.setExplain(response.n("explain"));
    version.setLang(response.n("lang"));
    version.setMd5(response.n("md5"));
    version.setMiniVersionCode(response.j("minimum"));
    version.setUrl(response.n("url"));

    Logger.error("mark", "got snapshot update:" + version);
    // Without a callback the parsed version is only logged.
    if (this.callback != null)
      this.callback.onVersionAvailable(version);
  }

  @Override
  public final void b(int statusCode, org.json.b response)
  {
    // Failures are only logged; the callback is never called from here.
    Logger.error("mark", "check snapshot version failed:" + statusCode + ",response:" + response);

    if (this.callback != null);
  }

  private final SnapshotCallback callback;
}
