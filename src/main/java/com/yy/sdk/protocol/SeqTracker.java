/*
 * Detects repeated incoming messages per uid in two ways. One map keeps the last accepted seq per
 * uid and rejects a seq just below it. A second map holds a bounded window per uid of recently
 * seen seqs and combined two-int keys, and reports a repeat when one is already present. Windows
 * exist only after ensureWindow for that uid, so until then checkAndAddSeq and checkAndAddKey
 * return false and record nothing. Each map is guarded by its own lock.
 */
package com.yy.sdk.protocol;

import android.annotation.SuppressLint;

import com.yy.iheima.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class SeqTracker {
    Map maxSeqByUid = new HashMap();
    @SuppressLint({"UseSparseArrays"})
    Map uidWindows = new HashMap();

    public final void ensureWindow(int uid) {
        synchronized (this.uidWindows) {
            UidSeqWindow window = (UidSeqWindow) this.uidWindows.get(uid);
            // Calling it again for an existing uid keeps the seqs and keys already recorded.
            if (window == null) {
                window = new UidSeqWindow();
                window.maxSize = 100;
                window.uid = uid;
                this.uidWindows.put(window.uid, window);
            }
            int size = window.seqs.size();
            int i = 100;
            window.maxSize = i;
            if (size > i) {
                for (i = 0; i < size - 100; i++) {
                    window.seqs.remove(i);
                }
            }
        }
    }

    public final void removeWindow(int uid) {
        synchronized (this.uidWindows) {
            this.uidWindows.remove(Integer.valueOf(uid));
        }
    }

    public final boolean addSeqByUid(int uid, int seq) {
        boolean z = true;
        synchronized (this.maxSeqByUid) {
            if (this.maxSeqByUid.containsKey(uid)) {
                int maxSeq = ((Integer) this.maxSeqByUid.get(uid)).intValue();
                // Once more than 50 uids are tracked, the whole map is cleared to bound its size.
                // The maxSeq already read still decides this call, and the put below re-adds this
                // uid.
                if (this.maxSeqByUid.size() > 50) {
                    this.maxSeqByUid.clear();
                }
                // Example: with last seq 100, seq 95 gives sub 5 and is rejected. Seq 100 (sub 0),
                // 101 (sub -1) or 85 (sub 15) are accepted and become the stored seq.
                int sub = maxSeq - seq;
                // a seq slightly below the last one seen is treated as a replay
                if (sub > 0 && Math.abs(sub) < 10) {
                    Logger.error("yymeet-message", "addSeqByUid recv uid = " + uid + ", curMaxSeq = " + maxSeq + ", seq = " + seq);
                    return false;
                }
            }
            // The stored value is the latest accepted seq, not the maximum, so an older seq 10 or
            // more below replaces a higher one.
            this.maxSeqByUid.put(Integer.valueOf(uid), Integer.valueOf(seq));
        }
        return z;
    }

    public final void removeMaxSeq(int uid) {
        synchronized (this.maxSeqByUid) {
            if (this.maxSeqByUid.containsKey(Integer.valueOf(uid))) {
                this.maxSeqByUid.remove(Integer.valueOf(uid));
            }
        }
    }

    public final boolean checkAndAddSeq(int uid, int seq) {
        boolean z = false;
        synchronized (uidWindows) {
            UidSeqWindow win = (UidSeqWindow) uidWindows.get(uid);
            if (win == null) {
                z = false;
            } else if (win.seqs.contains(seq)) {
                z = true;
            } else {
                // The window is first in, first out: at maxSize the oldest seq is dropped before
                // the new one is added. With 100 slots, a seq last seen 100 new entries ago counts
                // as new again.
                if (win.seqs.size() >= win.maxSize) {
                    win.seqs.remove(0);
                }
                win.seqs.add(Integer.valueOf(seq));
                z = false;
            }
        }
        return z;
    }

    public final void removeSeq(int uid, int seq) {
        synchronized (this.uidWindows) {
            UidSeqWindow win = (UidSeqWindow) this.uidWindows.get(uid);
            if (win != null) {
                // Integer.valueOf selects Vector.remove(Object), so this removes by value rather
                // than by index.
                win.seqs.remove(Integer.valueOf(seq));
            }
        }
    }

    public final boolean checkAndAddKey(int uid, int ser, int ch) {
        boolean z = false;
        synchronized (this.uidWindows) {
            // ch goes into the high 32 bits and ser into the low 32. ser is masked so a negative
            // value cannot sign-extend over ch; for example, ch 1 and ser -1 give
            // 0x00000001FFFFFFFF.
            long key = (long) ch;
            key <<= 32;
            key |= ((long) ser) & 0xFFFFFFFFL;
            UidSeqWindow win = (UidSeqWindow) this.uidWindows.get(uid);
            if (win == null) {
                z = false;
            } else if (win.keys.contains(key)) {
                z = true;
            } else {
                if (win.keys.size() >= win.maxSize) {
                    win.keys.remove(0);
                }
                win.keys.add(Long.valueOf(key));
                z = false;
            }
        }
        return z;
    }
}
