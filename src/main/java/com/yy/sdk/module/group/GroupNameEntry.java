package com.yy.sdk.module.group;

import java.util.Vector;

/**
 * A local group number, name and invited uids; members starts empty, never null.
 */
final class GroupNameEntry {
    int id;
    String name;
    Vector members;

    GroupNameEntry() {
        this.members = new Vector();
    }
}
