/*
 * Holds an acked flag, a neighbor broadcaster and an int sequence number; fields only.
 */
package com.yy.sdk.module.friend;

final class ListenerRegistration {
    boolean acked;
    NeighborBroadcaster broadcaster;
    int seq;

    ListenerRegistration() {
    }
}
