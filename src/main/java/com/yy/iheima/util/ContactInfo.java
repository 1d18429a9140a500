/*
 * Mutable pairing of a contact record with a name, uid and status; toString reads contact.name, so
 * contact must be set before printing.
 */
package com.yy.iheima.util;

import com.yy.iheima.contacts.ContactRecord;

public final class ContactInfo {
    public ContactRecord contact;
    public String name;
    public int uid;
    public int status = 0;

    @Override
    public String toString() {
        return "[" + contact.name + "," + name + ",uid:" + uid + "]";
    }
}
