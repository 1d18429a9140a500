/*
 * Service-side stub for a pin request: onBytesResult and onResultCode repost to the wrapped
 * BytesResultListener on the main thread through CallbackPoster, which drops them when the
 * listener is null.
 */
package com.yy.iheima.outlets;

import com.yy.sdk.service.BytesResultListener;
import com.yy.sdk.service.BytesResultListenerStub;

final class PinCallback extends BytesResultListenerStub {
    final BytesResultListener callback;

    PinCallback(BytesResultListener bytesResultListener) {
        this.callback = bytesResultListener;
    }

    @Override
    public final void onBytesResult(byte[] data) {
        CallbackPoster.postBytes(this.callback, data);
    }

    @Override
    public final void onResultCode(int resCode) {
        CallbackPoster.postCode(this.callback, resCode);
    }
}
