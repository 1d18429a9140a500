package com.yy.sdk.module.group;

/**
 * A group member named in a notice: uid 0 and an empty name at first; the owner is fixed for life.
 */
final class MemberEntry {
    String name;
    final GroupDbHandler owner;
    int uid;

    private MemberEntry(GroupDbHandler dbHandler) {
        this.owner = dbHandler;
        this.uid = 0;
        this.name = "";
    }

    // Package-visible entry point to the private constructor; the byte argument is ignored.
    MemberEntry(GroupDbHandler dbHandler, byte marker) {
        this(dbHandler);
    }
}
