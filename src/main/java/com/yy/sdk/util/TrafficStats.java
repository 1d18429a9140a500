/*
 * Debug-only counter of network bytes per packet type. Uplink and downlink totals are kept in two
 * maps keyed by packet type, and a shared pending count covers both directions. Each recorded
 * packet adds its limit plus a fixed 40. When the pending count reaches 20 KiB, or flush is
 * called, dump writes both tables to the traffic log file and starts over. Outside SdkLog.DEBUG
 * builds every method does nothing.
 */
package com.yy.sdk.util;

import com.yy.sdk.proto.PacketCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.atomic.AtomicInteger;

public final class TrafficStats
{
    /**
     * Eager shared instance; the public constructor still allows separate instances with their own
     * counters.
     */
    private static TrafficStats instance = new TrafficStats();

    private HashMap uplinkBytes, downlinkBytes;
    private AtomicInteger pendingBytes;
    
    public TrafficStats() 
    {
        uplinkBytes = new HashMap();
        downlinkBytes = new HashMap();
        pendingBytes = new AtomicInteger(0);
    }
    
    public static TrafficStats getInstance()
    {
        return instance;
    }
    
    public final void recordUplink(ByteBuffer p)
    {
        if (SdkLog.DEBUG) {
            // The key comes from the buffer through PacketCodec.peekPacketType, while
            // recordDownlink takes it from the caller.
            int key = PacketCodec.peekPacketType(p);
            // Example: a buffer with limit 100 adds 140 to its type's total and to pendingBytes.
            int totalBytes = p.limit() + 40;
            synchronized (this) {
                Integer value = (Integer) uplinkBytes.get(key);
                if (value != null) {
                    uplinkBytes.put(key, value.intValue() + totalBytes);
                } else {
                    uplinkBytes.put(key, totalBytes);
                }
                // 20 * 1024 is 20480. The threshold is checked after adding, so one large packet
                // can push the count well past it before dump resets it to zero.
                if (pendingBytes.addAndGet(totalBytes) >= (20 * 1024)) {
                    dump();
                }
            }
        }
    }
    
    public final void recordDownlink(int key, ByteBuffer p)
    {
        if (SdkLog.DEBUG) {
            int totalBytes = p.limit() + 40;
            synchronized (this) {
                Integer value = (Integer) downlinkBytes.get(key);
                if (value != null) {
                    downlinkBytes.put(key, value.intValue() + totalBytes);
                } else {
                    downlinkBytes.put(key, totalBytes);
                }
                if (pendingBytes.addAndGet(totalBytes) >= (20 * 1024)) {
                    dump();
                }
            }
        }
    }
    
    public final void flush()
    {
        if (SdkLog.DEBUG) {
            synchronized (this) {
                dump();
            }
        }
    }
    
    /**
     * Callers must hold this object's lock, since the maps are plain HashMaps; all three callers
     * do.
     */
    @SuppressWarnings("unchecked")
    private void dump()
    {
        int totalBytes = pendingBytes.getAndSet(0);
        StringBuilder sb = new StringBuilder();
        sb.append("===== dump network traffic:" + totalBytes + " bytes =====\n");
        sb.append("== uplink ==\n");
        Iterator<Entry> it = uplinkBytes.entrySet().iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            int key = (Integer) entry.getKey();
            // Keys print split into their high bits and low byte, so 0x1234 shows as ( 18 << 8 |
            // 52 ); map order is unspecified.
            sb.append("( ").append(key >> 8).append(" << 8 | ").append(key & 0xFF).append(" ) -> ").append(entry.getValue()).append("B\n");
        }
        sb.append("== downlink ==\n");
        it = downlinkBytes.entrySet().iterator();
        while (it.hasNext()) {
            Entry entry = it.next();
            int key = (Integer) entry.getKey();
            sb.append("( ").append(key >> 8).append(" << 8 | ").append(key & 0xFF).append(" ) -> ").append(entry.getValue()).append("B\n");
        }
        sb.append("==============================================\n");
        SdkLog.logToFile("traffic", sb.toString());
        // Clearing makes each dump cover only the traffic since the previous one.
        uplinkBytes.clear();
        downlinkBytes.clear();
        Logger.debug("mark", "### dump traffic to log file:" + totalBytes);
    }
}
