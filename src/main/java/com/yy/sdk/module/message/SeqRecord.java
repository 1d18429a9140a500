/*
 * The recent message seqs from one sender uid, and when that uid was last seen.
 */
package com.yy.sdk.module.message;

import java.util.LinkedList;

final class SeqRecord {
    public LinkedList seqList;
    public int lastTime;
}
