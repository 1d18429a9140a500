/*
 * Callback taking one SyncRes; MessageManager's implementation forwards it to the group reader.
 */
package com.yy.sdk.module.message;

import com.yy.sdk.protocol.group.SyncRes;

public interface ProtocolMessageListener {
    void onProtocolMessage(SyncRes syncRes);
}
