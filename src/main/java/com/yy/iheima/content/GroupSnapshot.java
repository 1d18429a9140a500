package com.yy.iheima.content;

/**
 * One def_groups row as the offline-message query needs it: the group's sid and timestamp (which
 * together make its chat id) and the time of its last text message.
 */
public final class GroupSnapshot {
    public final int sid;
    public final int timestamp;
    public final long lastTime;

    public GroupSnapshot(int sid, int timestamp, long lastTime) {
        this.sid = sid;
        this.timestamp = timestamp;
        this.lastTime = lastTime;
    }
}
