/*
 * URLConnection bound to a YYService whose connect does nothing.
 */
package com.yy.sdk.service;

import java.net.URL;
import java.net.URLConnection;

final class ServiceUrlConnection extends URLConnection {
    final YYService service;

    protected ServiceUrlConnection(YYService service, URL url) {
        super(url);
        this.service = service;
        // setDefaultUseCaches changes the default for every URLConnection created later, not only
        // this one.
        setDefaultUseCaches(false);
    }

    @Override
    public final void connect() {
    }
}
