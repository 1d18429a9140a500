/*
 * Base class for LBS requests that run on the service's request handler. run calls the subclass's
 * doRequest. scheduleTimeout arms a RequestTimeoutTask that calls onTimeout unless cancelTimeout
 * removes it first. notifyResult turns a result code into the listener's completed or failed call.
 */
package com.yy.sdk.lbs;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.yy.sdk.service.ResultListener;

public abstract class LbsRequest implements Runnable {
    protected Context context;
    protected LbsServiceImpl manager;
    private Runnable timeoutRunnable;
    private Handler handler;

    protected abstract int doRequest();

    public abstract void onTimeout();

    public LbsRequest(Context context, LbsServiceImpl manager) {
        this.timeoutRunnable = new RequestTimeoutTask(this);
        this.context = context;
        this.manager = manager;
    }

    /**
     * 200 means completed. Every other code goes to onFailed as the failure reason.
     */
    protected static void notifyResult(ResultListener callback, int resultCode) {
        if (callback == null) {
            return;
        }
        // A RemoteException from the listener is printed, not rethrown, so an unreachable caller
        // does not abort the request that reports to it.
        try {
            if (resultCode == 200) {
                callback.onCompleted();
            } else {
                callback.onFailed(resultCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The int that doRequest returns is discarded here.
        doRequest();
    }

    protected final void scheduleTimeout(long timeout) {
        // The Handler is created on first use and binds to the calling thread's Looper, so the
        // first call must come from a Looper thread; later calls reuse the same handler.
        if (this.handler == null) {
            this.handler = new Handler();
        }
        this.handler.postDelayed(this.timeoutRunnable, timeout);
    }

    protected final void cancelTimeout() {
        // Does nothing if no timeout was ever scheduled, because the handler is still null.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.timeoutRunnable);
        }
    }
}
