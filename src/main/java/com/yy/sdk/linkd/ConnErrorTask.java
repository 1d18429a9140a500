/*
 * Posted by LinkdClient.onClosed to close the client on its handler, with reason 11 if a
 * connection had been made, else 10.
 */
package com.yy.sdk.linkd;

final class ConnErrorTask implements Runnable {
    final LinkdClient client;

    ConnErrorTask(LinkdClient client2) {
        this.client = client2;
    }

    @Override
    public final void run() {
        if (this.client.mConnected) {
            this.client.closeConnection(11);
        } else {
            this.client.closeConnection(10);
        }
    }
}
