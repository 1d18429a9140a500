/*
 * Receives onPullDone on the main thread each time a stranger uid pull ends, whether or not any
 * request was sent.
 */
package com.yy.iheima.contacts.sync;

public interface StrangerListener {
    void onPullDone();
}
