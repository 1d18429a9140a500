package com.yy.iheima.contacts;

public final class SyncItem {
    public String address;
    public String remark;
    public String title;
    public int type;
    public int uid;
    public long timestamp;
    public int version;
    public boolean deleted;
    public int status;
    public int handled;
    public boolean visible;

    /**
     * visible defaults to true; every other field starts at its Java default.
     */
    public SyncItem() {
        visible = true;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // uid is printed as an unsigned value
        sb.append("[").append(((long) this.uid) & 4294967295L).append(",");
        sb.append(this.title).append(",");
        sb.append("handled:").append(this.handled).append(",");
        sb.append("type:").append(this.type).append(",");
        sb.append("show:").append(this.visible).append("]");
        return sb.toString();
    }
}
