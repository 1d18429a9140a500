package com.yy.sdk.module.group;

import java.util.Vector;

/**
 * A kick in flight: group id, sid (count) and the kicked uids; users starts null.
 */
final class GroupUserList {
    int count;
    long groupId;
    Vector users;

    GroupUserList() {
    }
}
