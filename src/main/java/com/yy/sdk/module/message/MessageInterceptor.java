/*
 * Hook the message readers call on incoming messages; in saveIncoming, returning true stops
 * storage.
 */
package com.yy.sdk.module.message;

import com.yy.iheima.datatypes.YYMessage;

public interface MessageInterceptor {
    boolean intercept(YYMessage message);
}
