package com.yy.sdk.module.group;

/**
 * A flag update in flight: group id, flag (role), operation (state) and the uids.
 */
final class GroupRoleInfo {
    int[] uids;
    long groupId;
    int role;
    int state;

    GroupRoleInfo() {
    }
}
