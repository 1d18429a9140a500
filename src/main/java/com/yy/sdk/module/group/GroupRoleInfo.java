package com.yy.sdk.module.group;

/**
 * Role of one uid in one group, plus an int array.
 */
final class GroupRoleInfo {
    int[] entries;
    long gid;
    int role;
    int uid;

    GroupRoleInfo() {
    }
}
