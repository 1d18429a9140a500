/*
 * Pairs a short sequence number with a result listener; fields only, no logic.
 */
package com.yy.sdk.module.friend;

import com.yy.sdk.service.ResultListener;

final class FriendRequestItem {
    short seq;
    ResultListener listener;

    FriendRequestItem() {
    }
}
