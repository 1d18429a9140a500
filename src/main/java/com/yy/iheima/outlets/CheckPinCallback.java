/*
 * Service-side stub for a phone check: onData and onPacket forward to CallbackPoster, so the
 * wrapped LbsCallback gets the same calls on the main thread, and a null callback drops them.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.lbs.CheckPhoneListenerStub;
import com.yy.sdk.lbs.LbsCallback;

final class CheckPinCallback extends CheckPhoneListenerStub {
    final LbsCallback callback;

    CheckPinCallback(LbsCallback lbsCallback) {
        this.callback = lbsCallback;
    }

    @Override
    public final void onData(byte[] data) {
        CallbackPoster.postData(this.callback, data);
    }

    @Override
    public final void onPacket(int errCode, byte[] data) {
        CallbackPoster.postPinResult(this.callback, errCode, data);
    }
}
