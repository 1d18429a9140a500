/*
 * Per-uid dedup state: recent seqs and keys, each capped at maxSize by SeqTracker.
 */
package com.yy.sdk.protocol;

import java.util.Vector;

final class UidSeqWindow {
    Vector keys = new Vector();
    int maxSize = 100;
    Vector seqs = new Vector();
    int uid;
}
