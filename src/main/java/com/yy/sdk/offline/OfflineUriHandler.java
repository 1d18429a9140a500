/*
 * Receives all offline messages for one uri in a single call.
 */
package com.yy.sdk.offline;

import java.util.List;

/**
 * OfflineUriHandler Interface
 */
public interface OfflineUriHandler {
    void onOfflineMsgs(int uri, List list);

}
