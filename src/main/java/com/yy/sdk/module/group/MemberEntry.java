package com.yy.sdk.module.group;

/**
 * Starts with status 0 and an empty description, and the owner is fixed for life.
 */
final class PendingGroupRequest {
    String description;
    final GroupDbHandler owner;
    int status;

    private PendingGroupRequest(GroupDbHandler dbHandler) {
        this.owner = dbHandler;
        this.status = 0;
        this.description = "";
    }

    // Package-visible entry point to the private constructor; the byte argument is ignored.
    PendingGroupRequest(GroupDbHandler dbHandler, byte marker) {
        this(dbHandler);
    }
}
