/*
 * Service-side stub for the version check: onError goes to postResultCode and onVersion to
 * postVersion, so the wrapped listener gets the same call on the main thread.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.config.AppVersion;
import com.yy.sdk.lbs.CheckVersionListener;
import com.yy.sdk.lbs.CheckVersionListenerStub;

final class VersionCallback extends CheckVersionListenerStub
{
    final CheckVersionListener callback;

    VersionCallback(CheckVersionListener checkVersionListener)
    {
        this.callback = checkVersionListener;
    }

    @Override
    public final void onError(int errCode)
    {
        CallbackPoster.postResultCode(this.callback, errCode);
    }

    @Override
    public final void onVersion(AppVersion result)
    {
        CallbackPoster.postVersion(this.callback, result);
    }
}
