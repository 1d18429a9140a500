/*
 * Pairs a result listener with an int sequence number; fields only, no logic.
 */
package com.yy.sdk.module.friend;

import com.yy.sdk.service.ResultListener;

final class FriendRequestEntry {
    ResultListener listener;
    int seq;

    FriendRequestEntry() {
    }
}
