package com.google.zxing.client.android.camera.open;

final class f implements Runnable {
    final d a;

    f(d owner) {
        this.a = owner;
    }

    @Override
    public final void run() {
        // Release runs on the handler thread used for opening.
        this.a.h();
    }
}
