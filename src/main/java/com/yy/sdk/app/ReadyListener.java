/*
 * Callback interface with a single onReady method and no arguments.
 */
package com.yy.sdk.app;

public interface ReadyListener {

    void onReady();
}
