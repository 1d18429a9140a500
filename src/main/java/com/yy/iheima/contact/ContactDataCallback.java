package com.yy.iheima.contact;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.service.ResultListener;
import com.yy.sdk.service.ResultListenerStub;

/**
 * Passes remote results to the listener. Completion posts success with code 0, and onFailed posts
 * failure with the given state.
 */
final class ContactDataCallback extends ResultListenerStub {
    final ResultListener callback;

    ContactDataCallback(ResultListener listener) {
        this.callback = listener;
    }

    @Override
	public final void onCompleted() {
        CallbackPoster.notifyResult(callback, true, 0);
    }

    @Override
	public final void onFailed(int state) {
        CallbackPoster.notifyResult(callback, false, state);
    }
}
