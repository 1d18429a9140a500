package com.yy.iheima.outlets;

import com.yy.sdk.service.ResultListener;
import com.yy.sdk.service.ResultListenerStub;

/**
 * Maps completion to notifyResult with true and 0, and failure to notifyResult with false and the
 * given result.
 */
final class LinkdCallback extends ResultListenerStub
{
    final ResultListener listener;

    LinkdCallback()
    {
        this.listener = null;
    }

    @Override
    public final void onCompleted()
    {
        CallbackPoster.notifyResult(this.listener, true, 0);
    }

    @Override
    public final void onFailed(int result)
    {
        CallbackPoster.notifyResult(this.listener, false, result);
    }
}
