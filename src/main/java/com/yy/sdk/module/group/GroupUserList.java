package com.yy.sdk.module.group;

import java.util.Vector;

/**
 * Group id with a uid Vector and a count; uids starts null.
 */
final class GroupUserList {
    int count;
    long gid;
    Vector uids;

    GroupUserList() {
    }
}
