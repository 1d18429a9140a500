/*
 * Type of the sync manager's progress listener; it declares no methods.
 */
package com.yy.iheima.contacts.sync;

public interface SyncProgressListener {
}
