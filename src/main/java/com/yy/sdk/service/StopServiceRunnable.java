/*
 * Runnable that stops the held YYService through stopSelf when it runs.
 */
package com.yy.sdk.service;

final class StopServiceRunnable implements Runnable {
    final YYService service;

    StopServiceRunnable(YYService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        this.service.stopSelf();
    }
}
