package com.yy.sdk.module.group;

import java.util.Vector;

/**
 * A group id and name; pendingRequests starts empty, never null.
 */
final class GroupNameEntry {
    int gid;
    String name;
    Vector pendingRequests;

    GroupNameEntry() {
        this.pendingRequests = new Vector();
    }
}
