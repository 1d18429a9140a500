/*
 * Runnable that passes a copied packet and its uri to the link's data handler, with the frame flag
 * set to true.
 */
package com.yy.sdk.lbs;

import java.nio.ByteBuffer;

final class DataDispatchTask implements Runnable {

    final LbsLink owner;

    final int uri;

    final ByteBuffer buffer;

    DataDispatchTask(LbsLink link, int uri, ByteBuffer buffer) {
        this.owner = link;
        this.uri = uri;
        this.buffer = buffer;
    }

    @Override
    public void run() {
        owner.dataHandler.onPacket(uri, buffer, true);
    }
}
