package com.yy.sdk.module.group;

import java.util.Vector;

/**
 * Group id, assigned sequence and requests; pendingRequests starts null, unlike GroupNameEntry.
 */
final class GroupSession {
    long gid;
    Vector pendingRequests;
    int seqAssigned;

    GroupSession() {
    }
}
