/*
 * Holds one contact row with its ids, name, phone and timestamps, and orders rows by sortKey
 * through SortableContact.
 */
package com.yy.iheima.contacts;

public final class ContactRecord implements SortableContact {
    public long contactId;
    public long dataId;
    public long rawContactId;
    public long id;
    public int kind;
    public String name;
    public String phone;
    public String sortKey;
    public long updateTime;
    public int version;

    @Override
    public final int compareTo(Object arg0) {
        SortableContact target = (SortableContact) arg0;
        if (target == null || target.getSortKey() == null) {
            return 1;
        }
        return this.sortKey == null ? -1 : this.sortKey.compareTo(target.getSortKey());
    }

    @Override
    public final String getSortKey() {
        return this.sortKey;
    }

    @Override
    public final String toString() {
        return String.format("%s: %s", new Object[]{this.name, this.phone});
    }
}
