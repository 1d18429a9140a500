/*
 * Result listener for password login. On success it parses the link addresses stored in the user
 * data and connects to linkd. On failure it reports the result code through notifyConnectResult
 * and clears the login callback.
 */
package com.yy.sdk.linkd;

import android.os.IBinder;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.util.Logger;

final class LoginPasswordCallback
  implements ResultListener
{
  final LinkdManager linkd;

  LoginPasswordCallback(LinkdManager linkdManager)
  {
    this.linkd = linkdManager;
  }

  @Override
  public final IBinder asBinder()
  {
    return null;
  }

  @Override
  public final void onCompleted()
  {
    Logger.verbose("yysdk-linkd", "loginWithPassword lbs.onOpSuccess");
    this.linkd.parseLinkdIps(this.linkd.userConfig.getUserData().linkAddrs);

    this.linkd.connectLinkd();
  }

  @Override
  public final void onFailed(int resCode)
  {
    Logger.verbose("yysdk-linkd", "loginWithPassword lbs.onOpFailed:" + resCode);

    // Result code 23 also discards the saved cookie before the failure is reported.
    if (resCode == 23)
      this.linkd.userConfig.getUserData().cookie = null;

    this.linkd.notifyConnectResult(false, resCode);
    this.linkd.clearLoginCallback();
  }
}
