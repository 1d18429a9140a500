/*
 * Holds one static uid shared across the process, zero until assigned.
 */
package com.yy.iheima.sync;

public final class SyncState {

    public static long uid = 0L;
}
