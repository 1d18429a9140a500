/*
 * Plain mutable record of one synced entry with address, names, flags and counters, plus a short
 * toString for logging.
 */
package com.yy.iheima.contacts;

public final class SyncItem {
    public String address;
    public String remark;
    public String name;
    public String leaveMsg;
    public int type;
    public int uid;
    public long timestamp;
    public int version;
    public boolean deleted;
    public int status;
    public int hasHandled;
    public int isRead;
    public boolean needShow;
    public boolean hasShown;
    public int weight;
    public String extra;

    /**
     * needShow defaults to true; every other field starts at its Java default.
     */
    public SyncItem() {
        needShow = true;
    }

    @Override
    public final String toString() {
        // A uid of -1 prints as 4294967295, because after widening the mask keeps only the low 32
        // bits.
        StringBuilder sb = new StringBuilder();
        // uid is printed as an unsigned value
        sb.append("[").append(((long) this.uid) & 4294967295L).append(",");
        sb.append(this.name).append(",");
        sb.append("handled:").append(this.hasHandled).append(",");
        sb.append("type:").append(this.type).append(",");
        sb.append("show:").append(this.needShow).append("]");
        return sb.toString();
    }
}
